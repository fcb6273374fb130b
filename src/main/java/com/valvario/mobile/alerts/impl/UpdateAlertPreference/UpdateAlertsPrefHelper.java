/*
 * Turns a successful alert-preference update response into alert preferences. The nested callback
 * takes the first result in the response body, wraps it in AlertPrefs and stores it on the message
 * it is building. It then hands control back to the base callback.
 */
package com.valvario.mobile.alerts.impl.UpdateAlertPreference;

import com.valvario.mobile.alerts.models.alert_prefs.AlertPrefs;
import com.valvario.mobile.alerts.models.alertlist.AlertResults;
import com.valvario.mobile.alerts.services.UpdateAlertPreferene.UpdateAlertPrefResponse;
import com.valvario.mobile.alerts.services.UpdateAlertPreferene.UpdateAlertsPrefMessage;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.service.BaseServiceCallback;

public class UpdateAlertsPrefHelper {
    public static class UpdateAlertPrefHandler extends BaseServiceCallback<UpdateAlertsPrefMessage, UpdateAlertPrefResponse> {
        @Override
        public void onSuccess(Response<UpdateAlertPrefResponse> response) {
            // Preferences are set only when both the body and a non-empty result list are present;
            // otherwise the response keeps whatever prefs it already had.
            if (response.body != null && response.body.results != null && !response.body.results.isEmpty()) {
                // Only the first result is used, and any further entries in the list are ignored.
                AlertResults results = response.body.results.get(0);
                AlertPrefs prefs = new AlertPrefs(results);
                getResponse().prefs = prefs;
            }
            // Runs even when no prefs were set, so the base callback still does its success
            // handling.
            super.onSuccess(response);
        }

        protected UpdateAlertPrefHandler() {
            super(null, null);
        }
    }
}
