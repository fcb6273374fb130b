/*
 * Dialog whose layout is named by the FragmentContentView annotation and which keeps the context
 * it was built with. Its two nested click listeners each hold a dialog reference: one opens the
 * system location-source settings through that context and then dismisses, and the other only
 * dismisses. Nothing in the class attaches the listeners to views.
 */
package com.valvario.mobile.bud.locator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;

@FragmentContentView(viewId = R.layout.location_service_disable_dialog)
public class LocationServiceDisableDialog extends Dialog {
    Context context;

    /**
     * Passes the context to Dialog and keeps it for the settings button.
     */
    protected LocationServiceDisableDialog(Context context) {
        super(context);
        this.context = context;
    }

    static class OpenLocationSettingsListener implements View.OnClickListener {
        LocationServiceDisableDialog dialog;

        OpenLocationSettingsListener(LocationServiceDisableDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // This action string is the value of Settings.ACTION_LOCATION_SOURCE_SETTINGS, the
            // screen where location providers are switched on.
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            // Uses the context the dialog was constructed with.
            this.dialog.context.startActivity(intent);
            // Dismissing after the launch means the dialog is gone when the user returns from
            // settings.
            this.dialog.dismiss();
        }
    }

    static class DismissListener implements View.OnClickListener {
        LocationServiceDisableDialog dialog;

        DismissListener(LocationServiceDisableDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            this.dialog.dismiss();
        }
    }
}
