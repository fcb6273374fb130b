package com.valvario.mobile.xxv0.framework.ui;

import android.app.Activity;

/**
 * Dismisses any shown dialog and binds the indicator to a new activity without showing anything.
 */
class RBCBusyIndicator$3 implements Runnable {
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
