/*
 * Parsed body of a retrieve-answer reply. The service builds it with a GenericJSONParser for this
 * class, and its handler then reads each of the three lists and copies it into
 * IRRetrieveAnswerMessage.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.IRRetriveAnswer;

import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.intelliresponse.IRAnswer;
import com.valvario.mobile.webservices.models.intelliresponse.IRTopQuestion;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

/**
 * The Simple XML annotation marks every field as optional and maps it by field, but the service
 * parses this class from JSON through GenericJSONParser rather than through Simple XML.
 */
@Default(required = false, value = DefaultType.FIELD)
public class IRRetrieveAnswerResponse extends BaseResponse {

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
