/*
 * Parses the suggestion endpoint's reply, which arrives as a bare JSON array, by wrapping it in an
 * object under a "result" key and then delegating to GenericJSONParser.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.ISuggest;

import com.valvario.mobile.shared.parser.GenericJSONParser;

public class IRSuggestParser extends GenericJSONParser<IRSuggestResponse>{

    private static String TAG = "IntelliResponseServiceParser";

    public IRSuggestParser(){
        super(IRSuggestResponse.class);
    }

    @Override
    public IRSuggestResponse deserialize(String body) {

        // Stays null if wrapping or parsing throws, so callers receive null instead of an
        // exception.
        IRSuggestResponse parserResponse = null;
        try {
            // Wrap the bare array so it maps onto the "result" field
            body = "{\"result\":"+body+"}";

            // For a body of [] the parser sees {"result":[]}, which yields an empty result list.
            parserResponse = super.deserialize(body);
        } catch (Exception e) {
        }

        return parserResponse;
    }
}
