package com.valvario.mobile.bud.locator;

import android.view.View;

/**
 * Button handler that only closes the dialog and leaves location settings unchanged.
 */
class LocationServiceDisableDialog$2 implements View.OnClickListener {
    LocationServiceDisableDialog val$dialog;

    LocationServiceDisableDialog$2(LocationServiceDisableDialog dialog) {
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.val$dialog.dismiss();
    }
}
