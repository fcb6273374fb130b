/*
 * Parsed body of a top-questions reply, holding the question list that IRTopQuestionsMessage
 * copies out when it is built from a response. The service parses this class from JSON.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.IRTopQuestion;

import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.intelliresponse.IRTopQuestion;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(required = false, value = DefaultType.FIELD)
public class IRTopQuestionResponse extends BaseResponse {
    private List<IRTopQuestion> topQuestions;

    public List<IRTopQuestion> getTopQuestions() {
        return topQuestions;
    }

    public void setTopQuestions(List<IRTopQuestion> topQuestions) {
        this.topQuestions = topQuestions;
    }
}
