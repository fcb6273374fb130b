/*
 * Fetches a subscriber's alert preferences with a SOAP Retrieve call and turns the reply into an
 * AlertPrefMessage. fetchAlertPrefs builds an AlertPrefRequest from the surrogate id, wraps the
 * caller's handler in AlertPrefCallback, and posts both through the base Service. The base Service
 * uses the content type, headers, endpoint resource, body template and parser given here. The
 * reply is parsed into the same BaseAlertResponse type that the alert list uses, and the callback
 * keeps only its first result.
 */
package com.valvario.mobile.alerts.services.AlertPreference;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import com.valvario.mobile.alerts.ExactTargetServiceParser;
import com.valvario.mobile.alerts.R;
import com.valvario.mobile.alerts.models.alert_prefs.AlertPrefs;
import com.valvario.mobile.alerts.models.alertlist.AlertResults;
import com.valvario.mobile.alerts.services.AlertList.BaseAlertResponse;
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

public final class AlertPrefService extends Service<AlertPrefRequest, BaseAlertResponse> {

  public AlertPrefService(Context context) {
    super(context);
  }
/**
 * Each call builds a new request and a new callback, and with it a new AlertPrefMessage, so
 * separate fetches never share a message object.
 */
public final void fetchAlertPrefs(String surrogateId, ServiceCompletionHandler<AlertPrefMessage> completionHandler) {
    AlertPrefRequest prefRequest = new AlertPrefRequest(surrogateId);
    AlertPrefCallback callback = new AlertPrefCallback(completionHandler);
    post(prefRequest, callback);
}

  @NonNull
  @Override
  protected final String getContentType() {
    return "text/xml; charset=utf-8";
  }

  @Override
  protected final Map<String, String> createHeaders(@NonNull Request<AlertPrefRequest> requestData) {
    // Unlike the alert list service, only SOAPAction is added here; no updateBody header is set.
    Map<String, String> headers = super.createHeaders(requestData);
    headers.put("SOAPAction", "Retrieve");
    return headers;
  }

    @NonNull
    @Override
    protected final String createServiceUrl() {
        // The endpoint comes from a string resource, the same one the update services read, not
        // from a fixed path.
        return context.getString(R.string.alert_settings_mobiliser_endpoint);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.alert_prefs;
    }


    @Override
    protected final ServiceDeserializer createDeserializer() {
        return new ExactTargetServiceParser<>(BaseAlertResponse.class);
    }

    public class AlertPrefCallback extends BaseServiceCallback<AlertPrefMessage, BaseAlertResponse> {

        public AlertPrefCallback(ServiceCompletionHandler<AlertPrefMessage> handler) {
            super(new AlertPrefMessage(), handler);
        }

        @Override
        public void onSuccess(Response<BaseAlertResponse> response) {

            if(response.body != null){
                BaseAlertResponse baseAlertResponse= response.body;
                getResponse().overallStatus = baseAlertResponse.overallStatus;
                // Prefs are set only from a present, non-empty Results list.
                if (baseAlertResponse.results != null && !baseAlertResponse.results.isEmpty()) {

                    List<AlertResults> results = baseAlertResponse.results;
                    // Only the first entry is used. For example, a reply with three Results builds
                    // prefs from index 0 and ignores the other two.
                    AlertPrefs alertPrefs = new AlertPrefs(results.get(0));
                    getResponse().prefs = alertPrefs;
                }
            }



            // The handler is notified even when prefs stays null, so callers need to check it
            // before use.
            super.onSuccess(response);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> serviceError) {
            super.onFailure(serviceError);
        }
    }
}
