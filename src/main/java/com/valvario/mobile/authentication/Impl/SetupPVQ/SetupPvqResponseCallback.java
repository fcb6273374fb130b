/*
 * Turns a security-question setup result into a SetupPVQMessage and passes it to the handler given
 * at construction. Unlike the deprecated SetupPVQImpl callback, it builds a fresh message on each
 * call and takes its dependencies as final constructor arguments. As a result, one instance holds
 * no mutable state between responses.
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

public class SetupPvqResponseCallback implements ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> {

    final SetupPvqService service;
    final AuthenticationResponseHandler handler;

    public SetupPvqResponseCallback(SetupPvqService service, AuthenticationResponseHandler handler){
        this.service = service;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Response<BasePullParserResponse> setupPVQResponse) {

        SetupPVQMessage message = new SetupPVQMessage();
        // Status 0 yields SUCCESS; validation statuses such as 4007 keep their specific code but
        // set nextAction to Error.
        SetupPVQResponseCode code = SetupPVQResponseCodeMapper.toResponseCode(setupPVQResponse.statusCode);

        message.responseCode = code;

        if (code == SetupPVQResponseCode.SUCCESS) {
            // The session timestamp is refreshed only on success and before the handler runs, so
            // the handler sees the updated session.
            ServiceEnvironments.getInstance().getUserSessionManager().refreshTimestamp();
            message.nextAction = NextAction.AuthenticationComplete;
        } else {
            message.nextAction = NextAction.Error;
        }

        handler.onResponse(message);
    }

    @Override
    public void onFailure(ServiceError<ResponseStatusCode> error) {
        SetupPVQMessage message = new SetupPVQMessage();

        // NetworkNotAvailable becomes NO_INTERNET_CONNECTIVITY; any other error status becomes
        // UNKNOWN_ERROR.
        if (error.statusCode.equals(ResponseStatusCode.NetworkNotAvailable)) {
            message.nextAction = NextAction.Error;
            message.responseCode = SetupPVQResponseCode.NO_INTERNET_CONNECTIVITY;
            handler.onResponse(message);
        } else {
            message.nextAction = NextAction.Error;
            message.responseCode = SetupPVQResponseCode.UNKNOWN_ERROR;
            handler.onResponse(message);
        }

    }
}
