/*
 * Shared base for the preference update services. Each subclass supplies only its body template,
 * while this class sets the SOAP Update action header, the settings endpoint resource, the XML
 * content type and a parser bound to UpdateAlertPrefResponse. UpdateAlertPrefCallback reads the
 * parsed reply and fills an UpdateAlertsPrefMessage with either the returned preferences or a
 * failure flag. The base callback then notifies the handler.
 */
package com.valvario.mobile.alerts.services.UpdateAlertPreferene;

import android.content.Context;
import android.support.annotation.NonNull;

import com.valvario.mobile.alerts.ExactTargetServiceParser;
import com.valvario.mobile.alerts.R;
import com.valvario.mobile.alerts.models.alert_prefs.AlertPrefs;
import com.valvario.mobile.alerts.models.alertlist.AlertResults;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;

import java.util.List;
import java.util.Map;

public abstract class UpdateAlertBaseService extends Service<UpdateAlertsPrefRequest, UpdateAlertPrefResponse> {

    public UpdateAlertBaseService(@NonNull Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createHeaders(@NonNull Request<UpdateAlertsPrefRequest> requestData) {
        Map<String, String> headers = super.createHeaders(requestData);
        headers.put("SOAPAction", "Update");
        return headers;
    }


    @NonNull
    @Override
    protected String createServiceUrl() {
        return context.getString(R.string.alert_settings_mobiliser_endpoint);
    }

    @Override
    protected ServiceDeserializer createDeserializer() {
        return new ExactTargetServiceParser<>(UpdateAlertPrefResponse.class);
    }

    @NonNull
    @Override
    protected String getContentType() {
        return "text/xml; charset=utf-8";
    }


    /**
     * This is a non-static inner class, so it is created through an update service instance, and
     * each one owns a new UpdateAlertsPrefMessage.
     */
    public class UpdateAlertPrefCallback extends BaseServiceCallback<UpdateAlertsPrefMessage, UpdateAlertPrefResponse> {


        public UpdateAlertPrefCallback(ServiceCompletionHandler<UpdateAlertsPrefMessage> handler) {
            super(new UpdateAlertsPrefMessage(), handler);
        }

        @Override
        public void onSuccess(Response<UpdateAlertPrefResponse> response) {

            if(response.body != null){
                UpdateAlertPrefResponse updateAlertResponse= response.body;
                // Success needs a non-empty Results list and a StatusCode equal to ok in any
                // letter case, such as OK or Ok. Only then are prefs built from the first entry.
                if (updateAlertResponse.results != null && !updateAlertResponse.results.isEmpty() && updateAlertResponse.statusCode.equalsIgnoreCase("ok")) {
                    List<AlertResults> results = updateAlertResponse.results;
                    AlertPrefs alertPrefs = new AlertPrefs(results.get(0));
                    getResponse().prefs = alertPrefs;
                }else{
                    // In every other case, failed is set only when a ValueError element was
                    // parsed. A reply without one leaves prefs null and failed false.
                    if (updateAlertResponse.valueError != null){
                        getResponse().failed = true;

                    }
                }
            }



            // Runs after the message is filled, so the handler sees prefs or failed as set above.
            super.onSuccess(response);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> serviceError) {
            super.onFailure(serviceError);
            // failed becomes true only after super.onFailure has returned, so any reading of the
            // message inside the base callback happens before this flag is set.
            getResponse().failed = true;
        }
    }
}
