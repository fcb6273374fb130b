/*
 * Fetches a user's credit-card alert settings with a SOAP Retrieve call. The body comes from a raw
 * XML template, the headers mark the call as a Retrieve, and the reply is read into a
 * BaseAlertResponse by an ExactTargetServiceParser. The inner callback copies the reply's overall
 * status onto the shared CCAlertSetupMessage and wraps each returned AlertResults in a
 * CCAlertDetails. It then passes control to the base callback.
 */
package com.valvario.mobile.alerts.impl.creditcardalert_setup;

import android.support.annotation.RawRes;

import com.valvario.mobile.alerts.ExactTargetServiceParser;
import com.valvario.mobile.alerts.R;
import com.valvario.mobile.alerts.models.alertlist.AlertResults;
import com.valvario.mobile.alerts.models.creditcardalert_setup.CCAlertDetails;
import com.valvario.mobile.alerts.services.AlertList.BaseAlertResponse;
import com.valvario.mobile.alerts.services.creditcardalert_setup.CCAlertSetupRequest;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CCAlertSetupService extends Service<CCAlertSetupRequest, BaseAlertResponse> {

    protected CCAlertSetupService() {
        super(null);
    }

    @Override
    protected String getContentType() {
        return "text/xml; charset=utf-8";
    }

    @Override
    protected String getHost() {
        // The base URL plus the alert-list path from a string resource, so it needs a non-null context.
        return super.getHost() + context.getString(R.string.alert_list);
    }

    @Override
    @RawRes
    protected int createBodyTemplate(){
        // Raw resource holding the XML envelope posted as the request body.
        return R.raw.creditcard_alerts;
    }


    @Override
    protected Map<String, String> createHeaders(Request<CCAlertSetupRequest> request) {
        // Starts from the base headers and adds the SOAPAction entry, so the endpoint runs the
        // post as a Retrieve operation.
        Map<String, String> headerMap = super.createHeaders(request);
        String headerValue = "Retrieve";
        headerMap.put("SOAPAction", headerValue);

        return headerMap;
    }

    @Override
    protected ServiceDeserializer createDeserializer() {
        // The reply is XML, read into BaseAlertResponse by the ExactTarget parser.
        return new ExactTargetServiceParser<>(BaseAlertResponse.class);
    }

    @Override
    protected String createServiceUrl() {
        // Empty path, so the request goes to the alert-list address as it stands.
        return "";
    }

    public class CCAlertSetupCallback extends BaseServiceCallback<CCAlertSetupMessage, BaseAlertResponse> {

        protected CCAlertSetupCallback() {
            super(null, null);
        }

        @Override
        public void onSuccess(Response<BaseAlertResponse> response) {
            // With no body, status and alerts keep whatever they held and only the base callback
            // runs.
            if (response.body != null) {
                BaseAlertResponse responseDetails = response.body;
                getResponse().status = responseDetails.overallStatus;
                // The alert list is replaced only when results are present; otherwise alerts keeps
                // its earlier value, which may be null.
                if (responseDetails.results != null) {
                    StringBuilder resultCount = new StringBuilder().append("Alerts parsed:").append(response.body.results.size());
                    List<CCAlertDetails> alertList = new ArrayList<>();

                    // Each result becomes one CCAlertDetails, in the order the reply lists them.
                    for (AlertResults alertResults : responseDetails.results) {
                        CCAlertDetails alertDetails = new CCAlertDetails(alertResults);
                        alertList.add(alertDetails);
                    }

                    getResponse().alerts = alertList;
                }

            }
            // Called last, once status and alerts are set, and also when the body was null.
            super.onSuccess(response);
        }


        @Override
        public void onFailure(ServiceError<ResponseStatusCode> serviceError) {

            // Failures go straight to the base callback; nothing on the message is set.
            super.onFailure(serviceError);
        }

    }

}
