/*
 * Keeps the application's current-activity field pointing at the resumed activity: onCreate caches
 * the application object, onResume records this activity, and onPause and onDestroy clear it.
 */
package com.valvario.mobile.xxv0.framework.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Wrapper around Activity class for our custom reuse
 */
public class RBCBaseActivity extends Activity {

    protected RBCBaseApp app;

    /**
     * Clears the field only while it still refers to this activity, so an activity resumed since
     * then keeps its claim.
     */
    private void unregisterActivity() {
        Activity currentActivity = app.currentActivity;
        if (currentActivity != null && currentActivity.equals(this)) {
            app.currentActivity = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (app != null) {
            app.currentActivity = this;
        }
    }

    @Override
    protected void onPause() {
        unregisterActivity();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterActivity();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless the app's Application is an RBCBaseApp.
        app = (RBCBaseApp) getApplicationContext();
    }

}
