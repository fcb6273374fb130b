package com.dorvonor.mobile.securecontainer.db;

import static com.dorvonor.mobile.securecontainer.db.SecureContainerDBHelper.COLUMN_DATA_ALIAS_NAME;
import static com.dorvonor.mobile.securecontainer.db.SecureContainerDBHelper.COLUMN_DATA_BLOB;
import static com.dorvonor.mobile.securecontainer.db.SecureContainerDBHelper.COLUMN_DOMAIN_ID;
import static com.dorvonor.mobile.securecontainer.db.SecureContainerDBHelper.COLUMN_ENTRY_TYPE;
import static com.dorvonor.mobile.securecontainer.db.SecureContainerDBHelper.COLUMN_ID;
import static com.dorvonor.mobile.securecontainer.db.SecureContainerDBHelper.COLUMN_TIMESTAMP;
import static com.dorvonor.mobile.securecontainer.db.SecureContainerDBHelper.TABLE_DATASTORE;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.EntryType;
import com.dorvonor.mobile.securecontainer.model.EncryptedDataOnDatabase;
import com.dorvonor.mobile.securecontainer.utils.DateUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines database operations which deal with Active DB transactions for domain
 * data.
 */
public class EncryptedDataOnDatabaseDAO extends AbstractDaoImpl{

	private static final String TAG = EncryptedDataOnDatabaseDAO.class
			.getSimpleName();

	/**
	 * An array of all columns in DATASTORE_TABLE.
	 */
	private static final String[] COLUMNS = { COLUMN_ID, COLUMN_DOMAIN_ID,
			COLUMN_DATA_ALIAS_NAME, COLUMN_DATA_BLOB, COLUMN_TIMESTAMP, COLUMN_ENTRY_TYPE	};
	
	/**
	 * Inserts new {@link EncryptedDataOnDatabase} entity for the domain
	 * entity with given rowID.
	 * 
	 * @param domainRowId
	 *            The row id of the domain entity for which data has to be
	 *            inserted.
	 * @param alias
	 *            The alias name of the entity.
	 * @param encryptedData
	 *            The encrypted data.
	 * @param type
	 *            The type of the entry.
	 * @return Returns the data entity.
	 */
	public final EncryptedDataOnDatabase insert(Long domainRowId, String alias,
			byte[] encryptedData, EntryType type) {
		// The timestamp column is omitted so that its default applies. type must be non-null
		// because getValue() is called on it.
		final ContentValues entry = new ContentValues();
		entry.put(COLUMN_DOMAIN_ID, domainRowId);
		entry.put(COLUMN_DATA_ALIAS_NAME, alias);
		entry.put(COLUMN_DATA_BLOB, encryptedData);
		entry.put(COLUMN_ENTRY_TYPE, type.getValue());
		// The row is queried back by the new rowId so the returned entity carries the generated id
		// and timestamp. If the insert fails, rowId is -1 and fromCursor reads from an empty
		// cursor.
		final long rowId = database.insert(TABLE_DATASTORE, null, entry);
		final Cursor cursor = database.query(TABLE_DATASTORE, COLUMNS,
				COLUMN_ID + "=?", new String[] { Long.toString(rowId) }, null,
				null, null);
		cursor.moveToFirst();
		final EncryptedDataOnDatabase retVal = fromCursor(cursor);
		cursor.close();
		return retVal;
	}

	/**
	 * Finds {@link EncryptedDataOnDatabase} entity with given alias and domain row id.
	 * 
	 * @param alias
	 *            The alias name.
	 * @param domainRowId
	 *            The rowId of the domain to which the data belongs.
	 * @return returns the encrypted data.
	 */
	public final EncryptedDataOnDatabase findByAliasAndDomain(long domainRowId,
			String alias) {
		EncryptedDataOnDatabase retVal = null;
		// The order of the arguments must match the placeholders: alias first, then domain id.
		// This is the reverse of the method's parameter order.
		String[] selectionArgs = { alias, Long.toString(domainRowId) };
		final Cursor cursor = database.query(TABLE_DATASTORE, COLUMNS,
				COLUMN_DATA_ALIAS_NAME + "=?" + " AND " + COLUMN_DOMAIN_ID
						+ "=?", selectionArgs, null, null, null);
		// Only the first matching row is used. The cursor is closed only when it has rows.
		if (hasRows(cursor)) {
			cursor.moveToFirst();
			retVal = fromCursor(cursor);
			cursor.close();
		}
		return retVal;
	}
	
	/**
	 * Updates the data at the provided domain data.
	 * @param domainData The data to store the new values in.
	 * @param newData The value to store at <code>domainData</code>
	 * @return The number of rows affected. Should be 1 if everything went
	 *			fine.
	 */
	public final int updateData (EncryptedDataOnDatabase domainData, byte[] newData) {
		// Only the blob is changed. The timestamp keeps its insert-time value because a column
		// default does not apply on UPDATE.
		String[] selectionArgs = { Long.toString(domainData.rowId)};
		ContentValues updatableValues = new ContentValues();
		updatableValues.put(COLUMN_DATA_BLOB, newData);
		final int rows = database.update(TABLE_DATASTORE, updatableValues, COLUMN_ID + "=?", selectionArgs);
		return rows;
	}
	
	/**
	 * Finds all {@link EncryptedDataOnDatabase} entities that have given domain rowId as
	 * parent. 
	 * 
	 * @param domainRowId
	 *            The rowId of the parent domain.
	 * @return Returns the list of domain data with given parent id.
	 */
	public final List<EncryptedDataOnDatabase> findByDomainId(long domainRowId) {
		// With no matches this returns null, not an empty list, so callers must check for null.
		List<EncryptedDataOnDatabase> retVal = null;
		List<EncryptedDataOnDatabase> dataList = new ArrayList<EncryptedDataOnDatabase>();		
		String[] selectionArgs = { Long.toString(domainRowId) };
		final Cursor cursor = database.query(TABLE_DATASTORE, COLUMNS,
				COLUMN_DOMAIN_ID
						+ "=?", selectionArgs, null, null, null);
		if (hasRows(cursor)) {
			cursor.moveToFirst();
			// Walks every matching row. fromCursor reads only the current position, so the loop
			// must advance the cursor.
			while (!cursor.isAfterLast()) {
				dataList.add(fromCursor(cursor));
				cursor.moveToNext();
			}
			retVal = dataList;
			cursor.close();
		}
		return retVal;
	}

	/**
	 * Removes the given entity from database.
	 * 
	 * @param domainData
	 *            The entity to remove.
	 * @return The number of rows affected. Should be 1 if everything went
	 *         fine.
	 */
	public final int delete(EncryptedDataOnDatabase domainData) {
		// Matches by rowId alone. A rowId that was never set deletes nothing and returns 0.
		String[] selectionArgs = { Long.toString(domainData.rowId) };
		int deletedRows = database.delete(TABLE_DATASTORE, COLUMN_ID + "=?",
				selectionArgs);
		return deletedRows;
	}

	/**
	 * Creates a domain data entity from given data.
	 * 
	 * @param cursor
	 *            The cursor to the data.
	 * @return Creates new domain data entity.
	 */
	private static EncryptedDataOnDatabase fromCursor(Cursor cursor) {
		logCursor(cursor);
		final EncryptedDataOnDatabase retVal = new EncryptedDataOnDatabase();
		final int rowIdIndex = cursor.getColumnIndex(COLUMN_ID);
		final int domainRowIdIndex = cursor.getColumnIndex(COLUMN_DOMAIN_ID);
		final int encryptedDataIndex = cursor.getColumnIndex(COLUMN_DATA_BLOB);
		final int timestampIndex = cursor.getColumnIndex(COLUMN_TIMESTAMP);
		final int aliasIndex = cursor.getColumnIndex(COLUMN_DATA_ALIAS_NAME);
		final int entryTypeIndex = cursor.getColumnIndex(COLUMN_ENTRY_TYPE);
		
		if (!cursor.isNull(rowIdIndex))
			retVal.rowId = cursor.getLong(rowIdIndex);
		if (!cursor.isNull(domainRowIdIndex))
			retVal.domainRowId = cursor.getLong(domainRowIdIndex);
		if (!cursor.isNull(encryptedDataIndex))
			retVal.encryptedData = cursor.getBlob(encryptedDataIndex);
		if (!cursor.isNull(timestampIndex)) {
			final String timeStampString = cursor.getString(timestampIndex);
			retVal.timeStamp = DateUtilities.parse(timeStampString);
		}
		if (!cursor.isNull(aliasIndex)) {
			retVal.alias = cursor.getString(aliasIndex);
		}
		if (!cursor.isNull(entryTypeIndex)) {
			// The stored integer is mapped back through EntryType.getEntryType. It is the same
			// value written by type.getValue() on insert.
			retVal.type = EntryType.getEntryType(cursor.getInt(entryTypeIndex));
		}
		return retVal;
	}
}
