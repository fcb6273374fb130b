/*
 * Sends an update call that flags one alert item as read and deleted. markItem builds the request
 * and a callback and hands both to the inherited post. The overridden hooks supply the endpoint
 * path, the SOAP headers, the text/xml content type, the body template and a parser for
 * MarkItemResponse. The callback copies the parsed status into a MarkItemMessage and then passes
 * control to the base callback.
 */
package com.valvario.mobile.alerts.services.markitem;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.alerts.ExactTargetServiceParser;
import com.valvario.mobile.alerts.R;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;

import java.util.Map;

/**
 * Concrete implementation of a Service, calls the Alert Read/Delete Service.
 */
public final class MarkItemService extends Service<MarkItemRequest, MarkItemResponse>
{
    public MarkItemService(Context context)
    {
        super(context);
    }

    public final void markItem(String clientId, String surrogateId, String accountNumber, String transactionId, ServiceCompletionHandler<MarkItemMessage> handler)
    {
        // Read and delete are both fixed to "True", so a caller cannot request one without the
        // other.
        MarkItemRequest request = new MarkItemRequest(clientId, "True", "True", surrogateId, accountNumber, transactionId);
        MarkItemCallback callback = new MarkItemCallback(handler);
        post(request, callback);
    }

    @Override
    protected final String createServiceUrl()
    {
        // DP version of the alert service
        return "/ip/ps/mobiliser/DPMobileAlerts";
    }

    @Override
    protected final Map<String, String> createHeaders(Request<MarkItemRequest> request) {
        // Starts from the base headers and adds the SOAP action Update plus the updateBody flag.
        Map<String, String> headers = super.createHeaders(request);
        headers.put("SOAPAction", "Update");
        headers.put("updateBody", "YES");
        return headers;
    }

    @Override
    protected final ServiceDeserializer createDeserializer()
    {
        return new ExactTargetServiceParser<>(MarkItemResponse.class);
    }

    @Override
    @RawRes protected final int createBodyTemplate()
    {
        return R.raw.alert_payload_delete_markread3;
    }

    @Override
    protected final String getContentType()
    {
        // the SAML service uses application/xml instead
        return "text/xml; charset=utf-8";
    }

    /**
     * Being static, it holds no reference to the service; it can read the package-private fields
     * of MarkItemResponse because both are in the same package.
     */
    public static class MarkItemCallback extends BaseServiceCallback<MarkItemMessage, MarkItemResponse> {
        public MarkItemCallback(ServiceCompletionHandler<MarkItemMessage> handler) {
            super(new MarkItemMessage(), handler);
        }

        @Override public void onSuccess(Response<MarkItemResponse> response) {
            // With a null body the message keeps its defaults, but success is still reported
            // through the base callback.
            if (response.body != null) {
                getResponse().overallStatus = response.body.overallStatus;
                getResponse().setStatusCode(response.body.statusCode);
            }
            super.onSuccess(response);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> error) {
            super.onFailure(error);

        }
    }
}
