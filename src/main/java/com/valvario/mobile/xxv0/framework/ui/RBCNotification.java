package com.valvario.mobile.xxv0.framework.ui;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.valvario.mobile.xxv0.framework.util.RBCLogger;

/**
 * API-level lint checks are suppressed because the runnables call APIs behind SDK checks.
 */
@SuppressLint({"NewApi", "InlinedApi"})
public class RBCNotification {

    private final static String TAG = RBCNotification.class.getName();

    static final RBCLogger logger = RBCLogger.getLogger(TAG);

    // All notification runnables build their dialogs on this activity, so it must be set before
    // they run.
    static Activity activity;

}
