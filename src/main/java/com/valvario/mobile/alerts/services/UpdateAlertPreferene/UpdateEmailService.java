/*
 * Update service for the email address preference. It reuses everything from
 * UpdateAlertBaseService and only selects the email body template raw resource.
 */
package com.valvario.mobile.alerts.services.UpdateAlertPreferene;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import com.valvario.mobile.alerts.R;

public class UpdateEmailService extends UpdateAlertBaseService {

    public UpdateEmailService(@NonNull Context context) {
        super(context);
    }


    @Override
    @RawRes
    protected int createBodyTemplate() {
        return R.raw.alert_prefs_email_update;
    }
}
