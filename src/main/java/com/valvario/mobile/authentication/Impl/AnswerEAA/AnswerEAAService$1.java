package com.valvario.mobile.authentication.Impl.AnswerEAA;

import com.valvario.mobile.authentication.API.AnswerEAA.AnswerEAAMessage;
import com.valvario.mobile.authentication.API.AnswerEAA.AnswerEAAResponseCode;
import com.valvario.mobile.authentication.API.AuthenticationOperation;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.BasePullParserResponse;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;

/**
 * Application-facing callback for AnswerEAA. It turns service results into an AnswerEAAMessage for
 * the handler.
 */
public class AnswerEAAService$1 implements ServiceCallback <Response<BasePullParserResponse>,ResponseStatusCode>{
    final AnswerEAAService service;
    final AuthenticationResponseHandler responseHandler;

    /**
     * The handler receives exactly one message for each service result.
     */
    public AnswerEAAService$1(AnswerEAAService service, AuthenticationResponseHandler handler) {
        this.service = service;
        this.responseHandler = handler;
    }

    /**
     * Reports a failed call. NetworkNotAvailable becomes NO_INTERNET_CONNECTIVITY; every other
     * code becomes UNKNOWN_ERROR.
     */
    @Override
    public void onFailure(ServiceError<ResponseStatusCode> e) {
        // A new message is built on each call, so no state is carried over from an earlier
        // attempt.
        AnswerEAAMessage message = new AnswerEAAMessage();
        // errorCode must be non-null, because equals is called on it.
        if(e.statusCode.equals(ResponseStatusCode.NetworkNotAvailable)){
            message.nextAction = NextAction.Error;
            message.responseCode = AnswerEAAResponseCode.NO_INTERNET_CONNECTIVITY;
            //callback to the application with updated message
            AuthenticationOperation operation = AuthenticationOperation.EAA;
            responseHandler.onResponse(message);
        }
        else {
            // HTTP errors and parse exceptions both land here.
            message.nextAction = NextAction.Error;
            message.responseCode = AnswerEAAResponseCode.UNKNOWN_ERROR;
            //callback to the application with updated message
            AuthenticationOperation operation = AuthenticationOperation.EAA;
            responseHandler.onResponse(message);
        }
    }

    /**
     * Maps the parsed status. Only status 0 (SUCCESS) moves on; every other status yields Error.
     */
    @Override
    public void onSuccess(Response<BasePullParserResponse> content) {

        // Always created here, so a null message cannot occur on this path.
        AnswerEAAMessage message = new AnswerEAAMessage();

        //map the response code
        AnswerEAAResponseCode responseCode =
                AnswerEAAResponseCodeMapper.toResponseCode(
                        content.statusCode);

        //add it to the object to be sent to application
        message.responseCode = responseCode;

        //set next action based on the response code
        if(responseCode == AnswerEAAResponseCode.SUCCESS) {
            // A successful answer leads straight to PVQ setup.
            message.nextAction = NextAction.GoToPVQSetup;
        }
        else{
            // The specific cause stays available in responseCode.
            message.nextAction = NextAction.Error;
        }

        //callback to the application with updated message
        AuthenticationOperation operation = AuthenticationOperation.EAA;
        // Called once, after both fields are set.
        responseHandler.onResponse(message);
    }
}
