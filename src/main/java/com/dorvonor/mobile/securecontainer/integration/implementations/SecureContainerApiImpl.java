package com.dorvonor.mobile.securecontainer.integration.implementations;

import android.content.Context;
import android.database.SQLException;
import android.os.Build;

import com.dorvonor.mobile.crypto.api.Crypto;
import com.dorvonor.mobile.crypto.exception.KeyMissingException;
import com.dorvonor.mobile.crypto.exception.RBCCryptoException;
import com.dorvonor.mobile.securecontainer.BuildConfig;
import com.dorvonor.mobile.securecontainer.PreferenceStore.PreferencesHelper;
import com.dorvonor.mobile.securecontainer.configuration.SecureContainerConfig;
import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.EntryType;
import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.SecureContainer;
import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.SecureContainerMessaging;
import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.SecureContainerReturnType;
import com.dorvonor.mobile.securecontainer.model.DomainOnDatabase;
import com.dorvonor.mobile.securecontainer.model.EncryptedDataOnDatabase;
import com.dorvonor.mobile.securecontainer.service.CryptoOperationsService;
import com.dorvonor.mobile.securecontainer.service.SecureContainerService;
import com.dorvonor.mobile.securecontainer.service.ServicesFactory;
import com.dorvonor.mobile.securecontainer.service.ServicesFactoryImpl;
import com.dorvonor.mobile.securecontainer.utils.StringUtilities;
import com.dorvonor.mobile.securecontainer.utils.security.SecureContainerIntegritySuite;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.SerializationUtils;

/**
 * This is the implementation of the SecureContainer API created for exposing
 * the secure container functionality to the business layer of the
 * application.
 *
 */
public class SecureContainerApiImpl implements SecureContainer {
    private static final String TAG = SecureContainerApiImpl.class
            .getSimpleName();

    // the set of services required to be activated to support security
    // container service
    private ServicesFactory servicesFactory;
    private SecureContainerService secureContainerService;
    private PreferencesHelper preferencesHelper;
    private CryptoOperationsService cryptoOperationsService;
    private Crypto crypto;
    /**
     * Static timing fields are shared by all instances and every method. A nested call restarts
     * the clock: addEntry runs updateEntry and may then run saveEntry, and each of them calls
     * startTimer.
     */
    private static long startTime = 0;
    private static long elapsedTime = 0;

    /**
     * These static flags gate every entry and domain operation through isUnavailable. Only a
     * successful open() sets initSucceeded, and nothing here clears it again.
     */
    private static boolean initStarted = false;
    private static boolean initSucceeded = false;

    /**
     * The timing message is built only in debug builds.
     */
    private static void startTimer(String funcName) {
        startTime = System.nanoTime();
        if (BuildConfig.DEBUG) {
            // For testing purposes
            String logStatement = "Starting time for function"
                    + " : " + funcName + " " + startTime;
            new StringBuilder(logStatement);
        }
    }

    private static void stopTimer(String funcName) {
        elapsedTime = System.nanoTime() - startTime;
        if (BuildConfig.DEBUG) {
            // For testing purposes
            String logStatement = "elasped time : " + elapsedTime;
            new StringBuilder(logStatement);
        }
        if (BuildConfig.DEBUG) {
            // For testing purposes
            String logStatement = "Elasped time for function "
                    + funcName + " in seconds "
                    + ": " + TimeUnit.NANOSECONDS.toSeconds(elapsedTime)
                    + "  in Milliseconds : "
                    + TimeUnit.NANOSECONDS.toMillis(elapsedTime);
            new StringBuilder(logStatement);
        }
    }

    /**
     * Default Constructor, obtains the services used by the secure container
     */
    public SecureContainerApiImpl() {
        // instantiate the objects
        servicesFactory = new ServicesFactoryImpl();
        secureContainerService = servicesFactory.getSecureContainerService();
        preferencesHelper = servicesFactory.getPreferencesHelper();
        cryptoOperationsService = servicesFactory.getCryptoOperationsService();
        crypto = servicesFactory.getCrypto();
    }

    /**
     *
     * @param androidContext
     *            : context used for creating the storage keys
     * @param forceInitialization
     *            : Forcefully perform the re-initialize of secure container
     * @param recreateCryptoKeys
     *            : Force recreation of storage keys used by secure container
     * @return the result of the initialization, with its success flag and
     *         SecureContainerMessaging status
     */

    @Override
    public final SecureContainerReturnType open(Context androidContext,
                                                boolean forceInitialization, boolean recreateCryptoKeys) {
        // This is set before the integrity check. A failed check therefore leaves initStarted true
        // and initSucceeded false, and later calls report SC_DISABLED_DUE_TO_FAILURE_DURING_INIT
        // rather than SC_DISABLED_UNTIL_INITIALIZED.
        initStarted = true;

        startTimer("init()");

        SecureContainerReturnType returnType = new SecureContainerReturnType();

        // Returns without setting success, so the result keeps its default value.
        if (!SecureContainerIntegritySuite.getInstance().isDeviceSafe()) {
            returnType.messaging = SecureContainerMessaging.SECURE_CONTAINER_INTEGRITY_FAILURE;
            return returnType;
        }

        // These three values are read once, before any key creation below. The key check on the
        // fast path does not see keys created in the same call.
        try {
            // Check to ensure storage encryption keys are available and what
            // not
            final boolean isServiceReady = secureContainerService.isReady();
            final boolean isAppAlreadyinitialized = preferencesHelper
                    .isInitialized();
            // check whether the reserved domain exists
            final boolean isReservedDomainInitialized = secureContainerService
                    .domainExists("RESERVED");

            if (BuildConfig.DEBUG) {
                // For testing purposes
                String logStatement = "In initialization process. forceInitialization: "
                        + forceInitialization
                        + " isAppAlreadyinitialized"
                        + isAppAlreadyinitialized
                        + " recreateCryptoKeys "
                        + recreateCryptoKeys;
                new StringBuilder(logStatement);
            }
            if (BuildConfig.DEBUG) {
                // For testing purposes
                String logStatement = "is isAppAlreadyinitialized"
                        + isAppAlreadyinitialized;
                new StringBuilder(logStatement);
            }
            if (BuildConfig.DEBUG) {
                // For testing purposes
                String logStatement = "is isServiceReady" + isServiceReady;
                new StringBuilder(logStatement);
            }
            if (BuildConfig.DEBUG) {
                // For testing purposes
                String logStatement = "is isReservedDomainInitialized"
                        + isReservedDomainInitialized;
                new StringBuilder(logStatement);
            }
            // Fast path: the app was initialized before and no reset was asked for. Stored data is
            // kept.
            if ((!forceInitialization) && isAppAlreadyinitialized) {
                // Keys are recreated here only on API 23 or later, and only when the crypto
                // service reports no keystore support.
                if ((recreateCryptoKeys)
                        && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        && (!this.cryptoOperationsService.isKeyStoreSupported())) {
                    // initialize the storage keys for use for encryption of
                    // data
                    servicesFactory.getCryptoOperationsService().createKeys(
                            androidContext);
                }

                // Missing keys fail without setting initSucceeded. Later entry calls are then
                // refused.
                if (!isServiceReady) {
                    returnType.success = false;
                    returnType.messaging = SecureContainerMessaging.STORAGE_KEYS_MISSING;
                } else if (!isReservedDomainInitialized) {
                    // return the status as missing reserved domain
                    if (BuildConfig.DEBUG) {
                        // For testing purposes
                        String logStatement = "Reserved Domain either corrupted or is missing in database while doing re-initialization";
                        new StringBuilder(logStatement);
                    }
                    returnType.success = false;
                    returnType.messaging = SecureContainerMessaging.DOMAIN_MISSING;
                    return returnType;
                } else {
                    returnType.success = true;
                    returnType.messaging = SecureContainerMessaging.SUCCESS;
                    initSucceeded = true;
                }

            }
            // new initialization request or a forced initialization request
            else {
                if (BuildConfig.DEBUG) {
                    // For testing purposes
                    String logStatement = "Trying new initialization or Force after call to"
                            + " initializing the app.";
                    new StringBuilder(logStatement);
                }

                // Clean the session data to start with new session
                initialize();
                if (BuildConfig.DEBUG) {
                    // For testing purposes
                    String logStatement = "Completed clean up of"
                            + " preference & config"
                            + " data";
                    new StringBuilder(logStatement);
                }
                if (BuildConfig.DEBUG) {
                    // For testing purposes
                    String logStatement = "Cleaning the session data in the app";
                    new StringBuilder(logStatement);
                }
                secureContainerService.reset();
                if (BuildConfig.DEBUG) {
                    // For testing purposes
                    String logStatement = "Cleaning of user specific or login specific keys used in the App";
                    new StringBuilder(logStatement);
                }

                // delete the stored binding key
                crypto.deleteKey("ST_BINDING_KEY");

                servicesFactory.getCryptoOperationsService().initialize(
                        androidContext, recreateCryptoKeys);

                // re-initialize the reserved domain
                secureContainerService.getDomain("RESERVED");

                // re-initialize the shared data domain
                secureContainerService.getDomain("SHARED_DATA");

                // to update that the app is re-initialized successfully
                preferencesHelper.setInitialized();
                // set the return value as true
                returnType.success = true;
                returnType.messaging = SecureContainerMessaging.SUCCESS;
                initSucceeded = true;
            }
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                // For testing purposes
                String logStatement = "Details of exception for the failure to initialize SC "
                        + e.getMessage();
                new StringBuilder(logStatement);
            }

            if (BuildConfig.DEBUG) {
                // print stack trace in debug mode
                e.printStackTrace();
            }

            returnType.success = false;
            returnType.booleanValue = true;
            returnType.stringValue = e.getMessage();
            returnType.exception = e;
            returnType.messaging = SecureContainerMessaging.FAILED_TO_INITIALIZE_SECURE_CONTAINER;
        }
        return returnType;
    }

    /**
     * Adds a domain with the given name.
     *
     * @param domainName
     *            : Domain name to be added
     * @return result of the operation; DOMAIN_ALREADY_PRESENT if the domain
     *         exists already.
     */
    @Override
    public final SecureContainerReturnType deleteDomain(String domainName) {
        if (isUnavailable()) {
            return unavailableResult();
        }

        SecureContainerReturnType returnType = new SecureContainerReturnType();
        DomainOnDatabase domainOnDatabase;

        try {

            // test to see if a domain with this name already exists
            final boolean result = this.secureContainerService
                    .domainExists(domainName);

            if (result) {
                // domain with this name already exists, return as duplicate

                returnType.success = false;
                returnType.messaging = SecureContainerMessaging.DOMAIN_ALREADY_PRESENT;
                return returnType;
            }

            // add domain with this name
            domainOnDatabase = secureContainerService.getDomain(domainName);

            if (domainOnDatabase != null) {
                returnType.success = true;
                returnType.messaging = SecureContainerMessaging.SUCCESS;
            } else {
                returnType.success = false;
                returnType.messaging = SecureContainerMessaging.UNKNOWN_ERROR;
                returnType.stringValue = "domainOnDatabase is <null>";
            }
        } catch (RBCCryptoException | KeyMissingException
                | GeneralSecurityException | IOException | SQLException e) {
            if (BuildConfig.DEBUG) {
                // For testing purposes
                String logStatement = "Exception while adding a domain "
                        + e.getMessage();
                new StringBuilder(logStatement);
            }
            if (BuildConfig.DEBUG) {
                // print stack trace in debug mode
                e.printStackTrace();
            }
            returnType.success = false;
            returnType.booleanValue = true;
            returnType.stringValue = e.getMessage();
            returnType.exception = e;
            return returnType;
        }

        // stop time
        stopTimer("init()");

        // return
        return returnType;
    }

    /**
     * Adds the key and value to the domain. If an entry with the key already
     * exists, it is updated with the given value.
     *
     * @param modelValueType
     *            : what type of value to be stored in the container, value
     *            belonging to STRING, HASHMAP, BYTE_ARRAY and LONG Type
     * @param domainName
     *            - domain name of the key
     * @param key
     *            - key to be searched for in the value
     * @param modelValue
     *            - object to be added
     * @return result of the operation
     */
    @Override
    public final SecureContainerReturnType addEntry(EntryType modelValueType,
                                                    String domainName, String key, Object modelValue) {
        // updateEntry writes only when the key is absent. DUPLICATE_ENTRY therefore means the key
        // exists, and saveEntry then overwrites it. Any other result, including failures, is
        // returned unchanged.
        SecureContainerReturnType updateEntryResult = this.updateEntry(
                modelValueType, domainName, key, modelValue);
        SecureContainerReturnType returnType;
        if (updateEntryResult.messaging == SecureContainerMessaging.DUPLICATE_ENTRY) {
            // duplicate entry trying to add, hence update the entry with given
            // value
            returnType = saveEntry(modelValueType, domainName, key, modelValue);
        } else {
            returnType = updateEntryResult;
        }
        return returnType;
    }

    /**
     * Adds the key and value to the domain if the key is absent. If the key is
     * already present nothing is stored and DUPLICATE_ENTRY is returned.
     *
     * @param modelValueType
     *            : what type of value to be stored in the container, value
     *            belonging to STRING, HASHMAP, BYTE_ARRAY and LONG Type
     * @param domainName
     *            - domain name of the key
     * @param key
     *            - key to be searched for in the value
     * @param modelValue
     *            - object to be added
     * @return result of the operation
     */
    @Override
    public final SecureContainerReturnType updateEntry(EntryType modelValueType,
                                                       String domainName, String key, Object modelValue) {
        // start timer
        startTimer("addItem()");

        // Built before the availability check. An unavailable container returns a separate result.
        SecureContainerReturnType returnType = new SecureContainerReturnType();

        if (this.isUnavailable()) {
            return this.unavailableResult();
        }

        try {

            // test to see if a domain with this name already exists
            boolean domainExists = this.secureContainerService
                    .domainExists(domainName);

            if (!domainExists) {
                // domain does not exist, return the missing domain result
                return domainMissingResult(domainName);
            }
            final boolean keyExists = this.secureContainerService
                    .findEntryId(domainName, key) != null;

            // Success is set before the switch. An EntryType with no case below reports SUCCESS
            // without writing anything.
            if (!keyExists) {
                returnType.success = true;
                returnType.messaging = SecureContainerMessaging.SUCCESS;
                // Now add the entry with new value
                switch (modelValueType) {
                    case STRING:
                        if (BuildConfig.DEBUG) {
                            // For testing purposes
                            String logStatement = "Preparing to add a "
                                    + "EntryType.STRING"
                                    + " Secure Container Entry to a paritcular domain Name "
                                    + domainName;
                            new StringBuilder(logStatement);
                        }

                        // A value that is not a String throws ClassCastException, which the
                        // generic catch turns into a failed result.
                        this.secureContainerService.addEntry(
                                domainName, key, StringUtilities.toUtf8Bytes((String) modelValue),
                                EntryType.STRING);
                        break;

                    case HASHMAP:
                        if (BuildConfig.DEBUG) {
                            // For testing purposes
                            String logStatement = "Preparing to add a "
                                    + "EntryType.HASHMAP"
                                    + " Secure Container Entry to a paritcular domain Name "
                                    + domainName;
                            new StringBuilder(logStatement);
                        }

                        this.secureContainerService
                                .addEntry(
                                        domainName,
                                        key,
                                        SerializationUtils
                                                .serialize((HashMap) modelValue),
                                        EntryType.HASHMAP);

                        break;

                    case BYTE_ARRAY:
                        if (BuildConfig.DEBUG) {
                            // For testing purposes
                            String logStatement = "Preparing to add a "
                                    + "EntryType.BYTE_ARRAY"
                                    + " Secure Container Entry to a particular domain Name "
                                    + domainName;
                            new StringBuilder(logStatement);
                        }

                        // Byte arrays are stored Java-serialized rather than raw. readEntry
                        // deserializes them back to byte[].
                        this.secureContainerService
                                .addEntry(
                                        domainName,
                                        key,
                                        SerializationUtils
                                                .serialize((byte[]) modelValue),
                                        EntryType.BYTE_ARRAY);
                        break;

                    case LONG:
                        if (BuildConfig.DEBUG) {
                            // For testing purposes
                            String logStatement = "Preparing to add a "
                                    + "EntryType.LONG"
                                    + " Secure Container Entry to a particular domain Name "
                                    + domainName;
                            new StringBuilder(logStatement);
                        }

                        // LONG is stored as decimal text, for example 42L becomes the UTF-8 bytes
                        // of "42". readEntry parses it back with Long.parseLong.
                        final String modelValueStr = modelValue.toString();
                        this.secureContainerService.addEntry(
                                domainName, key, StringUtilities.toUtf8Bytes(modelValueStr),
                                EntryType.LONG);
                        break;

                    default:
                        break;
                }
            } else {
                returnType.success = false;
                returnType.booleanValue = true;
                returnType.messaging = SecureContainerMessaging.DUPLICATE_ENTRY;
            }

        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                // print stack trace in debug mode
                e.printStackTrace();
            }
            returnType.success = false;
            returnType.booleanValue = true;
            returnType.booleanValue = true;
            returnType.stringValue = e.getMessage();
            return returnType;
        }

        // stop timer
        stopTimer("addItem()");

        return returnType;
    }


    /**
     * Updates the key with the given value in the domain. If the key is
     * absent, nothing is written and MISSING_ENTRY is returned.
     *
     * @param entryType
     *            : what type of value to be stored in the container, value
     *            belonging to STRING, HASHMAP, BYTE_ARRAY and LONG Type
     * @param domainName
     *            - domain name of the key
     * @param key
     *            - key to be searched for in the value
     * @param value
     *            - object to be stored
     * @return result of the operation
     */
    @Override
    public final SecureContainerReturnType saveEntry(EntryType entryType,
                                                     String domainName, String key, Object value) {
        // start timer
        startTimer("updateItem()");

        SecureContainerReturnType returnType = new SecureContainerReturnType();
        if (isUnavailable()) {
            return unavailableResult();
        }

        try {

            // test to see if a domain with this name already exists
            boolean domainExists = this.secureContainerService
                    .domainExists(domainName);

            if (!domainExists) {
                // domain does not exist, return the missing domain result
                return domainMissingResult(domainName);
            }

            // test to see if entry with the key exists - check in return value
            // for flag of success
            final boolean keyExists = this.secureContainerService
                    .findEntryId(domainName, key) != null;

            if (!keyExists) {
                // flag the entry as missing
                returnType.success = false;
                returnType.booleanValue = true;
                returnType.messaging = SecureContainerMessaging.MISSING_ENTRY;
                return returnType;
            }

            returnType.success = true;
            returnType.messaging = SecureContainerMessaging.SUCCESS;

            // Each encoding here must match the one used in updateEntry, because readEntry decodes
            // both the same way.
            switch (entryType) {
                case STRING:
                    this.secureContainerService.updateEntry(domainName, key,
                            StringUtilities.toUtf8Bytes((String) value));
                    break;

                case HASHMAP:
                    this.secureContainerService
                            .updateEntry(domainName, key, SerializationUtils
                                    .serialize((HashMap) value));

                    break;

                case BYTE_ARRAY:
                    this.secureContainerService.updateEntry(domainName, key,
                            SerializationUtils.serialize((byte[]) value));
                    break;

                case LONG:
                    final String modelValueStr = value.toString();
                    this.secureContainerService.updateEntry(domainName, key,
                            StringUtilities.toUtf8Bytes(modelValueStr));
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                // print stack trace in debug mode
                e.printStackTrace();
            }
            returnType.success = false;
            returnType.booleanValue = true;
            returnType.stringValue = e.getMessage();
            returnType.exception = e;
            return returnType;
        }

        // stop timer
        stopTimer("updateItem()");

        return returnType;
    }

    /**
     * Removes the given entry for the key passed
     *
     * @param domainName
     *            - domain name of the value passed
     * @param key
     *            - key within the domain name to be searched for managing the
     *            data in the entry
     * @return result of the removal
     */
    @Override
    public final SecureContainerReturnType removeEntry(String domainName,
                                                       String key) {
        SecureContainerReturnType returnType = new SecureContainerReturnType();

        if (isUnavailable()) {
            return unavailableResult();
        }

        try {
            // test to see if a domain with this name already exists
            boolean domainExists = this.secureContainerService
                    .domainExists(domainName);

            if (!domainExists) {
                // domain does not exist, return the missing domain result
                returnType = domainMissingResult(domainName);

            } else {
                // The entry is fetched first so that an absent key yields MISSING_ENTRY instead of
                // a silent success.
                final EncryptedDataOnDatabase entryObj = secureContainerService
                        .getEntry(domainName, key);
                if (entryObj == null) {
                    // entryOnDatabase is <null>
                    returnType.success = false;
                    returnType.booleanValue = true;
                    returnType.messaging = SecureContainerMessaging.MISSING_ENTRY;

                } else {

                    secureContainerService.deleteEntry(domainName, key);

                    returnType.success = true;
                    returnType.messaging = SecureContainerMessaging.SUCCESS;

                }
            }
        } catch (KeyMissingException keyMissingException) {
            returnType.success = false;
            returnType.booleanValue = true;
            returnType.booleanValue = true;
            returnType.stringValue = keyMissingException.getMessage();
            returnType.messaging = SecureContainerMessaging.STORAGE_KEYS_MISSING;

        } catch (GeneralSecurityException | IOException | RBCCryptoException
                | SQLException e) {
            if (BuildConfig.DEBUG) {
                // print stack trace in debug mode
                e.printStackTrace();
            }
            returnType.success = false;
            returnType.booleanValue = true;
            returnType.booleanValue = true;
            returnType.stringValue = e.getMessage();
            returnType.exception = e;
        }

        return returnType;
    }

    /**
     * Gets the given value for the passed domain and key. Provides details of
     * the entry type to be used for cast as the object. Exceptions are captured
     * and passed as part of the return type value.
     *
     * @param domainName
     *            - domain name of the value passed
     * @param key
     *            - key for searching within the domain.
     * @return retrieved Object based on the EntryType of storage
     */

    @Override
    public final SecureContainerReturnType readEntry(String domainName, String key) {

        // If the container is unavailable, the method returns before stopTimer, so the timer is
        // left running.
        startTimer("retrieveItem()");

        SecureContainerReturnType returnType = new SecureContainerReturnType();

        if (isUnavailable()) {
            return unavailableResult();
        }

        if (BuildConfig.DEBUG) {
            // For testing purposes
            String logStatement = "Trying to retrieve : " + key + "in domain : "
                    + domainName;
            new StringBuilder(logStatement);
        }

        try {
            // test to see if a domain with this name already exists
            boolean domainExists = this.secureContainerService
                    .domainExists(domainName);

            if (!domainExists) {
                // domain does not exist, return the missing domain result
                return domainMissingResult(domainName);
            }
            final EncryptedDataOnDatabase entryOnDatabase = secureContainerService
                    .getEntry(domainName, key);

            if (entryOnDatabase == null) {
                if (BuildConfig.DEBUG) {
                    // For testing purposes
                    String logStatement = "Could not find the key for : " + key
                            + "in domain : " + domainName;
                    new StringBuilder(logStatement);
                }
                returnType.success = false;
                returnType.booleanValue = true;
                returnType.messaging = SecureContainerMessaging.MISSING_ENTRY;
                return returnType;

            } else {
                returnType.success = true;
                returnType.messaging = SecureContainerMessaging.SUCCESS;

                // Decoding mirrors the encoding in updateEntry and saveEntry for each type. The
                // stored type, not the caller, picks the result field.
                switch (entryOnDatabase.type) {
                    case STRING:
                        if (BuildConfig.DEBUG) {
                            // For testing purposes
                            String logStatement = "Found the Secure Container Entry to a particular domain Name "
                                    + domainName;
                            new StringBuilder(logStatement);
                        }
                        returnType.entryType = EntryType.STRING;
                        returnType.string = StringUtilities
                                .fromUtf8Bytes(entryOnDatabase.encryptedData);
                        break;
                    case HASHMAP:
                        if (BuildConfig.DEBUG) {
                            // For testing purposes
                            String logStatement = "Found the Secure Container Entry to a particular domain Name "
                                    + domainName;
                            new StringBuilder(logStatement);
                        }
                        returnType.entryType = EntryType.HASHMAP;
                        returnType.hashMap = ((HashMap) SerializationUtils
                                .deserialize(entryOnDatabase.encryptedData));
                        break;

                    case BYTE_ARRAY:
                        if (BuildConfig.DEBUG) {
                            // For testing purposes
                            String logStatement = "Found the Secure Container Entry to a particular domain Name "
                                    + domainName;
                            new StringBuilder(logStatement);
                        }
                        returnType.entryType = EntryType.BYTE_ARRAY;
                        returnType.byteArray = ((byte[]) SerializationUtils
                                .deserialize(entryOnDatabase.encryptedData));
                        break;

                    case LONG:
                        if (BuildConfig.DEBUG) {
                            // For testing purposes
                            String logStatement = "Found the Secure Container Entry to a particular domain Name "
                                    + domainName;
                            new StringBuilder(logStatement);
                        }
                        returnType.entryType = EntryType.LONG;
                        // A value that is not numeric text throws NumberFormatException, which
                        // none of the catches below handle.
                        returnType.longValue = Long.parseLong(StringUtilities
                                .fromUtf8Bytes(entryOnDatabase.encryptedData));
                        break;

                    default:
                        break;
                }
            }
        } catch (KeyMissingException keyMissingException) {
            returnType.success = false;
            returnType.booleanValue = true;
            returnType.booleanValue = true;
            returnType.stringValue = keyMissingException.getMessage();
            returnType.exception = keyMissingException;
            returnType.messaging = SecureContainerMessaging.STORAGE_KEYS_MISSING;
        } catch (GeneralSecurityException | IOException | RBCCryptoException
                | SQLException e) {
            if (BuildConfig.DEBUG) {
                // print stack trace in debug mode
                e.printStackTrace();
            }
            returnType.success = false;
            returnType.booleanValue = true;
            returnType.stringValue = e.getMessage();
            returnType.exception = e;
        }

        // stop timer
        stopTimer("retrieveItem()");

        return returnType;
    }

    @Override
    public final void initialize() {
        if (BuildConfig.DEBUG) {
            // For testing purposes
            String logStatement = "Wiping All Domains from the SecureContainer";
            new StringBuilder(logStatement);
        }

        // The config instance is obtained first, before its static context is read.
        SecureContainerConfig.getInstance();
        SecureContainerConfig.getContext().deleteDatabase("SecureContainerDBHelper.db");
        // Clean the shared preferences of the user specific information
        servicesFactory.getPreferencesHelper().clearSession();
    }

    /**
     * Wipes the stored data and keeps the container closed until it is opened again.
     */
    @Override
    public final void handleCompromise() {
        initialize();
        secureContainerService.reset();
        initSucceeded = false;
    }

    private boolean isUnavailable() {
        // Non-short-circuit "|" evaluates all three checks, so isReady is called every time.
        return !(this.secureContainerService.isReady()) | !initStarted | !initSucceeded;
    }

    private SecureContainerReturnType unavailableResult() {
        if (BuildConfig.DEBUG) {
            // For testing purposes
            String logStatement = "Not Available: ";
            new StringBuilder(logStatement);
        }

        SecureContainerReturnType returnType = new SecureContainerReturnType();
        returnType.success = false;
        returnType.booleanValue = true;

        // The first failing check, in this order, decides the reported reason. UNKNOWN_ERROR is
        // reached only if all three checks pass here even though isUnavailable was true.
        if (!this.secureContainerService.isReady()) {
            returnType.messaging = SecureContainerMessaging.STORAGE_KEYS_MISSING;
        } else if (!initStarted) {
            returnType.messaging = SecureContainerMessaging.SC_DISABLED_UNTIL_INITIALIZED;
        } else if (!initSucceeded) {
            returnType.messaging = SecureContainerMessaging.SC_DISABLED_DUE_TO_FAILURE_DURING_INIT;
        } else {
            returnType.messaging = SecureContainerMessaging.UNKNOWN_ERROR;
        }

        if (BuildConfig.DEBUG) {
            // For testing purposes
            String logStatement = "  reason: " + returnType.messaging.toString();
            new StringBuilder(logStatement);
        }

        return returnType;
    }

    /**
     * Static helper shared by every method that checks the domain, so they all return the same
     * DOMAIN_MISSING result.
     */
    private static SecureContainerReturnType domainMissingResult(String domainName) {
        if (BuildConfig.DEBUG) {
            // For testing purposes
            String logStatement = "Domain " + domainName + " does not exist";
            new StringBuilder(logStatement);
        }

        SecureContainerReturnType returnType = new SecureContainerReturnType();
        returnType.success = false;
        returnType.booleanValue = true;
        returnType.messaging = SecureContainerMessaging.DOMAIN_MISSING;
        return returnType;
    }
}
