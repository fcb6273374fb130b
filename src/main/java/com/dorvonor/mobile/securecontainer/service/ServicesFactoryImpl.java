/*
 * Builds one instance of each service as a field and passes itself to their constructors. Those
 * constructors read other services back through the getters while this factory is still being
 * initialized.
 */
package com.dorvonor.mobile.securecontainer.service;

import com.dorvonor.mobile.crypto.api.Crypto;
import com.dorvonor.mobile.crypto.api.RBCCrypto;
import com.dorvonor.mobile.securecontainer.PreferenceStore.PreferencesHelper;
import com.dorvonor.mobile.securecontainer.PreferenceStore.PreferencesHelperImpl;
import com.dorvonor.mobile.securecontainer.db.DomainOnDatabaseDAO;
import com.dorvonor.mobile.securecontainer.db.EncryptedDataOnDatabaseDAO;
import com.dorvonor.mobile.securecontainer.utils.IPhoneInfo;
import com.dorvonor.mobile.securecontainer.utils.PhoneInfo;

/**
 * Creates one set of services per factory. A new DAO is handed out for each transaction, since
 * the transaction templates open and close it.
 */
public class ServicesFactoryImpl implements ServicesFactory {

    /**
     * The field order is required. crypto and preferencesHelper must be assigned before
     * SecureSessionHelperService reads them, and cryptoOperationsService before
     * SecureContainerServiceImpl reads it, because a getter for a field not yet assigned returns
     * null.
     */
    private final Crypto crypto = new RBCCrypto();
    private final PreferencesHelper preferencesHelper = new PreferencesHelperImpl();
    private final CryptoOperationsService cryptoOperationsService = new CryptoOperationsServiceImpl(this);
    private final SecureContainerService secureContainerService = new SecureContainerServiceImpl(this);
    private final SecureSessionHelperService secureSessionHelperService = new SecureSessionHelperService(this);

    @Override
    public final SecureContainerService getSecureContainerService() {
        return secureContainerService;
    }

    @Override
    public final PreferencesHelper getPreferencesHelper() {
        return preferencesHelper;
    }

    @Override
    public final CryptoOperationsService getCryptoOperationsService() {
        return cryptoOperationsService;
    }

    @Override
    public final Crypto getCrypto() {
        return crypto;
    }

    @Override
    public final IPhoneInfo getPhoneInfo() {
        // This factory does not own the phone info; it returns the process-wide PhoneInfo
        // instance.
        return PhoneInfo.getInstance();
    }

    @Override
    public final SecureSessionHelperService getSecureSessionHelperService() {
        return secureSessionHelperService;
    }

    @Override
    public final DomainOnDatabaseDAO getDomainOnDatabaseDAO() {
        // Returns a fresh DAO on every call and never caches it.
        return new DomainOnDatabaseDAO();
    }

    @Override
    public final EncryptedDataOnDatabaseDAO getEncryptedDataOnDatabaseDAO() {
        return new EncryptedDataOnDatabaseDAO();
    }
}
