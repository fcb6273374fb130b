/*
 * Turns the result of a security-question setup call into a SetupPVQMessage for an
 * AuthenticationResponseHandler, through a deprecated inner callback. The message field is created
 * on first use and then reused, so each callback overwrites the same object before handing it on.
 * responseHandler must be set before either callback runs.
 */
package com.valvario.mobile.authentication.Impl.SetupPVQ;

import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.authentication.API.SetupPVQ.SetupPVQMessage;
import com.valvario.mobile.authentication.API.SetupPVQ.SetupPVQResponseCode;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.BasePullParserResponse;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;

@Deprecated
public class SetupPVQImpl {

    @Deprecated
    class SetupPVQCallback implements ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> {

        AuthenticationResponseHandler responseHandler;

        SetupPVQMessage message;

        @Override
        public void onSuccess(Response<BasePullParserResponse> setupPVQResponse) {
            if (message == null)
                message = new SetupPVQMessage();

            // The mapped code is kept even on failure, so a status such as 4006 reaches the
            // handler as ANSWER_IS_TOO_SHORT with nextAction Error.
            SetupPVQResponseCode code = SetupPVQResponseCodeMapper.toResponseCode(setupPVQResponse.statusCode);

            message.responseCode = code;

            if (code == SetupPVQResponseCode.SUCCESS) {
                // The user session timestamp is refreshed only on SUCCESS, and before the handler
                // is told.
                ServiceEnvironments.getInstance().getUserSessionManager().refreshTimestamp();
                message.nextAction = NextAction.AuthenticationComplete;
            } else {
                message.nextAction = NextAction.Error;
            }

            responseHandler.onResponse(message);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> error) {
            if (message == null)
                message = new SetupPVQMessage();

            // Network loss maps to NO_INTERNET_CONNECTIVITY; every other failure maps to
            // UNKNOWN_ERROR.
            if (error.statusCode.equals(ResponseStatusCode.NetworkNotAvailable)) {
                message.nextAction = NextAction.Error;
                message.responseCode = SetupPVQResponseCode.NO_INTERNET_CONNECTIVITY;
                responseHandler.onResponse(message);
            } else {
                message.nextAction = NextAction.Error;
                message.responseCode = SetupPVQResponseCode.UNKNOWN_ERROR;
                responseHandler.onResponse(message);
            }

        }

    }
}
