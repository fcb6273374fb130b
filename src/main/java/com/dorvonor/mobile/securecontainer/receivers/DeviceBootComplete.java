/*
 * On boot, SecureServices is initialised without prompting. Only if that initialisation succeeds
 * and the integrity suite reports the device safe does the shared container remove
 * KEY_SESSION_INFO, and the result is then logged.
 */
package com.dorvonor.mobile.securecontainer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.SecureContainerMessaging;
import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.SecureContainerReturnType;
import com.dorvonor.mobile.securecontainer.integration.api.SecureServices.SecureServices;
import com.dorvonor.mobile.securecontainer.integration.implementations.SharedSecureContainerOperations;
import com.dorvonor.mobile.securecontainer.utils.security.SecureContainerIntegritySuite;

/**
 * This class is set to listen to the BOOT_COMPLETED Intent. If that intent is received,
 * the SESSION_INFO key is deleted (if it exists) in the SHARED SERVICES CONTAINER
 *
 */

public class DeviceBootComplete extends BroadcastReceiver {

    private static final String TAG = DeviceBootComplete.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "StartUpBootReceiver--> " + intent.getAction());
        // Any other action is ignored apart from the log line above.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // The && short-circuits, so the integrity check runs only after init returns SUCCESS.
            // If either check fails, the removal is skipped without any further logging.
            if (SecureServices.getInstance().init(context, false).messaging == SecureContainerMessaging.SUCCESS &&
                SecureContainerIntegritySuite.getInstance().isDeviceSafe()) {
                SecureContainerReturnType result = SharedSecureContainerOperations.getInstance(context).removeSharedData("KEY_SESSION_INFO");
                Log.i(TAG, "Delete session Result = " + result.messaging);
            }
        }
    }

}
