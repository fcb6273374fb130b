/*
 * Sends a SOAP Create request that records alert-center consent. The XML body comes from a raw
 * template and is posted as text/xml to the alert settings endpoint. ExactTargetServiceParser
 * reads the reply into AlertCenterConsentAddResponse. The private handler then maps the reply's
 * overall status onto an AlertCenterConsentAddMessage and marks success when that status reads OK.
 * On both success and failure the handler defers to the base callback.
 */
package com.valvario.mobile.alerts.impl.alertSetUp;

import com.valvario.mobile.alerts.ExactTargetServiceParser;
import com.valvario.mobile.alerts.R;
import com.valvario.mobile.alerts.services.alertSetUp.AlertCenterConsentAddRequest;
import com.valvario.mobile.alerts.services.alertSetUp.AlertCenterConsentAddResponse;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;

import java.util.Map;

public class AlertCenterConsentAddService extends Service<AlertCenterConsentAddRequest, AlertCenterConsentAddResponse> {

    @Override
    protected String createServiceUrl() {
        return context.getString(R.string.alert_settings_mobiliser_endpoint);
    }

    @Override
    protected int createBodyTemplate() {
        return R.raw.alert_center_consent_add;
    }

    @Override
    protected Map<String, String> createHeaders(Request<AlertCenterConsentAddRequest> request) {
        Map<String, String> headers = super.createHeaders(request);
        // Adds the operation name to whatever headers the base service already built.
        headers.put("SOAPAction", "Create");
        return headers;
    }

    @Override
    protected ServiceDeserializer<AlertCenterConsentAddResponse> createDeserializer() {
        return new ExactTargetServiceParser<>(AlertCenterConsentAddResponse.class);
    }


    @Override
    protected String getContentType() {
        return "text/xml; charset=utf-8";
    }

    protected AlertCenterConsentAddService() {
        super(null);
    }

    private class AlertCenterConsentAddServiceHandler extends BaseServiceCallback<AlertCenterConsentAddMessage, AlertCenterConsentAddResponse> {

        @Override
        public void onSuccess(Response<AlertCenterConsentAddResponse> response) {
            // With no body, success keeps its default of false and status stays null.
            if (response.body != null) {
                //Create the response object containing the necessary values to be displayed to the user
                AlertCenterConsentAddResponse exactTargetServiceResponse = response.body;
                getResponse().status = exactTargetServiceResponse.overallStatus;
                // The comparison is exact and case-sensitive: "OK" sets success to true, while
                // "ok" or "Error" sets it to false.
                if (getResponse().status.equals("OK")) {
                    getResponse().success = true;
                } else {
                    getResponse().success = false;
                }
            }
            // Reached whether or not a body was present, so the base callback always receives the
            // response.
            super.onSuccess(response);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> error) {
            super.onFailure(error);
        }

        protected AlertCenterConsentAddServiceHandler() {
            super(null, null);
        }

    }


}
