package com.dorvonor.mobile.securecontainer.db;

import android.database.SQLException;

/**
 * Defines database operations which deal with Active DB transactions.
 */
public interface AbstractDao {

	/**
	 * Initializes an access to a database.
	 * 
	 * @throws SQLException
	 *             when there is something wrong with database operations.
	 */
	public void open() throws SQLException;

	/**
	 * Closes a database transaction which was already opened with
	 * {@link #open()}.
	 */
	public void close();

}
