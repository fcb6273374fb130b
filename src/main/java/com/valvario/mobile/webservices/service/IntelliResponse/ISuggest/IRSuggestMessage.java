/*
 * Message passed to the suggestion callback, wrapping the whole parsed response; it holds null
 * when the handler is given a null body.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.ISuggest;

import com.valvario.mobile.shared.domain.BaseMessage;

public class IRSuggestMessage extends BaseMessage {

    private IRSuggestResponse intelliResponse;

    public IRSuggestResponse getIntelliResponse() {
        return intelliResponse;
    }

    public void setIntelliResponse(IRSuggestResponse intelliResponse) {
        this.intelliResponse = intelliResponse;
    }
}
