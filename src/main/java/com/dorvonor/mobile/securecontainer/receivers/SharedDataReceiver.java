/*
 * Copies shared-data changes announced by other senders into this app's shared container.
 * SESSION_UPDATED writes a KEY/VALUE string entry under SHARED_DATA and keeps the in-memory cache
 * in step, while SESSION_DELETED removes a KEY. Both paths first initialise SecureServices without
 * prompting and require the shared integrity suite to report the device safe. On any failure the
 * broadcast is dropped and no reply is sent.
 */
package com.dorvonor.mobile.securecontainer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.EntryType;
import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.SecureContainerMessaging;
import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.SecureContainerReturnType;
import com.dorvonor.mobile.securecontainer.integration.api.SecureServices.SecureServices;
import com.dorvonor.mobile.securecontainer.integration.implementations.SharedSecureContainerOperations;
import com.dorvonor.mobile.securecontainer.utils.security.SharedSecureContainerIntegritySuite;

public class SharedDataReceiver extends BroadcastReceiver {

     private static final String TAG = com.dorvonor.mobile.securecontainer.receivers.SharedDataReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Action is: " + intent.getAction());
        Bundle bundle = intent.getExtras();
        // Broadcasts without extras or without SENDER are ignored. The sender comparison ignores
        // case, so a broadcast naming this package as sender is not re-applied.
        if (bundle != null && bundle.containsKey("SENDER")) {
            if (!bundle.getString("SENDER").equalsIgnoreCase(context.getPackageName())) {

                // Action matching ignores case, and a null action would throw NullPointerException
                // here.
                if (intent.getAction().equalsIgnoreCase("com.dorvonor.mobile.securecontainer.SESSION_UPDATED")) {

                    // All three extras must be present, but VALUE may still map to null, in which
                    // case getString returns null and the key is removed from the cache below.
                    if (bundle.containsKey("KEY") && bundle.containsKey("VALUE") && bundle.containsKey("SENDER")) {
                        SecureServices secureServices = SecureServices.getInstance();
                        SecureContainerReturnType result = secureServices.init(context, false);
                        if (result.messaging == SecureContainerMessaging.SUCCESS && SharedSecureContainerIntegritySuite.getInstance().isDeviceSafe()) {
                            String key = bundle.getString("KEY");
                            String value = bundle.getString("VALUE");
                            SharedSecureContainerOperations container = SharedSecureContainerOperations.getInstance(context);
                            EntryType encType = EntryType.STRING;
                            result = new SecureContainerReturnType();
                            if (container.supported) {
                                // The cache is touched only after addEntry reports SUCCESS, so a
                                // failed write leaves the cache unchanged.
                                if (container.secureContainer.addEntry(encType, "SHARED_DATA", key, value).messaging == SecureContainerMessaging.SUCCESS) {
                                    Log.i(TAG, "Updating cache: " + key);
                                    if (value == null) {
                                        container.sharedDataCache.remove(key);
                                    } else {
                                        container.sharedDataCache.put(key, value);
                                    }
                                }
                            } else {
                                result.messaging = SecureContainerMessaging.SHARED_SERVICES_NOT_AVAILABLE;
                            }
                        }
                    }
                } else if (intent.getAction().equalsIgnoreCase("com.dorvonor.mobile.securecontainer.SESSION_DELETED")) {

                    // Deletion needs only KEY and goes through removeSharedData, the same call the
                    // boot receiver uses.
                    if (bundle.containsKey("KEY")) {
                        SecureServices secureServices = SecureServices.getInstance();
                        SecureContainerReturnType result = secureServices.init(context, false);
                        String key = bundle.getString("KEY");
                        // The key is read before the checks but is used only when both
                        // initialisation and the integrity check pass.
                        if (result.messaging == SecureContainerMessaging.SUCCESS && SharedSecureContainerIntegritySuite.getInstance().isDeviceSafe()) {
                            SharedSecureContainerOperations container = SharedSecureContainerOperations.getInstance(context);
                            result = container.removeSharedData(key);
                        }
                    }
                }

            }

        }
    }
}
