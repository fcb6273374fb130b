/*
 * Sends a user's rating of an answer to a remote JSON service and hands the rating from the reply
 * to a completion handler. runAsync packs its arguments into a rate request tagged with the
 * rating-request method name and posts it. The base Service builds the call from the URL, raw body
 * template and content type returned by the overrides here, then decodes the reply with the JSON
 * parser. RateListHandler takes the decoded body, stamps a success status on it, copies the rating
 * into its message and passes control to the base callback.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.IntelliResponseRate;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.parser.Status;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.intelliresponse.IntelliResponseMethods;

public final class IRRateService extends Service<IntelliResponseRateRequest, IntelliResponseRateResponse> {
    public IRRateService(Context context) {
        super(context);
    }

    /**
     * The method name is fixed here rather than taken from the caller, so every call made through
     * this method is a rating request.
     */
    public final void runAsync(String clientAppCode, String language, String responseId, String uuid, int ratingValue, int sourceId, String question, ServiceCompletionHandler<IntelliResponseRateMessage> handler) {
        IntelliResponseRateRequest request =
                new IntelliResponseRateRequest(
                        clientAppCode,
                        language,
                        IntelliResponseMethods.RatingRequest.toString(),
                        responseId,
                        uuid,
                        ratingValue,
                        sourceId,
                        question);
        // Posting is asynchronous: the handler is reached only through RateListHandler once a
        // decoded reply arrives.
        post(request, new RateListHandler(handler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.intelli_response_base_url);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.intelliresponserate;
    }

    @Override
    protected final String getContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<IntelliResponseRateResponse> createDeserializer() {
        return new GenericJSONParser<>(IntelliResponseRateResponse.class);
    }

    public static class RateListHandler extends BaseServiceCallback<IntelliResponseRateMessage, IntelliResponseRateResponse> {
        public RateListHandler(ServiceCompletionHandler<IntelliResponseRateMessage> completionHandler) {
            super(new IntelliResponseRateMessage(), completionHandler);
        }

        @Override
        public void onSuccess(Response<IntelliResponseRateResponse> result) {
            // The reply body gets a status of code "0" and value "No errors" before the base
            // callback runs, so later status checks see success whatever status the body carried.
            Status status = new Status();
            status.code = "0";
            status.value = "No errors";
            result.body.Status = status;
            IntelliResponseRateResponse rateResponse = result.body;
            // The rating goes into the message created in the constructor, which is what the
            // completion handler receives through getResponse().
            getResponse().setRating(rateResponse.getRating());
            super.onSuccess(result);
        }
    }

}
