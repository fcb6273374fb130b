/*
 * Builds a BridgetrackResponse from a JSON array whose first element is an object of string
 * fields. Four of the fields are copied as they are. The content field is itself URL-encoded JSON
 * text, so it is decoded, parsed and mapped to a BridgeTrackContent.
 */
package com.valvario.mobile.webservices.service.Bridgetrack;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;

public class BridgetrackDeserializer implements JsonDeserializer<BridgetrackResponse>
{

    public static final String CHARACTER_ENCODING = "utf-8";

    @Override
    public BridgetrackResponse deserialize(JsonElement json, Type typeOfT,
                                          JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonArray throws IllegalStateException if the top level is not an array. Only
        // element 0 is read, and any later elements are ignored.
        final JsonArray jsonObj = json.getAsJsonArray();
        BridgetrackResponse response = new BridgetrackResponse();
        JsonObject fieldsObj = jsonObj.get(0).getAsJsonObject();

        // A missing key makes get return null, so the chained getAsString throws. The exception
        // leaves this method and reaches the catch in BridgetrackEligibilityJSONParser.
        response.setProcessID(fieldsObj.get(BridgetrackResponse.BRIDGETRACK_PID).getAsString());
        response.setRedirect(fieldsObj.get(BridgetrackResponse.BRIDGETRACK_REDIR).getAsString());
        response.setConnection(fieldsObj.get(BridgetrackResponse.BRIDGETRACK_CON).getAsString());
        response.setContent(deserializeBTContent (fieldsObj.get(BridgetrackResponse.BRIDGETRACK_CONTENT).getAsString()));
        response.setImpressionURL(fieldsObj.get(BridgetrackResponse.BRIDGETRACK_IMP_URL).getAsString());


        return response;
    }

    private BridgeTrackContent deserializeBTContent(String JSON)
    {
        String newJson;
        BridgeTrackContent content = new BridgeTrackContent();
        try {
            // Percent escapes are decoded before parsing, so %7B becomes { and %22 becomes a
            // quote, which yields plain JSON object text.
            newJson = URLDecoder.decode(JSON, CHARACTER_ENCODING);

            JsonObject innerFields =  JsonParser.parseReader(new StringReader(newJson)).getAsJsonObject();
            content.setEnterNowUrl(innerFields.get(BridgeTrackContent.ENTER_NOW_URL).getAsString());
            // The flag is true only for the exact text "true", so "TRUE" or "1" give false.
            content.setClientEligble (innerFields.get(BridgeTrackContent.CLIENT_ELIGIBLE).getAsString().equals("true"));
            content.setPixelUrl (innerFields.get(BridgeTrackContent.PIXEL).getAsString());
        } catch (UnsupportedEncodingException e) {
            // Only an unsupported charset name reaches this branch, and it returns null content.
            // Errors from parsing the inner JSON are not caught here and propagate.
            content = null;
            e.printStackTrace();
        }
        return content;
    }




}
