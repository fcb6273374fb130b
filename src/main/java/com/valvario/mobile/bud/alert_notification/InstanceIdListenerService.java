/*
 * Responds to push-token refreshes by restarting the registration services, but only while a user
 * session is active. A linked card starts both the standard and the DI registration. Otherwise the
 * static cardType chooses one of them, and a type that matches neither starts nothing.
 */
package com.valvario.mobile.bud.alert_notification;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.valvario.mobile.bud.activities.PreAuthMainActivity;
import com.valvario.mobile.bud.signin.model.EntityType;
import com.valvario.mobile.shared.service.ServiceEnvironments;

public class InstanceIdListenerService extends InstanceIDListenerService {

    @Override
    public final void onTokenRefresh() {

        // Re-register only while a user session is active.
        if (ServiceEnvironments.getInstance().getUserSessionManager().isSessionActive()) {
            if (PreAuthMainActivity.isLinkedCard) {
                Intent intentNonDI = new Intent(this, RegisterToGCM.class);
                startService(intentNonDI);
                Intent intentDI = new Intent(this, DI_RegisterToGCM.class);
                startService(intentDI);
            } else {
                // cardType is compared with the enum's string form, so it must be non-null
                // whenever the card is not linked.
                if (PreAuthMainActivity.cardType.equals(EntityType.MOBILEBANKING.toString())) {
                    Intent intentNonDI = new Intent(this, RegisterToGCM.class);
                    startService(intentNonDI);
                } else if (PreAuthMainActivity.cardType.equals(EntityType.DI.toString())) {
                    Intent intentDI = new Intent(this, DI_RegisterToGCM.class);
                    startService(intentDI);
                }

            }
        }
    }
}
