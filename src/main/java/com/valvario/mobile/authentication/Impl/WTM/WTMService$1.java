package com.valvario.mobile.authentication.Impl.WTM;

import com.valvario.mobile.authentication.API.AuthenticationOperation;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.authentication.API.WTM.WTMMessage;
import com.valvario.mobile.authentication.API.WTM.WTMResponseCode;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.BasePullParserResponse;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;

/**
 * Each call creates a new WTMMessage and always sets both nextAction and responseCode.
 */
public class WTMService$1 implements ServiceCallback<Response<BasePullParserResponse>,ResponseStatusCode> {

    final WTMService service;
    final AuthenticationResponseHandler handler;

    public WTMService$1(WTMService wtmservice, AuthenticationResponseHandler authenticationresponsehandler) {
        super();
        service = wtmservice;
        handler = authenticationresponsehandler;
    }

    public void onSuccess(Response<BasePullParserResponse> value) {
        WTMResponseCode responseCode = WTMResponseCodeMapper.toResponseCode(value.statusCode);
        WTMMessage message = new WTMMessage();
        message.responseCode = responseCode;

        if (responseCode == WTMResponseCode.SUCCESS) {
            // Only SUCCESS starts the signed-in session and completes authentication; 5002, 5004 and unknown
            // codes all lead to Error.
            ServiceEnvironments.getInstance().getUserSessionManager().refreshTimestamp();
            message.nextAction = NextAction.AuthenticationComplete;
        }
        else {
            message.nextAction = NextAction.Error;
        }

        AuthenticationOperation operation = AuthenticationOperation.WTM;
        handler.onResponse(message);
    }

    public void onFailure(ServiceError<ResponseStatusCode> error) {

        WTMMessage message = new WTMMessage();
        // Every failure sets nextAction to Error; only network loss gets its own response code.
        if(error.statusCode.equals( ResponseStatusCode.NetworkNotAvailable)){
            message.nextAction = NextAction.Error;
            message.responseCode = WTMResponseCode.NO_INTERNET_CONNECTIVITY;
        }
        else{
            message.nextAction = NextAction.Error;
            message.responseCode = WTMResponseCode.UNKNOWN_ERROR;
        }
        AuthenticationOperation operation = AuthenticationOperation.WTM;
        handler.onResponse(message);
    }

}
