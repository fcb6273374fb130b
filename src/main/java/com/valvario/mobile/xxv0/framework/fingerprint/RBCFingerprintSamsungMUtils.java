package com.valvario.mobile.xxv0.framework.fingerprint;

import android.app.KeyguardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.valvario.mobile.xxv0.framework.security.RBCMobileSecurityAPI;
import com.valvario.mobile.xxv0.framework.util.RBCLogger;
import com.valvario.mobile.xxv0.framework.util.RBCUserSettings;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Samsung Pass counterpart of the M utilities; instead of a key store key, it detects enrollment
 * changes by comparing saved fingerprint IDs or indexes with the current ones.
 */
class RBCFingerprintSamsungMUtils {

    private static final String TAG = RBCFingerprintSamsungMUtils.class.getName();
    private static final RBCLogger LOG = RBCLogger.getLogger(TAG);

    /**
     * Shared across all helpers and created lazily by getSettings; not guarded for concurrent
     * first use.
     */
    private static RBCUserSettings userSettings;
    private static RBCMobileSecurityAPI securityApi;

    // this is a utility class
    private RBCFingerprintSamsungMUtils() {
    }

    /*------------------------------------------------------------------------------
    * Checks if the mSpass SDK has been initialized successfully
    * @return true = SDK was initialized successfully, false = SDK was not initialized successfully
    *------------------------------------------------------------------------------*/
    public static boolean isSpassInitialized(RBCFingerprintHelper helper) {
        // listening is only set when Spass initialised and reported the device fingerprint
        // feature, so it doubles as the SDK readiness flag.
        return helper.listening;
    }

    /*------------------------------------------------------------------------------
    * Checks if fingers have been enrolled to the device
    * @param helper the fingerprint helper
    * @return true = finger(s) have been enrolled to the device, false = otherwise
    *------------------------------------------------------------------------------*/
    public static boolean hasRegisteredFingers(RBCFingerprintHelper helper) {
        boolean result = false;

        // Without an initialised SDK or SpassFingerprint instance, this always reports no
        // registered fingers.
        if (helper.listening && helper.spassFingerprint != null) {
            try {
                result = helper.spassFingerprint.hasRegisteredFinger();
            } catch (final UnsupportedOperationException e) {
                // treated as no registered fingers
            }
        }

        return result;
    }

    /**
     * Auth needs fingers, a secure lock screen, a saved ID list and an unchanged catalog; with
     * nothing saved yet, auth is unavailable even if nothing changed.
     */
    public static boolean isSamsungAuthAvailable(RBCFingerprintHelper helper) {
        return hasRegisteredFingers(helper) &&
                helper.keyguardManager.isKeyguardSecure() &&
                hasSavedUniqueIds(helper) &&
                !isSamsungCatalogChanged(helper);
    }

    public static boolean isDeviceSecure(RBCFingerprintHelper helper) {
        return helper.keyguardManager.isKeyguardSecure();
    }

    /**
     * Keeps an existing keyguardManager so it can run after initBase. On SsdkUnsupportedException,
     * listening stays false and the flags below are never set.
     */
    public static void initSamsung(final Context context, final RBCFingerprintBase base) {
        if (base.keyguardManager == null) {
            base.keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        }

        base.spass = new Spass();
        try {
            base.spass.initialize(context);
            // feature 0: device fingerprint
            base.listening = base.spass.isFeatureEnabled(0);
        } catch (final SsdkUnsupportedException e) {
            // mSpass is not supported; fingerprint support stays disabled
        }
        if (base.listening) {
            base.spassFingerprint = new SpassFingerprint(context);
            // feature 3: fingerprint unique IDs, feature 1: fingerprint index
            base.samsungReady = base.spass.isFeatureEnabled(3);
            base.keyCreated = base.spass.isFeatureEnabled(1);
        }
    }

    public static boolean isSamsungCatalogChanged(RBCFingerprintHelper helper) {
        boolean result = false;

        // Returns false, meaning unchanged, whenever the comparison cannot run: no fingers, SDK
        // not ready, or no saved list.
        if (hasRegisteredFingers(helper) && (helper.samsungReady || helper.keyCreated)) {
            new StringBuilder("isSamsungFingerprintCatalogChanged(), mKeyName = ").append(helper.keyName);
            LOG.logEntry();
            if (
                    helper.listening && // verify mSpass listening is OK
                            (helper.samsungReady || helper.keyCreated) // Samsung is ready or key created
                    ) {
                List<String> list = getUniqueIdList(helper);
                new StringBuilder("isSamsungFingerprintCatalogChanged(), currentList = ").append(list);
                LOG.logEntry();

                // retrieve the saved list
                getSettings(helper);
                String savedList = RBCUserSettings.getStringForKey("SAMSUNG_FINGERPRINT_UNIQUE_ID_OR_INDEX_" + helper.keyName);
                LOG.logEntry();
                // The saved value is the colon-joined list written by saveUniqueIds; for example
                // "a:b" splits back into [a, b].
                List<String> arrSaved = Arrays.asList(TextUtils.split(savedList, ":"));

                if (list != null && arrSaved != null && !arrSaved.isEmpty())
                {
                    // compare the current list against the saved
                    result = !arrSaved.containsAll(list);

                    // clean-up
                    for (int i = 0; i < arrSaved.size(); i++) {
                        // Arrays.asList is fixed size, so entries are nulled rather than removed.
                        arrSaved.set(i, null);
                    }
                    if (list != null) {
                        list.clear();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Nothing is written when the current list is null or empty, so an earlier saved list stays in
     * place.
     */
    public static void saveUniqueIds(RBCFingerprintBase base) {
        new StringBuilder("saveSamsungFingerprintUniqueIDOrIndexToUserSettings(), mKeyName = ").append(base.keyName);
        LOG.logEntry();

        if (
                base.listening &&                        // verify mSpass listening is OK
                        (base.samsungReady || base.keyCreated)      // Samsung is ready or key created
                ) {
            List<String> list = getUniqueIdList(base);
            new StringBuilder("saveSamsungFingerprintUniqueIDOrIndexToUserSettings(), before list = ").append(list);
            LOG.logEntry();
            if (list != null && !list.isEmpty()) {
                RBCUserSettings settings = getSettings(base);
                // For example, [id1, id2] is stored as "id1:id2"; an ID containing a colon would
                // split into two entries on reading.
                String joined = TextUtils.join(":", list); // this puts a colon in between the elements
                LOG.logEntry();
                settings.setStringForKey(joined, "SAMSUNG_FINGERPRINT_UNIQUE_ID_OR_INDEX_" + base.keyName);
                list.clear();
            }
        }
    }

    /**
     * Unlike save and read, removal requires samsungReady; with only keyCreated set, the saved
     * list is left in place.
     */
    public static void removeUniqueIds(RBCFingerprintBase base) {
        // verify mSpass listening is OK and Samsung is ready

        if (
                base.listening &&
                        base.samsungReady
                ) {
            RBCUserSettings settings = getSettings(base);
            new StringBuilder("saveSamsungFingerprintUniqueIDOrIndexToUserSettings(), removeForKey = SAMSUNG_FINGERPRINT_UNIQUE_ID_OR_INDEX_").append(base.keyName);
            LOG.logEntry();
            settings.removeStringForKey("SAMSUNG_FINGERPRINT_UNIQUE_ID_OR_INDEX_" + base.keyName);
        }
    }

    /**
     * Returns null when the SDK is not ready, when spassFingerprint is null, or when the SDK
     * throws IllegalStateException; callers must handle null separately from empty.
     */
    private static List<String> getUniqueIdList(RBCFingerprintBase base) {
        new StringBuilder("getSamsungFingerprintUniqueIDOrIndexList(), mKeyName = ").append(base.keyName);
        LOG.logEntry();

        SparseArray<String> samsungList = null;
        List<String> result = null;

        if (
                base.listening &&                        // verify mSpass listening is OK
                        (base.samsungReady || base.keyCreated)      // Samsung is ready or key created
                ) {
            // Records which source was read, because unique IDs come from the values and indexes
            // from the keys.
            boolean keyCreated = false;
            try {
                if (base.spassFingerprint != null) {
                    if (base.samsungReady) {
                        // use the unique IDs of the registered fingerprints
                        keyCreated = true;
                        samsungList = base.spassFingerprint.getRegisteredFingerprintUniqueID();
                    }
                    else if (base.keyCreated) {
                        // use the indexes of the registered fingerprints
                        samsungList = base.spassFingerprint.getRegisteredFingerprintName();
                    }
                }
                new StringBuilder("getSamsungFingerprintUniqueIDOrIndexList(), list = ").append(samsungList);
                LOG.logEntry();
            } catch (final IllegalStateException e) {
                samsungList = null;
            }

            // build the list from the unique IDs, or from the indexes
            if (samsungList != null) {
                result = new ArrayList<>(samsungList.size());

                for (int i = 0; i < samsungList.size(); i++) {
                    if (keyCreated) {
                        result.add(samsungList.valueAt(i));
                    } else {
                        // Index mode stores the sparse array key, so key 2 becomes "index_2", and
                        // the fingerprint names are ignored.
                        result.add(new StringBuilder("index_").append(samsungList.keyAt(i)).toString());
                    }
                }

                // clean-up
                samsungList.clear();
            }

            new StringBuilder("getSamsungFingerprintUniqueIDOrIndexList(), result = ").append(result);
            LOG.logEntry();
        }

        return result;
    }

    /*------------------------------------------------------------------------------
    * Checks if unique IDs associated with this key name are present in the user settings
    * @param base the fingerprint base
    * @return true = unique IDs are present, false = otherwise
    *------------------------------------------------------------------------------*/
    public static boolean hasSavedUniqueIds(RBCFingerprintBase base) {
        boolean result = false;

        if (
                base.listening &&                        // verify mSpass listening is OK
                        (base.samsungReady || base.keyCreated)      // Samsung is ready or key created
                ) {
            getSettings(base);
            String savedList = RBCUserSettings.getStringForKey("SAMSUNG_FINGERPRINT_UNIQUE_ID_OR_INDEX_" + base.keyName);
            LOG.logEntry();
            // Both null and an empty string count as nothing saved.
            result = !TextUtils.isEmpty(savedList);
        }

        return result;
    }

    /**
     * The settings object is created once and reused; securityApi is only obtained on first use
     * and never read again here, so base.context must be set by then.
     */
    private static RBCUserSettings getSettings(RBCFingerprintBase base) {
        if (userSettings == null) {
            if (securityApi == null) {
                securityApi = RBCMobileSecurityAPI.getOrCreateInstance(base.context, null);
            }

            userSettings = new RBCUserSettings();
        }

        return userSettings;
    }
}
