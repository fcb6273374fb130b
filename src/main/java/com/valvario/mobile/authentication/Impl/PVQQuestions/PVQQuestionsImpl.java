/*
 * Deprecated callback that turns a PVQ questions result into a PVQQuestionsMessage for an
 * AuthenticationResponseHandler. A SUCCESS code from PVQQuestionsResponseCodeMapper copies the
 * body's three pvqQuestions fields and sends the flow to PVQ setup. Every other code, and every
 * failure, reports NextAction.Error. The message lives in a field, is created on first use and is
 * reused by later calls.
 */
package com.valvario.mobile.authentication.Impl.PVQQuestions;

import com.valvario.mobile.authentication.API.AuthenticationOperation;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.authentication.API.PVQQuestions.PVQQuestionsMessage;
import com.valvario.mobile.authentication.API.PVQQuestions.PVQQuestionsResponseCode;
import com.valvario.mobile.authentication.components.domain.PvqQuestionsResponse;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;

@Deprecated
public class PVQQuestionsImpl {

    @Deprecated
    class PVQQuestionsCallback implements ServiceCallback<Response<PvqQuestionsResponse>,ResponseStatusCode> {

        AuthenticationResponseHandler responseHandler;
        /**
         * Because the message is reused, an error after an earlier success keeps the old
         * questions, answers and questionIds; only nextAction and responseCode change.
         */
        PVQQuestionsMessage message;

        @Override
        public void onSuccess(Response<PvqQuestionsResponse> response) {
            if(message == null){
                message = new PVQQuestionsMessage();
            }
            message.responseCode = PVQQuestionsResponseCodeMapper.toResponseCode(response.statusCode);
            if (message.responseCode == PVQQuestionsResponseCode.SUCCESS) {
                // pvqQuestions1, 2 and 3 go to questions, answers and questionIds in that order.
                // Reordering these lines would hand the consumer the wrong field.
                message.questions = response.body.pvqQuestions1;
                message.answers = response.body.pvqQuestions2;
                message.questionIds = response.body.pvqQuestions3;

                message.nextAction = NextAction.GoToPVQSetup;

            } else {
                message.nextAction = NextAction.Error;
            }
            AuthenticationOperation operation = AuthenticationOperation.PVQQuestions;
            responseHandler.onResponse(message);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> error) {
            if(message == null){
                message = new PVQQuestionsMessage();
            }
            // Only NetworkNotAvailable becomes NO_INTERNET_CONNECTIVITY; any other status,
            // UnhandledException included, becomes UNKNOWN_ERROR. error.statusCode must not be
            // null.
            if (error.statusCode.equals(ResponseStatusCode.NetworkNotAvailable)) {
                message.nextAction = NextAction.Error;
                message.responseCode = PVQQuestionsResponseCode.NO_INTERNET_CONNECTIVITY;
                AuthenticationOperation operation = AuthenticationOperation.PVQQuestions;
                responseHandler.onResponse(message);
            }else{
                message.nextAction = NextAction.Error;
                message.responseCode = PVQQuestionsResponseCode.UNKNOWN_ERROR;
                AuthenticationOperation operation = AuthenticationOperation.PVQQuestions;
                responseHandler.onResponse(message);
            }
        }
    }

}
