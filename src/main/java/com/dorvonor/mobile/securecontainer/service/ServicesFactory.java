/*
 * Central lookup for the shared services and DAOs. Services receive the factory in their
 * constructors and fetch the dependencies they need through these getters.
 */
package com.dorvonor.mobile.securecontainer.service;

import com.dorvonor.mobile.crypto.api.Crypto;
import com.dorvonor.mobile.securecontainer.PreferenceStore.PreferencesHelper;
import com.dorvonor.mobile.securecontainer.db.DomainOnDatabaseDAO;
import com.dorvonor.mobile.securecontainer.db.EncryptedDataOnDatabaseDAO;
import com.dorvonor.mobile.securecontainer.utils.IPhoneInfo;

/**
 * Supplies the services and data access objects the secure container works with.
 */
public interface ServicesFactory {

    SecureContainerService getSecureContainerService();

    PreferencesHelper getPreferencesHelper();

    CryptoOperationsService getCryptoOperationsService();

    Crypto getCrypto();

    IPhoneInfo getPhoneInfo();

    SecureSessionHelperService getSecureSessionHelperService();

    /**
     * An implementation may return a new DAO on each call, so callers should not assume a shared
     * instance.
     */
    DomainOnDatabaseDAO getDomainOnDatabaseDAO();

    EncryptedDataOnDatabaseDAO getEncryptedDataOnDatabaseDAO();
}
