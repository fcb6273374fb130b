package com.dorvonor.mobile.securecontainer.db;

import static com.dorvonor.mobile.securecontainer.db.SecureContainerDBHelper.COLUMN_DOMAIN;
import static com.dorvonor.mobile.securecontainer.db.SecureContainerDBHelper.COLUMN_ID;
import static com.dorvonor.mobile.securecontainer.db.SecureContainerDBHelper.COLUMN_RANDOM;
import static com.dorvonor.mobile.securecontainer.db.SecureContainerDBHelper.COLUMN_TIMESTAMP;
import static com.dorvonor.mobile.securecontainer.db.SecureContainerDBHelper.TABLE_DOMAIN;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvonor.mobile.securecontainer.model.DomainOnDatabase;
import com.dorvonor.mobile.securecontainer.utils.DateUtilities;

/**
 * Table access for DOMAIN_TABLE. Callers must call open() first, or wrap calls in a
 * TransactionTemplate.
 */
public class DomainOnDatabaseDAO extends AbstractDaoImpl {
	private static final String TAG = DomainOnDatabaseDAO.class
			.getSimpleName();

	private static final String[] COLUMNS = { COLUMN_ID, COLUMN_DOMAIN,
			COLUMN_RANDOM, COLUMN_TIMESTAMP };

	/**
	 * Inserts {@link DomainOnDatabase} entity.
	 * 
	 * @param domainAlias
	 *            The alias name of the domain.
	 * @param randomBytes
	 *            The random bytes which are stored together with the domain.
	 * @return The inserted domain entity.
	 */
	public final DomainOnDatabase insert(String domainAlias, byte[] randomBytes) {
		final ContentValues entry = new ContentValues();
		entry.put(COLUMN_DOMAIN, domainAlias);
		// The timestamp is left out so that the column default CURRENT_TIMESTAMP fills it.
		entry.put(COLUMN_RANDOM, randomBytes);

		// Re-reading the row returns the values the database generated, namely the id and the
		// timestamp. On insert failure rowId is -1, the query finds no row, and fromCursor then
		// reads from an empty cursor.
		final long rowId = database.insert(TABLE_DOMAIN, null, entry);
		final Cursor cursor = database.query(TABLE_DOMAIN, COLUMNS, COLUMN_ID
				+ "=?", new String[] { Long.toString(rowId) }, null, null, null);
		cursor.moveToFirst();
		final DomainOnDatabase retVal = fromCursor(cursor);
		cursor.close();
		return retVal;
	}

	/**
	 * Finds domain entity with provided alias.
	 * 
	 * @param domainAlias
	 *            The alias name of the domain.
	 * @return The domain which has the given alias name.
	 */
	public final DomainOnDatabase findByDomain(String domainAlias) {
		DomainOnDatabase retVal = null;

		final Cursor cursor = database.query(TABLE_DOMAIN, COLUMNS,
				COLUMN_DOMAIN + "=?", new String[] { domainAlias }, null, null,
				null);
		// Only the first match is returned when several rows share the alias. The cursor is closed
		// only in this branch, so an empty cursor is left open.
		if (hasRows(cursor)) {
			cursor.moveToFirst();
			retVal = fromCursor(cursor);
			cursor.close();
		}
		return retVal;
	}

	/**
	 * Removes the given domain entity from database.
	 * 
	 * @param domain
	 *            The entity to remove.
	 * @return The number of rows deleted.
	 */
	public final int delete(DomainOnDatabase domain) {
		// Deletes by rowId only, so the entity must have come from this table. Rows in
		// DATASTORE_TABLE that reference it are not removed here.
		int deletedRows = database.delete(TABLE_DOMAIN, COLUMN_ID + "=?",
				new String[] { Long.toString(domain.rowId) });
		return deletedRows;
	}

	/**
	 * Creates a domain entity from given data.
	 * 
	 * @param cursor
	 *            The cursor to the data.
	 * @return Creates new domain entity.
	 */
	private static DomainOnDatabase fromCursor(Cursor cursor) {
		// Reads the current row only, and the caller must have positioned the cursor. Each field
		// is set only when its column is not NULL, so NULL columns leave the entity's defaults.
		logCursor(cursor);
		final DomainOnDatabase retVal = new DomainOnDatabase();
		final int idIndex = cursor.getColumnIndex(COLUMN_ID);
		final int aliasIndex = cursor.getColumnIndex(COLUMN_DOMAIN);
		final int encKeyIndex = cursor.getColumnIndex(COLUMN_RANDOM);
		final int timestampIndex = cursor.getColumnIndex(COLUMN_TIMESTAMP);
		if (!cursor.isNull(idIndex))
			retVal.rowId = cursor.getLong(idIndex);
		if (!cursor.isNull(aliasIndex))
			retVal.alias = cursor.getString(aliasIndex);
		if (!cursor.isNull(encKeyIndex))
			retVal.randomBytes = cursor.getBlob(encKeyIndex);
		if (!cursor.isNull(timestampIndex)) {
			final String timeStampString = cursor.getString(timestampIndex);
			// The timestamp is stored as text by the CURRENT_TIMESTAMP default and parsed back
			// with DateUtilities.
			retVal.timeStamp = DateUtilities.parse(timeStampString);
		}
		return retVal;
	}

}
