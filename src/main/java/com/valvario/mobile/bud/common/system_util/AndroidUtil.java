/*
 * Static helpers sharing one flag, timedOut. handleTimeout sends
 * TimeoutSessionManager.timedOutAction as a local broadcast through the application, but only on
 * the first call. Later calls do nothing until clearTimeoutState, which SignOutUtility.signOut
 * calls, resets the flag. A local broadcast reaches only receivers registered inside this process.
 */
package com.valvario.mobile.bud.common.system_util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.content.LocalBroadcastManager;

import com.valvario.mobile.bud.common.BaseActivity;
import com.valvario.mobile.bud.framework.Application;
import com.valvario.mobile.bud.framework.ServiceLocator;
import com.valvario.mobile.shared.session.TimeoutSessionManager;

/**
 * Device helpers: screen size, text size units, the tips overlay state and the session timeout
 * broadcast.
 */
public class AndroidUtil {
    private static boolean timedOut;

    /**
     * Tells every open screen that the session has timed out, once until signing out clears it.
     */
    public static void handleTimeout() {
        if (!timedOut) {
            timedOut = true;
            LocalBroadcastManager.getInstance(ServiceLocator.getInstance().get(Application.class))
                    .sendBroadcast(new Intent(TimeoutSessionManager.timedOutAction));
        }
    }

    public static void clearTimeoutState() {
        timedOut = false;
    }

    public static boolean isLargeScreen(Context context) {
        // The mask keeps just the screen size bits, so both large and extra-large screens pass the
        // comparison.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static float pxToSp(Context context, float px) {
        // Example: 48 px at a scaledDensity of 3 gives 16 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * The drawer stays shut while a tips overlay covers the screen.
     */
    public static void setOverlayShowing(Context context, boolean showing) {
        // Contexts that are not a BaseActivity are ignored.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setNavDrawerLocked(showing);
        }
    }
}
