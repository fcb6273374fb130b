package com.valvario.mobile.xxv0.framework.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import com.valvario.mobile.xxv0.framework.util.RBCLogger;

public class RBCBusyIndicator {

    /**
     * The fully qualified class name serves as the log tag.
     */
    private final static String TAG = RBCBusyIndicator.class.getName();

    static final RBCLogger logger = RBCLogger.getLogger(TAG);

    /**
     * Shared with the runnables below, which read and write it on whichever thread runs them.
     */
    static volatile boolean busy = false;
    static volatile ProgressDialog progressDialog = null;
    /**
     * Set by the attach runnable and used as the dialog's context by the show runnable.
     */
    static Activity currentActivity;

}
