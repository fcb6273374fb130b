package com.dorvonor.mobile.securecontainer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dorvonor.mobile.securecontainer.configuration.SecureContainerConfig;
import com.dorvonor.mobile.securecontainer.utils.StringUtilities;

/**
 * Abstract super class for data access objects.
 */
public class AbstractDaoImpl implements AbstractDao{

	private static final String TAG = AbstractDaoImpl.class.getSimpleName();

	/** The helper instance to handle database operations of SDB form secure container master agent. */
	protected SecureContainerDBHelper dbHelper;

	/** The database which we have opened. */
	protected SQLiteDatabase database;

	/**
	 * Constructor.
	 */
	public AbstractDaoImpl() {
		// The context must already be set through SecureContainerConfig.setContext. A null context
		// only fails later, when the database is opened.
		final Context context = SecureContainerConfig.getInstance().getContext();
		dbHelper = new SecureContainerDBHelper(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void open() throws SQLException {
		// Each call replaces the handle. Subclasses use the database field directly, so open()
		// must run before any query.
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void close() {
		// Closing the helper closes the database it opened. After this the database field is stale
		// until open() runs again.
		dbHelper.close();
	}

	/**
	 * This method checks the cursor and returns true if the cursor contains one or more rows.
	 * 
	 * @param cursor <code>Cursor</code>. A cursor to a SQL query. May be null.
	 * @return <code>boolean</code> returns true if cursor points to a non-empty table, otherwise returns false.
	 */
	protected static boolean hasRows(Cursor cursor) {
		// Guards against both a null cursor and an empty result set before callers move to the
		// first row.
		return (cursor != null) && (cursor.getCount() > 0);
	}

	/**
	 * Builds a description of the data read from the provided cursor.
	 * 
	 * @param cursor
	 *            The cursor whose internal structure is described.
	 */
	protected static void logCursor(Cursor cursor) {
		// The capacity assumes roughly 200 characters per column. It is only a sizing hint, so
		// longer values still fit.
		final StringBuilder sb = new StringBuilder(cursor.getColumnCount() * 200);
		sb.append("read data at cursor: {");
		final int max = cursor.getColumnCount();
		for (int i = 0; i < max; i++) {
			sb.append(cursor.getColumnName(i));
			sb.append('=');
			// Null is checked first so that the typed getters below never see a null value.
			if (cursor.isNull(i)) {
				sb.append("null");
			} else {
				switch (cursor.getType(i)) {
				case Cursor.FIELD_TYPE_NULL:
					sb.append("null");
					break;
				case Cursor.FIELD_TYPE_INTEGER:
					sb.append(cursor.getInt(i));
					break;
				case Cursor.FIELD_TYPE_FLOAT:
					sb.append(cursor.getFloat(i));
					break;
				case Cursor.FIELD_TYPE_STRING:
					sb.append(cursor.getString(i));
					break;
				case Cursor.FIELD_TYPE_BLOB:
					byte[] data = cursor.getBlob(i);
					sb.append(data == null ? "null" : StringUtilities
							.bytesToHex(data));
					break;
				default:
					sb.append("unknown type");
				}
			}
			sb.append(',');
		}
		// The built text is never logged or returned, so the only lasting effect of this method is
		// the cursor reads.
		sb.append('}');
	}
}
