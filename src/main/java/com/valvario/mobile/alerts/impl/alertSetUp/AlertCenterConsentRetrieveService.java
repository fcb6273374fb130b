/*
 * Sends a SOAP Retrieve request to check whether alert-center consent exists. The XML body comes
 * from a raw template and is posted as text/xml. Unlike the other alert services here, the address
 * is carried by the host, which is the base host followed by the alert_list string resource, and
 * the service path is left empty. The private handler copies the overall status and treats any
 * returned result as proof of consent before deferring to the base callback.
 */
package com.valvario.mobile.alerts.impl.alertSetUp;

import com.valvario.mobile.alerts.ExactTargetServiceParser;
import com.valvario.mobile.alerts.R;
import com.valvario.mobile.alerts.services.alertSetUp.AlertCenterConsentRetrieveRequest;
import com.valvario.mobile.alerts.services.alertSetUp.AlertCenterConsentRetrieveResponse;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;

import java.util.Map;

public class AlertCenterConsentRetrieveService extends Service<AlertCenterConsentRetrieveRequest, AlertCenterConsentRetrieveResponse> {

    @Override
    protected String createServiceUrl() {
        // An empty path, so the endpoint is carried by getHost() instead.
        return "";
    }

    @Override
    protected String getHost() {
        // The alert_list resource string is appended directly to the base host, with no separator
        // added here.
        return super.getHost() + context.getString(R.string.alert_list);
    }

    @Override
    protected int createBodyTemplate() {
        return R.raw.alert_center_consent_retrieve;
    }

    @Override
    protected Map<String, String> createHeaders(Request<AlertCenterConsentRetrieveRequest> request) {
        Map<String, String> headers = super.createHeaders(request);
        // Names the Retrieve operation for the SOAP call.
        headers.put("SOAPAction", "Retrieve");
        return headers;
    }

    @Override
    protected ServiceDeserializer<AlertCenterConsentRetrieveResponse> createDeserializer() {
        return new ExactTargetServiceParser<>(AlertCenterConsentRetrieveResponse.class);
    }


    @Override
    protected String getContentType() {
        return "text/xml; charset=utf-8";
    }

    protected AlertCenterConsentRetrieveService() {
        super(null);
    }

    private class AlertCenterConsentRetrieveServiceHandler extends BaseServiceCallback<AlertCenterConsentRetrieveMessage, AlertCenterConsentRetrieveResponse> {

        @Override
        public void onSuccess(Response<AlertCenterConsentRetrieveResponse> response) {
            // With no body, consented keeps its default of false and status stays null.
            if (response.body != null) {
                //Create the response object containing the necessary values to be displayed to the user
                AlertCenterConsentRetrieveResponse exactTargetServiceResponse = response.body;
                getResponse().status = exactTargetServiceResponse.overallStatus;
                // Consent is inferred from the result count alone, whatever the status says: null
                // or 0 results give false, and 1 or more give true.
                if (exactTargetServiceResponse.results == null || exactTargetServiceResponse.results.size() <= 0) {
                    getResponse().consented = false;
                } else {
                    getResponse().consented = true;
                }
            }
            super.onSuccess(response);
        }


        @Override
        public void onFailure(ServiceError<ResponseStatusCode> error) {
            super.onFailure(error);
        }

        protected AlertCenterConsentRetrieveServiceHandler() {
            super(null, null);
        }

    }


}
