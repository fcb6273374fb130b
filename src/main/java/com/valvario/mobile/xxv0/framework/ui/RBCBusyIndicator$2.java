package com.valvario.mobile.xxv0.framework.ui;

import android.app.ProgressDialog;

import com.valvario.mobile.xxv0.framework.security.R;
import com.valvario.mobile.xxv0.framework.util.RBCStringUtils;

class RBCBusyIndicator$2 implements Runnable {
   String message;

   @Override
   public void run() {
      RBCBusyIndicator.logger.logEntry();
      if (RBCBusyIndicator.progressDialog != null) {
         RBCBusyIndicator.progressDialog.dismiss();
         RBCBusyIndicator.progressDialog = null;
      }

      // Needs currentActivity to be set first; the attach runnable sets it.
      RBCBusyIndicator.progressDialog = new ProgressDialog(RBCBusyIndicator.currentActivity);
      // Not cancelable by back or by an outside touch, so only the hide runnable can close it.
      RBCBusyIndicator.progressDialog.setCancelable(false);
      RBCBusyIndicator.progressDialog.setCanceledOnTouchOutside(false);
      RBCBusyIndicator.progressDialog.getWindow().clearFlags(2);
      RBCBusyIndicator.progressDialog.setIndeterminate(true);
      boolean empty = RBCStringUtils.isEmpty(this.message);
      if(!empty) {
         // A trailing space is added after the message.
         RBCBusyIndicator.progressDialog.setMessage(this.message + " ");
      }

      RBCBusyIndicator.progressDialog.show();
      // With no message, the custom layout replaces the content after show, once the dialog window
      // exists.
      if(empty) {
         RBCBusyIndicator.progressDialog.setContentView(R.layout.progressdialog);
      }

      RBCBusyIndicator.busy = true;
   }
}
