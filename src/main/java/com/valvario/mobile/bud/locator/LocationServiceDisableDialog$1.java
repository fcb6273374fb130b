package com.valvario.mobile.bud.locator;

import android.content.Intent;
import android.view.View;

/**
 * Button handler that opens the system location-source settings screen, then closes the dialog.
 */
class LocationServiceDisableDialog$1 implements View.OnClickListener {
    LocationServiceDisableDialog val$dialog;

    LocationServiceDisableDialog$1(LocationServiceDisableDialog dialog) {
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        // Relies on the dialog's context field, which must already be set or this call fails.
        this.val$dialog.context.startActivity(intent);
        this.val$dialog.dismiss();
    }
}
