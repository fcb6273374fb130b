package com.dorvonor.mobile.securecontainer.integration.implementations;

import com.dorvonor.mobile.securecontainer.PreferenceStore.PreferencesHelper;
import com.dorvonor.mobile.securecontainer.PreferenceStore.PreferencesHelperImpl;
import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.IDeviceLevelAuthenticationResultCallback;
import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.SecureContainer;
import com.dorvonor.mobile.securecontainer.integration.api.SecureServices.SecureServices;
import com.dorvonor.mobile.securecontainer.service.CryptoOperationsService;
import com.dorvonor.mobile.securecontainer.service.ServicesFactoryImpl;

/**
 * Singleton holding the services used for device level authentication of the
 * security container.
 */

public class DeviceLevelAuthManager {
    // the global instance of this class
    private static DeviceLevelAuthManager instance;
    private static final String TAG = DeviceLevelAuthManager.class
            .getSimpleName();

    /**
     * Public and unset here, so it stays null until a caller assigns it.
     */
    public IDeviceLevelAuthenticationResultCallback resultCallback;

    // private class data objects used for managing the device/user level
    // authentication
    private final SecureContainer secureContainer;
    private final PreferencesHelper preferencesHelper;
    private final CryptoOperationsService cryptoOperationsService;

    /**
     * This returns an instance of the class, creating it on first use.
     *
     * @return instance of the class
     */

    public static DeviceLevelAuthManager getInstance() {
        if (instance == null) {
            instance = new DeviceLevelAuthManager();
        }
        return instance;
    }

    /**
     * Constructor used to obtain the services used by this class
     */

    private DeviceLevelAuthManager() {
        // The container comes from the SecureServices singleton, while the preferences helper is
        // created new. The crypto service comes from a factory made just for this constructor.
        final ServicesFactoryImpl servicesFactory = new ServicesFactoryImpl();
        // get the secure container
        secureContainer = SecureServices.getInstance().getContainer();
        // get the preferences helper
        preferencesHelper = new PreferencesHelperImpl();
        // get the crypto service to be used encryption or decryption
        cryptoOperationsService = servicesFactory.getCryptoOperationsService();
    }
}
