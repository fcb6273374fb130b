/*
 * Carries the result of a retrieve-answer call to the UI callback: exact matches as answer
 * objects, and partial matches and related entries as question lists. The service's handler copies
 * the three lists from the parsed response into an instance of this class before passing control
 * on to its superclass success path.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.IRRetriveAnswer;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.intelliresponse.IRAnswer;
import com.valvario.mobile.webservices.models.intelliresponse.IRTopQuestion;

import java.util.List;

public class IRRetrieveAnswerMessage extends BaseMessage {

    private List<IRTopQuestion> partialMatches;
    private List<IRTopQuestion> relatedEntries;
    private List<IRAnswer> exactMatches;

    public List<IRTopQuestion> getPartialMatches() {
        return partialMatches;
    }

    public void setPartialMatches(List<IRTopQuestion> partialMatches) {
        this.partialMatches = partialMatches;
    }

    public List<IRTopQuestion> getRelatedEntries() {
        return relatedEntries;
    }

    public void setRelatedEntries(List<IRTopQuestion> relatedEntries) {
        this.relatedEntries = relatedEntries;
    }

    public List<IRAnswer> getExactMatches() {
        return exactMatches;
    }

    public void setExactMatches(List<IRAnswer> exactMatches) {
        this.exactMatches = exactMatches;
    }
}
