package com.valvario.mobile.authentication.Impl.SignOut;

import com.valvario.mobile.authentication.API.AuthenticationOperation;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.SignOut.SignOutMessage;
import com.valvario.mobile.authentication.API.SignOut.SignOutResponseCode;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.BasePullParserResponse;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;

/**
 * Builds a fresh SignOutMessage for each result, so no state carries over between calls.
 */
public class SignOutService$1 implements ServiceCallback<Response<BasePullParserResponse>,ResponseStatusCode> {

    final SignOutService service;
    final AuthenticationResponseHandler handler;

    public SignOutService$1(SignOutService signoutservice, AuthenticationResponseHandler authenticationresponsehandler) {
        super();
        service = signoutservice;
        handler = authenticationresponsehandler;
    }

    public void onSuccess(Response<BasePullParserResponse> value) {
        // Status 0 gives SUCCESS; anything else gives UNKNOWN_ERROR.
        SignOutResponseCode responseCode = SignOutResponseCodeMapper.toResponseCode(value.statusCode);
        SignOutMessage message = new SignOutMessage();
        message.responseCode = responseCode;

        AuthenticationOperation operation = AuthenticationOperation.SignOut;
        handler.onResponse(message);
    }

    public void onFailure(ServiceError<ResponseStatusCode> error) {

        // The details are iterated but never used.
        if(error.details!=null)
        {
            for (Object obj : error.details) {
            }
        }
        SignOutMessage message = new SignOutMessage();
        // NetworkNotAvailable gives NO_INTERNET_CONNECTIVITY; all other failures give
        // UNKNOWN_ERROR. The handler is called once either way.
        if(error.statusCode.equals( ResponseStatusCode.NetworkNotAvailable )){
             message.responseCode = SignOutResponseCode.NO_INTERNET_CONNECTIVITY;
        } else{
            message.responseCode = SignOutResponseCode.UNKNOWN_ERROR;
        }
        AuthenticationOperation operation = AuthenticationOperation.SignOut;
        handler.onResponse(message);
    }

}
