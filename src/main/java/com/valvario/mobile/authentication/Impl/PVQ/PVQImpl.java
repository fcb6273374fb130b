/*
 * Turns the result of a PVQ service call into a PVQMessage for an AuthenticationResponseHandler,
 * through a deprecated nested callback. On success the body's status goes through
 * PVQResponseCodeMapper. A SUCCESS result picks the next step from the body's required flag and
 * copies token and session fields into the message. Any other code yields NextAction.Error, and on
 * failure only a network-unavailable status is told apart from every other error. The callback
 * keeps one message in a field, creating it on first use, so later calls write into the same
 * object.
 */
package com.valvario.mobile.authentication.Impl.PVQ;

import com.valvario.mobile.authentication.API.AuthenticationOperation;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.authentication.API.PVQ.PVQMessage;
import com.valvario.mobile.authentication.API.PVQ.PVQResponseCode;
import com.valvario.mobile.authentication.components.domain.PvqResponse;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;

@Deprecated
public class PVQImpl {

    @Deprecated
    private static class PVQCallback implements ServiceCallback<Response<PvqResponse>,ResponseStatusCode> {

        private AuthenticationResponseHandler responseHandler;
        /**
         * Created by whichever callback method runs first and then reused. When an error call
         * follows an earlier success, it changes only nextAction and responseCode, so pvqAnswer,
         * pvqStatus and pvqQuestion keep their old values.
         */
        PVQMessage message;

        @Override
        public void onSuccess(Response<PvqResponse> response) {
            if (message == null) {
                message = new PVQMessage();
            }
            message.responseCode = PVQResponseCodeMapper.toResponseCode(response.statusCode);
            if (message.responseCode == PVQResponseCode.SUCCESS) {
                // The required flag decides the step. When it is true, the flow moves to GoToWTM
                // with a date parsed from the body text. Otherwise the session timestamp is
                // refreshed before AuthenticationComplete is reported.
                if (response.body.required) {
                    message.nextAction = NextAction.GoToWTM;
                    message.parseDate(response.body.text);
                } else {
                    ServiceEnvironments.getInstance().getUserSessionManager().refreshTimestamp();
                    message.nextAction = NextAction.AuthenticationComplete;
                }

                // Runs on both SUCCESS paths and needs body.token to be non-null, or the call ends
                // before the handler is told.
                message.pvqAnswer = response.body.token.type;
                message.pvqStatus = response.body.token.id;
                message.pvqQuestion = response.body.sessionId;

            } else {
                message.nextAction = NextAction.Error;
            }
            AuthenticationOperation operation = AuthenticationOperation.PVQ;
            responseHandler.onResponse(message);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> error) {
            if (message == null) {
                message = new PVQMessage();
            }

            // equals is called on error.statusCode, so it must not be null. Only
            // NetworkNotAvailable maps to NO_INTERNET_CONNECTIVITY; every other status,
            // UnhandledException included, maps to UNKNOWN_ERROR.
            if (error.statusCode.equals(ResponseStatusCode.NetworkNotAvailable)) {
                message.nextAction = NextAction.Error;
                message.responseCode = PVQResponseCode.NO_INTERNET_CONNECTIVITY;
                AuthenticationOperation operation = AuthenticationOperation.PVQ;
                responseHandler.onResponse(message);
            }else{
                message.nextAction = NextAction.Error;
                message.responseCode = PVQResponseCode.UNKNOWN_ERROR;
                AuthenticationOperation operation = AuthenticationOperation.PVQ;
                responseHandler.onResponse(message);
            }
        }
    }
}
