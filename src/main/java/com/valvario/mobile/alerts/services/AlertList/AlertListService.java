/*
 * Sends a SOAP Retrieve request for the alert list and turns the reply envelope into an
 * AlertListMessage. The base Service builds the call from the parts overridden here: an XML
 * content type, extra headers, a relative service path, a raw body template, and an
 * ExactTargetServiceParser bound to BaseAlertResponse. AlertlistCallback then copies the overall
 * status, wraps each result in an Alerts object in reversed order, and only then hands the message
 * to the base callback.
 */
package com.valvario.mobile.alerts.services.AlertList;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import com.valvario.mobile.alerts.ExactTargetServiceParser;
import com.valvario.mobile.alerts.R;
import com.valvario.mobile.alerts.models.Alerts;
import com.valvario.mobile.alerts.models.alertlist.AlertResults;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class AlertListService extends Service<AlertListRequest, BaseAlertResponse> {

    public AlertListService(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected final String getContentType() {
        return "text/xml; charset=utf-8";
    }

    @Override
    protected final Map<String, String> createHeaders(@NonNull Request<AlertListRequest> requestData) {
        // Starts from the base headers so the shared ones are kept. Map.put adds the two entries
        // below, or replaces any base entry with the same key.
        Map<String, String> headers = super.createHeaders(requestData);
        headers.put("SOAPAction", "Retrieve");
        headers.put("updateBody", "YES");
        return headers;
    }

    @NonNull
    @Override
    protected final String createServiceUrl() {
        return "/ip/ps/mobiliser/DPMobileAlerts";
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.alertlistpayload2;
    }

    @Override
    protected final ServiceDeserializer createDeserializer() {
        return new ExactTargetServiceParser<>(BaseAlertResponse.class);
    }

    /**
     * This is a non-static inner class, so it can only be created through a service instance, for
     * example service.new AlertlistCallback(handler).
     */
    public class AlertlistCallback extends BaseServiceCallback<AlertListMessage, BaseAlertResponse> {

        public AlertlistCallback(ServiceCompletionHandler<AlertListMessage> handler) {
            super(new AlertListMessage(), handler);
        }

        @Override
        public void onSuccess(Response<BaseAlertResponse> response) {

            // A null body leaves both overallStatus and alerts unset, but the handler is still
            // notified through super.onSuccess below.
            if(response.body != null){
                BaseAlertResponse baseAlertResponse= response.body;
                getResponse().overallStatus = baseAlertResponse.overallStatus;
                if (baseAlertResponse.results != null) {
                    new StringBuilder("Alerts parsed:").append(response.body.results.size());
                    List<Alerts> alertsList=new ArrayList<>();
                    // results is the same list object held by the response body, so the reverse
                    // below also reorders response.body.results in place.
                    List<AlertResults> results = baseAlertResponse.results;
                    // Newest alerts first
                    Collections.reverse(results);
                    for(AlertResults alertResults: results){
                        Alerts alerts=new Alerts(alertResults);
                        alertsList.add(alerts);
                    }
                    // An empty results list still produces an empty, non-null alerts list. Only a
                    // missing list leaves alerts null.
                    getResponse().alerts=alertsList;
                }
            }



            // Runs last so the handler receives the message after it has been filled.
            super.onSuccess(response);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> serviceError) {
            super.onFailure(serviceError);
        }
    }
}
