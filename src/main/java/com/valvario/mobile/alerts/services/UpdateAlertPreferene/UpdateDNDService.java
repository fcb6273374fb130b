/*
 * Update service for do-not-disturb settings. It reuses everything from UpdateAlertBaseService and
 * only selects the DND body template raw resource.
 */
package com.valvario.mobile.alerts.services.UpdateAlertPreferene;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import com.valvario.mobile.alerts.R;

public class UpdateDNDService extends UpdateAlertBaseService {

    public UpdateDNDService(@NonNull Context context) {
        super(context);
    }


    @Override
    @RawRes
    protected int createBodyTemplate() {
        return R.raw.alert_prefs_dnd_update;
    }
}
