package com.dorvonor.mobile.securecontainer.db;

import com.dorvonor.mobile.securecontainer.service.ServicesFactory;

/**
 * See super class doc. General database transaction template.
 * @see AbstractDao
 */
public abstract class TransactionDomainOnDatabaseTemplate<E> extends TransactionTemplate{

	/**
	 * Supplies the domain DAO. execute() opens it before doInTransaction and closes it afterward.
	 */
	@Override
	public final AbstractDao createDao() {
		return servicesFactory.getDomainOnDatabaseDAO();
	}

	/* constructor */
	public TransactionDomainOnDatabaseTemplate(ServicesFactory serviceFactory){
		super(serviceFactory);
	}
}
