/*
 * Holds the fields of a rating request and exposes them as placeholder-to-value pairs for a body
 * template, added on top of the pairs the base request supplies. toString renders the whole object
 * as JSON.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.IntelliResponseRate;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.webservices.service.IntelliResponse.ISuggest.IntelliResponseBaseRequest;

import java.util.Map;

public class IntelliResponseRateRequest extends IntelliResponseBaseRequest {
    /**
     * These exact strings, each written as ${name}, are the keys that getValueMap puts the field
     * values under.
     */
    static final String UUID = "${uuid}";
    static final String RATING_VALUE = "${ratingvalue}";
    static final String RESPONSE_ID = "${responseid}";
    static final String QUESTION = "${question}";
    static final String SOURCE_ID = "${sourceid}";
    private String responseid = "";
    private String uuid = "";
    private int ratingvalue = 0;
    private int sourceid;
    private String question = "";

    public IntelliResponseRateRequest(String clientApplicationCode, String language, String method, String responseId, String uniqueUserId, int ratingValue, int sourceId, String question) {
        super(clientApplicationCode, language, method);
        this.responseid = responseId;
        this.uuid = uniqueUserId;
        this.ratingvalue = ratingValue;
        this.sourceid = sourceId;
        this.question = question;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        // Starts from the base request's map and adds five entries. The int fields become decimal
        // text, so a rating of 4 is stored as "4".
        Map<String, String> map = super.getValueMap();
        map.put(RESPONSE_ID, responseid);
        map.put(UUID, uuid);
        map.put(RATING_VALUE, String.valueOf(ratingvalue));
        map.put(SOURCE_ID, String.valueOf(sourceid));
        map.put(QUESTION, question);
        return map;
    }
}
