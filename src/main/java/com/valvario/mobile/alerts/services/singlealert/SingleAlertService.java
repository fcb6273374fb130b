/*
 * Fetches one alert over an XML (SOAP-style) request and turns the reply into a
 * SingleAlertMessage. The shared Service base class is configured through overrides: extra
 * headers, a fixed service path, a raw payload template, an ExactTargetServiceParser for
 * BaseAlertResponse, and an XML content type. The nested SingleAlertCallback reads the parsed
 * body, builds an Alerts from the first result using a live Context, and stores it with the
 * overall status before passing the response on to the base callback. The callback's context is
 * held in a static weak reference, so all callback instances share the most recently supplied
 * context.
 */
package com.valvario.mobile.alerts.services.singlealert;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.alerts.ExactTargetServiceParser;
import com.valvario.mobile.alerts.R;
import com.valvario.mobile.alerts.models.Alerts;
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

import java.lang.ref.WeakReference;
import java.util.Map;

public final class SingleAlertService extends Service<SingleAlertRequest, BaseAlertResponse> {
    public SingleAlertService(Context context) {
        super(context);
    }

    @Override
    protected final Map<String, String> createHeaders(Request<SingleAlertRequest> request) {
        Map<String, String> headers = super.createHeaders(request);
        // The SOAP action header names the Retrieve operation; both headers are added on top of
        // whatever the base class returns.
        headers.put("SOAPAction", "Retrieve");
        headers.put("updateBody", "YES");
        return headers;
    }

    @Override
    protected final String createServiceUrl() {
        return "/ip/ps/mobiliser/DPMobileAlerts";
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        return R.raw.single_alert_payload2;
    }

    @Override
    protected final ServiceDeserializer createDeserializer() {
        return new ExactTargetServiceParser<>(BaseAlertResponse.class);
    }

    @Override
    protected final String getContentType() {
        return "text/xml; charset=utf-8";
    }

    public static class SingleAlertCallback extends BaseServiceCallback<SingleAlertMessage, BaseAlertResponse> {
        /**
         * Static, so each new callback overwrites the context seen by every earlier one. Weak, so
         * a destroyed Activity can be collected; onSuccess then skips parsing.
         */
        static WeakReference<Context> contextRef;

        public SingleAlertCallback(Context context, ServiceCompletionHandler<SingleAlertMessage> completionHandler) {
            super(new SingleAlertMessage(), completionHandler);
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onSuccess(Response<BaseAlertResponse> response) {
            // When the context is gone or the body is missing, nothing is filled in and the
            // handler gets a message whose alerts and resultMessage are still null.
            if (contextRef.get() != null && response.body != null) {
                BaseAlertResponse body = response.body;
                getResponse().resultMessage = body.overallStatus;
                if (body.results != null) {
                    new StringBuilder("Alerts parsed:").append(response.body.results.size());
                    // Only the first result is used
                    for (AlertResults alert : body.results) {
                        Alerts alerts = new Alerts(alert);
                        alerts.populateFields(contextRef.get());
                        // The loop stops after one pass. With results [a, b], only a becomes the
                        // Alerts; an empty list leaves alerts null.
                        getResponse().alerts = alerts;
                        break;
                    }
                }
            }
            // Runs on every success path, including the ones that parsed nothing, so the base
            // callback always sees the response.
            super.onSuccess(response);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> error) {
            super.onFailure(error);
        }
    }
}
