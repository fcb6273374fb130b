package com.dorvonor.mobile.securecontainer.db;

import android.database.SQLException;

import com.dorvonor.mobile.securecontainer.service.ServicesFactory;

/**
 * General database transaction template. 
 */
public abstract class TransactionTemplate<T, D extends AbstractDao> {

	/**
	 * Initializes an transaction with specified DAO. Actual transaction
	 * process is defined at subclasses by {@link #doInTransaction(AbstractDao)}.
	 * <p>The DAO is closed after the operation.
	 * @return The result of {@link #doInTransaction(AbstractDao)}.
	 * @throws SQLException if there's a problem with database operations. 
	 * @see #doInTransaction(AbstractDao)
	 */
	public final T execute() throws SQLException {
		// The DAO is created outside the try, so if createDao fails, close() is never reached.
		D theDao = createDao();
		try {
			// open() runs inside the try, so close() still runs even if opening throws.
			theDao.open();
			return doInTransaction(theDao);
		}
		finally {
			// Closes even when doInTransaction throws. No database transaction is begun or
			// committed here, so each statement stands on its own.
			theDao.close();
		}
	}

	/** 
	 * Executes and returns the actual fetch/insert/update/delete database operation, thus allowing children to implement actual functional functionality.
	 * Happens while the DAO is open.
	 * @param dao The data access object for accessing the database.
	 * @return As defined by children.
	 */
	public abstract T doInTransaction (D dao);
	
	public abstract D createDao();
	
	protected final ServicesFactory servicesFactory;

	protected TransactionTemplate(ServicesFactory serviceFactory){
		servicesFactory = serviceFactory;
	}
	
}
