/*
 * Sends a SOAP Update for an alert's set-up, using the alert_details_update raw template, the
 * settings endpoint, an Update SOAPAction and a text/xml body. Replies are parsed into
 * UpdateAlertPrefResponse. AlertSetUpUpdateServiceHandler then fills an AlertSetUpMessage with the
 * reply's status code and one BankingAlertSetUpDetails per returned result, so callers get the
 * same message type as after a set-up lookup. The class and its overrides are final, so
 * subclassing cannot change these request settings.
 */
package com.valvario.mobile.alerts.impl.alertSetUp;

import android.content.Context;

import com.valvario.mobile.alerts.ExactTargetServiceParser;
import com.valvario.mobile.alerts.R;
import com.valvario.mobile.alerts.models.alertSetup.BankingAlertSetUpDetails;
import com.valvario.mobile.alerts.models.alertlist.AlertResults;
import com.valvario.mobile.alerts.services.UpdateAlertPreferene.UpdateAlertPrefResponse;
import com.valvario.mobile.alerts.services.alertSetUp.AlertSetUpUpdateRequest;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AlertSetUpUpdateService extends Service<AlertSetUpUpdateRequest, UpdateAlertPrefResponse> {


    public AlertSetUpUpdateService(Context context) { super(context); }

    @Override
    protected final Map<String, String> createHeaders(Request<AlertSetUpUpdateRequest> request) {
        Map<String, String> headers = super.createHeaders(request);
        headers.put("SOAPAction", "Update");
        return headers;
    }

    @Override
    protected final int createBodyTemplate() {
        return R.raw.alert_details_update;
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.alert_settings_mobiliser_endpoint);
    }

    @Override
    protected final ServiceDeserializer<UpdateAlertPrefResponse> createDeserializer() {
        return new ExactTargetServiceParser<>(UpdateAlertPrefResponse.class);
    }

    @Override
    protected final String getContentType() {
        return "text/xml; charset=utf-8";
    }

    public class AlertSetUpUpdateServiceHandler extends BaseServiceCallback<AlertSetUpMessage, UpdateAlertPrefResponse> {
        public AlertSetUpUpdateServiceHandler(ServiceCompletionHandler<AlertSetUpMessage> handler) {
            // Each handler starts with its own empty AlertSetUpMessage, which the base callback
            // receives along with the caller's handler.
            super(new AlertSetUpMessage(), handler);
        }

        @Override
        public void onSuccess(Response<UpdateAlertPrefResponse> response) {
            if (response.body != null) {
                UpdateAlertPrefResponse exactTargetServiceResponse = response.body;
                // Status is taken from statusCode rather than overallStatus, so this message's
                // status reflects a different response field than after a lookup.
                getResponse().status = exactTargetServiceResponse.statusCode;
                // A null results list leaves alertSetUpDetails null, while an empty list gives an
                // empty one.
                if (exactTargetServiceResponse.results != null) {
                    new StringBuilder().append("Alerts parsed:").append(response.body.results.size());
                    List<BankingAlertSetUpDetails> alertSetUpDetails = new ArrayList<>();
                    // Builds one detail object per result and keeps the reply's order: two results
                    // give two details.
                    for (AlertResults alert : exactTargetServiceResponse.results) {
                        alertSetUpDetails.add(new BankingAlertSetUpDetails(alert));
                    }
                    getResponse().alertSetUpDetails = alertSetUpDetails;
                }
            }
            // Reached even without a body, so the base callback always runs its success handling.
            super.onSuccess(response);
        }


        @Override
        public void onFailure(ServiceError<ResponseStatusCode> error) {
            super.onFailure(error);
        }

    }


}
