/*
 * Update service for the mobile number preference. It reuses everything from
 * UpdateAlertBaseService and only selects the number body template raw resource.
 */
package com.valvario.mobile.alerts.services.UpdateAlertPreferene;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import com.valvario.mobile.alerts.R;

public class UpdatePhoneService extends UpdateAlertBaseService {

    public UpdatePhoneService(@NonNull Context context) {
        super(context);
    }


    @Override
    @RawRes
    protected int createBodyTemplate() {
        return R.raw.alert_prefs_number_update;
    }
}
