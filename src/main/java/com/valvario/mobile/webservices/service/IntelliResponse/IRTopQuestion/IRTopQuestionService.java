/*
 * Requests the top questions from the IntelliResponse endpoint and hands them to a UI callback.
 * runAsync posts a base request typed as a top-questions request, with the host, body template,
 * content type and JSON parser supplied by the overrides. Instead of a BaseServiceCallback
 * subclass it uses an anonymous ServiceCallback. On success it wraps the response in an
 * IRTopQuestionsMessage and completes with no error; on failure it completes with a null message
 * and the error.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.IRTopQuestion;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.restclient.impl.DefaultRestClient;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.intelliresponse.IntelliResponseMethods;
import com.valvario.mobile.webservices.service.IntelliResponse.ISuggest.IntelliResponseBaseRequest;

public final class IRTopQuestionService
        extends Service<IntelliResponseBaseRequest, IRTopQuestionResponse> {

    public IRTopQuestionService(Context context) {
        super(context);
        setRestClient(new DefaultRestClient(false));
        setParamsInUrl(true);
    }

    @Override
    protected final String createServiceUrl() {
        return "";
    }

    @Override
    protected final String getHost() {
        // This is the same base URL string the retrieve-answer service uses; the two requests
        // differ by body template and request type.
        return super.getHost() + context.getString(R.string.intelli_response_base_url);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.intelliresponsetopquestion;
    }

    @Override
    protected final String getContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<IRTopQuestionResponse> createDeserializer() {
        return new GenericJSONParser<>(IRTopQuestionResponse.class);
    }

    public final void runAsync(final String interfaceId,
                               final String sessionId,
                               final ServiceCompletionHandler<IRTopQuestionsMessage> uiCallback) {

        // The request needs only the interface id, session id and request type, so the plain base
        // request is enough and no encoding step is needed.
        post(new IntelliResponseBaseRequest(interfaceId, sessionId, IntelliResponseMethods.TopQuestionsRequest.toString()), new ServiceCallback<Response<IRTopQuestionResponse>, ResponseStatusCode>() {

            @Override
            public void onSuccess(Response<IRTopQuestionResponse> response) {
                IRTopQuestionsMessage resultMsg = new IRTopQuestionsMessage(response);
                // A null second argument marks success; onFailure mirrors this by passing a null
                // message together with the error.
                uiCallback.complete(resultMsg, null);
            }

            @Override
            public void onFailure(ServiceError<ResponseStatusCode> error) {
                uiCallback.complete(null, error);
            }
        });
    }
}
