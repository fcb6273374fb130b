package com.valvario.mobile.xxv0.framework.ui;

class RBCBusyIndicator$1 implements Runnable {
   /**
    * Hides the busy dialog, if one is shown, and forgets the activity it was attached to.
    */
   @Override
   public void run() {
      RBCBusyIndicator.logger.logEntry();
      if (RBCBusyIndicator.progressDialog != null) {
         RBCBusyIndicator.progressDialog.dismiss();
         RBCBusyIndicator.progressDialog = null;
      }

      // Cleared even when no dialog existed, so the state always ends idle.
      RBCBusyIndicator.busy = false;
      RBCBusyIndicator.currentActivity = null;
   }
}
