/*
 * Retrieves the set-up details of one alert over SOAP. retrieveAlertSetUp posts a request built
 * from the alert ID, using the alert_details raw template, the settings endpoint and a Retrieve
 * SOAPAction. The reply is parsed into a BaseAlertResponse. AlertSetUpCallback turns its results
 * into BankingAlertSetUpDetails on a fresh AlertSetUpMessage. It then hands control to the base
 * callback, which was given the caller's completion handler.
 */
package com.valvario.mobile.alerts.impl.alertSetUp;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.alerts.ExactTargetServiceParser;
import com.valvario.mobile.alerts.R;
import com.valvario.mobile.alerts.models.alertSetup.BankingAlertSetUpDetails;
import com.valvario.mobile.alerts.models.alertlist.AlertResults;
import com.valvario.mobile.alerts.services.AlertList.BaseAlertResponse;
import com.valvario.mobile.alerts.services.alertSetUp.AlertSetUpRequest;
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

public class AlertSetUpService extends Service<AlertSetUpRequest, BaseAlertResponse> {

    public AlertSetUpService(Context context) { super(context); }
    /**
     * Each call makes a new callback, and with it a new AlertSetUpMessage, so separate lookups do
     * not share results.
     */
    public final void retrieveAlertSetUp(final String alertID, final ServiceCompletionHandler<AlertSetUpMessage> handler) {
        post(new AlertSetUpRequest(alertID), new AlertSetUpCallback(handler));
    }
    @Override
    protected Map<String, String> createHeaders(Request<AlertSetUpRequest> request) {
        Map<String, String> headers = super.createHeaders(request);
        headers.put("SOAPAction", "Retrieve");
        return headers;
    }

    @Override
    protected String createServiceUrl() {
        return context.getString(R.string.alert_settings_mobiliser_endpoint);
    }

    @Override
    protected
    @RawRes
    int createBodyTemplate() {
        return R.raw.alert_details;
    }

    @Override
    protected ServiceDeserializer createDeserializer() {
        return new ExactTargetServiceParser<>(BaseAlertResponse.class);
    }

    @Override
    protected String getContentType() {
        return "text/xml; charset=utf-8";
    }

    public class AlertSetUpCallback extends BaseServiceCallback<AlertSetUpMessage, BaseAlertResponse> {
        public AlertSetUpCallback(ServiceCompletionHandler<AlertSetUpMessage> handler) {
            // The message is created here and filled in by onSuccess, and the handler receives it
            // through the base callback.
            super(new AlertSetUpMessage(), handler);
        }

        @Override
        public void onSuccess(Response<BaseAlertResponse> response) {
            if (response.body != null) {
                BaseAlertResponse exactTargetServiceResponse = response.body;
                getResponse().status = exactTargetServiceResponse.overallStatus;
                // When results is null, alertSetUpDetails stays null; an empty list instead yields
                // an empty, non-null list.
                if (exactTargetServiceResponse.results != null) {
                    new StringBuilder().append("Alerts parsed:").append(response.body.results.size());
                    List<BankingAlertSetUpDetails> alertSetUpDetails = new ArrayList<>();
                    // Builds one detail object per result, in list order: three results give a
                    // three-element list.
                    for (AlertResults alert : exactTargetServiceResponse.results) {
                        alertSetUpDetails.add(new BankingAlertSetUpDetails(alert));
                    }
                    getResponse().alertSetUpDetails = alertSetUpDetails;
                }
            }
            // Runs even without a body, in which case status and details both stay null.
            super.onSuccess(response);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> error) {
            super.onFailure(error);
        }
    }
}
