/*
 * Shows and hides one shared, non-cancelable, indeterminate progress dialog through three
 * Runnables that work on static state. AttachRunnable sets the activity that hosts the dialog and
 * drops any dialog already showing. ShowRunnable replaces any current dialog with a new one on
 * that activity. HideRunnable dismisses it and forgets the activity, so Attach must run again
 * before the next Show. busy tracks whether a dialog is up.
 */
package com.valvario.mobile.xxv0.framework.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.WindowManager;

import com.valvario.mobile.xxv0.framework.security.R;
import com.valvario.mobile.xxv0.framework.util.RBCLogger;
import com.valvario.mobile.xxv0.framework.util.RBCStringUtils;

public class RBCBusyIndicator {

    private final static String TAG = RBCBusyIndicator.class.getName();

    static final RBCLogger logger = RBCLogger.getLogger(TAG);

    /**
     * volatile, so a value written by a runnable is seen by other threads that read it.
     */
    static volatile boolean busy = false;
    static volatile ProgressDialog progressDialog = null;
    static Activity currentActivity;

    static class HideRunnable implements Runnable {
       @Override
       public void run() {
          RBCBusyIndicator.logger.logEntry();
          if (RBCBusyIndicator.progressDialog != null) {
             RBCBusyIndicator.progressDialog.dismiss();
             RBCBusyIndicator.progressDialog = null;
          }

          RBCBusyIndicator.busy = false;
          RBCBusyIndicator.currentActivity = null;
       }
    }

    static class ShowRunnable implements Runnable {
       String message;

       @Override
       public void run() {
          RBCBusyIndicator.logger.logEntry();
          if (RBCBusyIndicator.progressDialog != null) {
             RBCBusyIndicator.progressDialog.dismiss();
             RBCBusyIndicator.progressDialog = null;
          }

          // Uses whatever activity AttachRunnable last stored; after HideRunnable it is null.
          RBCBusyIndicator.progressDialog = new ProgressDialog(RBCBusyIndicator.currentActivity);
          RBCBusyIndicator.progressDialog.setCancelable(false);
          RBCBusyIndicator.progressDialog.setCanceledOnTouchOutside(false);
          RBCBusyIndicator.progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
          RBCBusyIndicator.progressDialog.setIndeterminate(true);
          // A non-empty message is shown with a trailing space, e.g. "Loading" becomes "Loading ";
          // an empty one gets the custom progressdialog layout instead.
          boolean empty = RBCStringUtils.isEmpty(this.message);
          if(!empty) {
             RBCBusyIndicator.progressDialog.setMessage(this.message + " ");
          }

          RBCBusyIndicator.progressDialog.show();
          if(empty) {
             // setContentView runs after show() so the custom layout replaces the dialog's content
             // once it has been built.
             RBCBusyIndicator.progressDialog.setContentView(R.layout.progressdialog);
          }

          RBCBusyIndicator.busy = true;
       }
    }

    static class AttachRunnable implements Runnable {
       Activity activity;

       @Override
       public void run() {
          RBCBusyIndicator.logger.logEntry();
          if (RBCBusyIndicator.progressDialog != null) {
             RBCBusyIndicator.progressDialog.dismiss();
             RBCBusyIndicator.progressDialog = null;
          }

          RBCBusyIndicator.busy = false;
          RBCBusyIndicator.currentActivity = this.activity;
       }
    }
}
