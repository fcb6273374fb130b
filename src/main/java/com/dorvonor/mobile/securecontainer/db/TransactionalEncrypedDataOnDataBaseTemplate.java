package com.dorvonor.mobile.securecontainer.db;

import com.dorvonor.mobile.securecontainer.service.ServicesFactory;

/**
 * See super class. Defines general database transaction template with DAO defined for encrypted data rows.
 * Opens a database for transaction, closes the database automatically after the operation defined and executed inside.
 * @see EncryptedDataOnDatabaseDAO
 */
public abstract class TransactionalEncrypedDataOnDataBaseTemplate<E> extends TransactionTemplate{
	
	/**
	 * Supplies the encrypted-data DAO. Subclasses put their work in doInTransaction, and open and
	 * close are handled by execute().
	 */
	@Override
	public final AbstractDao createDao() {
		return servicesFactory.getEncryptedDataOnDatabaseDAO();
	}

	public TransactionalEncrypedDataOnDataBaseTemplate(ServicesFactory serviceFactory){
		super(serviceFactory);
	}
}
