/*
 * Update service for the suspend alerts preference. It reuses everything from
 * UpdateAlertBaseService and only selects the suspend body template raw resource.
 */
package com.valvario.mobile.alerts.services.UpdateAlertPreferene;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import com.valvario.mobile.alerts.R;

public class UpdateSuspendService extends UpdateAlertBaseService {

    public UpdateSuspendService(@NonNull Context context) {
        super(context);
    }


    @Override
    @RawRes
    protected int createBodyTemplate() {
        return R.raw.alert_prefs_suspend_update;
    }
}
