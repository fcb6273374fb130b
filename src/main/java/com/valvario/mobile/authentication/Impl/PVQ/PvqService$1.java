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

/**
 * Callback that turns a PVQ validation result into a PVQMessage for the authentication handler.
 */
public class PvqService$1 implements ServiceCallback<Response<PvqResponse>,ResponseStatusCode> {

    final PvqService service;
    final AuthenticationResponseHandler handler;

    public PvqService$1(PvqService service, AuthenticationResponseHandler handler) {
        this.service = service;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Response<PvqResponse> response) {
        PVQResponseCode code = PVQResponseCodeMapper.toResponseCode(response.statusCode);
        // A fresh message is built for every response, so no fields carry over between calls.
        PVQMessage message = new PVQMessage();
        message.responseCode = code;
        if (code == PVQResponseCode.SUCCESS) {
            // A required flag sends the user on to GoToWTM, and the date is parsed from the body
            // text. Otherwise authentication is complete.
            if (response.body.required) {
                message.nextAction = NextAction.GoToWTM;
                message.parseDate(response.body.text);
            } else {
                // The session is marked complete before the handler is notified.
                ServiceEnvironments.getInstance().getUserSessionManager().refreshTimestamp();
                message.nextAction = NextAction.AuthenticationComplete;
            }

            // The token fields are read only on SUCCESS, which assumes the body and its token are
            // non-null in that case.
            message.pvqAnswer = response.body.token.type;
            message.pvqStatus = response.body.token.id;
            message.pvqQuestion = response.body.sessionId;

        } else {
            // For error statuses the body is never touched.
            message.nextAction = NextAction.Error;
        }
        AuthenticationOperation operation = AuthenticationOperation.PVQ;
        handler.onResponse(message);
    }

    @Override
    public void onFailure(ServiceError<ResponseStatusCode> error) {
        PVQMessage message = new PVQMessage();

        // Only a missing network gets its own code; every other failure reports UNKNOWN_ERROR.
        if (error.statusCode.equals(ResponseStatusCode.NetworkNotAvailable)) {
            message.nextAction = NextAction.Error;
            message.responseCode = PVQResponseCode.NO_INTERNET_CONNECTIVITY;
        }else{
            message.nextAction = NextAction.Error;
            message.responseCode = PVQResponseCode.UNKNOWN_ERROR;
        }
        AuthenticationOperation operation = AuthenticationOperation.PVQ;
        handler.onResponse(message);
    }
}
