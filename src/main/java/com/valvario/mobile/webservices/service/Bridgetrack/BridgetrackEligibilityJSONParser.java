/*
 * Turns a raw JSON response string into a BridgetrackResponse by registering
 * BridgetrackDeserializer as the adapter for that type on a new Gson instance. Any exception
 * thrown while parsing, including one from the deserializer, is swallowed, and the method returns
 * null.
 */
package com.valvario.mobile.webservices.service.Bridgetrack;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericJSONParser;

public class BridgetrackEligibilityJSONParser extends GenericJSONParser<BridgetrackResponse> {
	
	private static final String TAG = "BridgetrackEligibilityJSONParser";
	public BridgetrackEligibilityJSONParser() {
		super(BridgetrackResponse.class);
	}

	@Override
	public BridgetrackResponse deserialize(String json) {

		BridgetrackResponse requestResponse=null;
		try {

            // A new builder and Gson are built on every call, so no parser state is shared between
            // responses.
            GsonBuilder gsonBuilder = new GsonBuilder();
            BridgetrackDeserializer deserializer = new BridgetrackDeserializer();

            gsonBuilder.registerTypeAdapter(BridgetrackResponse.class, deserializer);
            Gson g = gsonBuilder.create();
            requestResponse = g.fromJson(json,BridgetrackResponse.class);

			new Response<BridgetrackResponse>().body = requestResponse;
			new StringBuilder("requestResponse ").append(requestResponse);
		} catch (Exception exp) {
			requestResponse = null;
		}
		return requestResponse;
	}
}
