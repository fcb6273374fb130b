/*
 * Message delivered to the top-questions callback. The constructor that takes a response stamps a
 * success status on the body, copies that status code and value into the message's own status
 * fields, and takes the question list. The no-argument constructor leaves every field unset.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.IRTopQuestion;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.Status;
import com.valvario.mobile.webservices.models.intelliresponse.IRTopQuestion;

import java.util.List;

public class IRTopQuestionsMessage extends BaseMessage {

    public IRTopQuestionsMessage(){}

    public IRTopQuestionsMessage(Response<IRTopQuestionResponse> response){
        //Manually set a success status on the response body before mapping it to the message.
        Status status = new Status();
        status.code = "0";
        status.value = "No errors";
        // response.body must be non-null, because it is written to here without a check before any
        // field is read.
        response.body.Status = status;
        this.setStatusCode(status.code);
        this.setStatusValue(status.value);

        IRTopQuestionResponse t = response.body;
        this.setTopQuestions(t.getTopQuestions());
    }

    private List<IRTopQuestion> topQuestions;

    public List<IRTopQuestion> getTopQuestions() {
        return topQuestions;
    }

    public void setTopQuestions(List<IRTopQuestion> topQuestions) {
        this.topQuestions = topQuestions;
    }
}
