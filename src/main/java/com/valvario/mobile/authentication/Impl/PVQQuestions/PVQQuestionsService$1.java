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

/**
 * Callback that turns a PVQ questions result into a PVQQuestionsMessage for the handler.
 */
public class PVQQuestionsService$1 implements ServiceCallback<Response<PvqQuestionsResponse>,ResponseStatusCode> {

    final PVQQuestionsService service;
    final AuthenticationResponseHandler handler;

    public PVQQuestionsService$1(PVQQuestionsService service, AuthenticationResponseHandler handler) {
        this.service = service;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Response<PvqQuestionsResponse> response) {
        // Each response gets a new message, so there is no leftover state between calls.
        PVQQuestionsMessage message = new PVQQuestionsMessage();
        message.responseCode = PVQQuestionsResponseCodeMapper.toResponseCode(response.statusCode);
        if (message.responseCode == PVQQuestionsResponseCode.SUCCESS) {
            // The lists are read only on SUCCESS, which assumes the body is non-null there.
            message.questions = response.body.pvqQuestions1;
            message.answers = response.body.pvqQuestions2;
            message.questionIds = response.body.pvqQuestions3;

            message.nextAction = NextAction.GoToPVQSetup;

        } else {
            // Any non-success status leads to Error without reading the body.
            message.nextAction = NextAction.Error;
        }
        AuthenticationOperation operation = AuthenticationOperation.PVQQuestions;
        handler.onResponse(message);
    }

    @Override
    public void onFailure(ServiceError<ResponseStatusCode> error) {
        PVQQuestionsMessage message = new PVQQuestionsMessage();

        // Connectivity loss gets its own code; every other failure maps to UNKNOWN_ERROR.
        if (error.statusCode.equals(ResponseStatusCode.NetworkNotAvailable)) {
            message.nextAction = NextAction.Error;
            message.responseCode = PVQQuestionsResponseCode.NO_INTERNET_CONNECTIVITY;
        }else{
            message.nextAction = NextAction.Error;
            message.responseCode = PVQQuestionsResponseCode.UNKNOWN_ERROR;
        }
        AuthenticationOperation operation = AuthenticationOperation.PVQQuestions;
        handler.onResponse(message);
    }
}
