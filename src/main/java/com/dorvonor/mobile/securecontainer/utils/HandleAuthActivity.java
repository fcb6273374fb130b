/*
 * Asks the system to confirm the device lock credential as soon as this screen is created, and
 * when the user confirms it, stores the current time as the unlock time through
 * PreferencesHelperImpl. The DeviceLevelAuthManager singleton's resultCallback field is the state
 * shared with the rest of the app. It is set back to null both when the prompt cannot be launched
 * and when its result arrives, and the activity then finishes.
 */
package com.dorvonor.mobile.securecontainer.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.dorvonor.mobile.securecontainer.BuildConfig;
import com.dorvonor.mobile.securecontainer.PreferenceStore.PreferencesHelperImpl;
import com.dorvonor.mobile.securecontainer.R;
import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.IDeviceLevelAuthenticationResultCallback;
import com.dorvonor.mobile.securecontainer.integration.implementations.DeviceLevelAuthManager;
import com.dorvonor.mobile.securecontainer.service.ServicesFactoryImpl;

public class HandleAuthActivity extends Activity {
    private static final String TAG = HandleAuthActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_handle_auth);

        try {
            // KeyguardManager returns no intent when the device has no secure lock, so the launch
            // below then fails into the catch block.
            KeyguardManager kmgr = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            Intent intent = kmgr.createConfirmDeviceCredentialIntent(
                    getString(R.string.DeviceLevelPasscodeTitle),
                    getString(R.string.DeviceLevelPasscodeInstruction));

            // This request code must match the case in onActivityResult, or the result is ignored
            // and the activity stays open.
            startActivityForResult(intent, 12443);

        } catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();

            // The credential screen could not be shown (e.g. the device has no secure lock): nothing
            // was confirmed, so close without recording an unlock time
            IDeviceLevelAuthenticationResultCallback result_callback = DeviceLevelAuthManager.getInstance().resultCallback;
            // The manager is reset here just as after a real result, so it holds no callback once
            // this screen closes.
            DeviceLevelAuthManager.getInstance().resultCallback = null;
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything, and other items get the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 12443 is handled; any other request code neither clears the callback nor
        // finishes.
        switch (requestCode){
            case 12443:
                // The unlock time is stored in epoch milliseconds, taken when the result arrives,
                // not when the prompt opened.
                if (resultCode == RESULT_OK) {
                    IDeviceLevelAuthenticationResultCallback result_callback = DeviceLevelAuthManager.getInstance().resultCallback;
                    new ServicesFactoryImpl();
                    PreferencesHelperImpl preferencesHelper = new PreferencesHelperImpl();
                    preferencesHelper.setUnlockTime(System.currentTimeMillis());

                } else if (resultCode == RESULT_CANCELED) {
                    IDeviceLevelAuthenticationResultCallback result_callback = DeviceLevelAuthManager.getInstance().resultCallback;
                }

                // Reached for every result code, including ones other than OK and CANCELED.
                DeviceLevelAuthManager.getInstance().resultCallback = null;
                finish();
            break;
        }
    }

}
