package com.valvario.mobile.authentication.Impl.AnswerEAA;

import com.valvario.mobile.authentication.API.AnswerEAA.AnswerEAAMessage;
import com.valvario.mobile.authentication.API.AnswerEAA.AnswerEAAResponseCode;
import com.valvario.mobile.authentication.API.AuthenticationOperation;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;

/**
 * This operation is used to answer the entire EAA question.
 *
 * @deprecated Actual service available.
 */
@Deprecated
public class AnswerEAAImpl {

    /**
     * Callback which will be called by the REST client.
     * @deprecated Actual service available.
     */
    @Deprecated
    class AnswerEAACallback implements ServiceCallback<Response<Void>, ResponseStatusCode> {

        /**
         * Receives every result of this operation. It must be set before either callback runs,
         * because both branches call it.
         */
        AuthenticationResponseHandler responseHandler;
        /**
         * Reused across callbacks when already present. onFailure creates one only when it is
         * null, so fields set earlier stay unless overwritten below.
         */
        AnswerEAAMessage message;

        /**
         * Turns a transport failure into an error message for the application. Only
         * NetworkNotAvailable is told apart; every other error code is reported as UNKNOWN_ERROR.
         */
        @Override
        public void onFailure(ServiceError<ResponseStatusCode> e) {
            // A failure can arrive before any message exists, so one is created here rather than
            // dropping the response.
            if(message == null){
                message = new AnswerEAAMessage();
            }
            // Compares with equals on the error code, so e.statusCode must not be null.
            if(e.statusCode.equals(ResponseStatusCode.NetworkNotAvailable)){
                message.nextAction = NextAction.Error;
                message.responseCode = AnswerEAAResponseCode.NO_INTERNET_CONNECTIVITY;
                //callback to the application with updated message
                AuthenticationOperation operation = AuthenticationOperation.EAA;
                responseHandler.onResponse(message);
            }
            else {
                // Any non-network failure, such as an HTTP error or a parse exception, ends up
                // here with the same generic code.
                message.nextAction = NextAction.Error;
                message.responseCode = AnswerEAAResponseCode.UNKNOWN_ERROR;
                //callback to the application with updated message
                AuthenticationOperation operation = AuthenticationOperation.EAA;
                responseHandler.onResponse(message);
            }
        }

        /**
         * Maps the server status to an outcome. Unlike onFailure, this does not create a missing
         * message, so the message must already be set when this runs.
         */
        @Override
        public void onSuccess(Response<Void> content) {

            //map the response code
            AnswerEAAResponseCode responseCode =
                    AnswerEAAResponseCodeMapper.toResponseCode(content.statusCode);

            //add it to the object to be sent to application
            message.responseCode = responseCode;

            //set next action based on the response code
            if(responseCode == AnswerEAAResponseCode.SUCCESS) {
                // Only a status that maps to SUCCESS moves the flow on to PVQ setup.
                message.nextAction = NextAction.GoToPVQSetup;
            }
            else{
                // UNEXPECTED_ERROR, PVQS_MUST_CHANGE and unknown codes all stop the flow with
                // Error; the response code tells them apart.
                message.nextAction = NextAction.Error;
            }

            //callback to the application with updated message
            AuthenticationOperation operation = AuthenticationOperation.EAA;
            // The handler is called exactly once per success, after both fields are set.
            responseHandler.onResponse(message);
        }
    }

}
