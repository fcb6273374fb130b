package com.valvario.mobile.authentication.Impl.CheckSession;

import com.valvario.mobile.authentication.API.AuthenticationOperation;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.CheckSession.CheckSessionMessage;
import com.valvario.mobile.authentication.API.CheckSession.CheckSessionResponseCode;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.BasePullParserResponse;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;

/**
 * Application-facing callback for CheckSession. It turns service results into a
 * CheckSessionMessage for the handler.
 */
public class CheckSessionService$1 implements ServiceCallback<Response<BasePullParserResponse>,ResponseStatusCode>{
    final CheckSessionService service;
    final AuthenticationResponseHandler responseHandler;

    public CheckSessionService$1(CheckSessionService service, AuthenticationResponseHandler handler) {
        this.service = service;
        this.responseHandler = handler;
    }

    /**
     * Maps the status. Only 0 completes authentication; everything else is Error.
     */
    @Override
    public void onSuccess(Response<BasePullParserResponse> result) {
        // The response code is mapped before the message exists; the order does not matter here.
        CheckSessionResponseCode responseCode =
                CheckSessionResponseCodeMapper.toResponseCode(
                        result.statusCode);

        // A new message is built on each call, so no earlier state leaks in.
        CheckSessionMessage message = new CheckSessionMessage();

        //add it to the object to be sent to application
        message.responseCode = responseCode;

        //set next action based on the response code
        if(responseCode == CheckSessionResponseCode.SESSION_IS_ACTIVE) {
            // The user session is refreshed only on an active result, before the handler is told.
            message.nextAction = NextAction.AuthenticationComplete;
            ServiceEnvironments.getInstance().getUserSessionManager().refreshTimestamp();
        }
        else{
            // The responseCode shows that the session was inactive rather than a transport error.
            message.nextAction = NextAction.Error;
        }

        //callback to the application with updated message
        AuthenticationOperation operation = AuthenticationOperation.CheckSession;
        responseHandler.onResponse(message);
    }

    /**
     * Reports failures. Only NetworkNotAvailable is told apart; every other code becomes
     * UNKNOWN_ERROR.
     */
    @Override
    public void onFailure(ServiceError<ResponseStatusCode> error) {
        // This is always a new message; no earlier response code remains.
        CheckSessionMessage message = new CheckSessionMessage();
        // errorCode must not be null, because equals is called on it.
        if(error.statusCode.equals(ResponseStatusCode.NetworkNotAvailable)){
            message.nextAction = NextAction.Error;
            message.responseCode = CheckSessionResponseCode.NO_INTERNET_CONNECTIVITY;
            //callback to the application with updated message
            AuthenticationOperation operation = AuthenticationOperation.CheckSession;
            responseHandler.onResponse(message);
        }
        else {
            // HTTP errors and parse exceptions end up here with the same generic code.
            message.nextAction = NextAction.Error;
            message.responseCode = CheckSessionResponseCode.UNKNOWN_ERROR;
            //callback to the application with updated message
            AuthenticationOperation operation = AuthenticationOperation.CheckSession;
            responseHandler.onResponse(message);
        }
    }
}
