/*
 * Checks that a WTM reply has an RBCWTMResponse root and passes each child element to the
 * superclass's parseElement, then returns a new BasePullParserResponse.
 */
package com.valvario.mobile.authentication.components.parser;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.AbstractXMLServiceDeserializer;
import com.valvario.mobile.shared.parser.BasePullParserResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for WTM service.
 */
public class WtmServiceParser extends
		AbstractXMLServiceDeserializer<BasePullParserResponse> {

	@Override
	protected final BasePullParserResponse parseBody(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		
		Response<Void> response = new Response<Void>();
		response.body = null;
		parser.require(XmlPullParser.START_TAG, null, "RBCWTMResponse");
      
		// Only start tags are passed on. The superclass handler must consume each child through
		// its end tag; otherwise the loop would stop at a child's end tag and the root check after
		// it would throw.
		while (parser.next() != XmlPullParser.END_TAG) {
         		
         		if (parser.getEventType() != XmlPullParser.START_TAG) {
                     continue;
                 }
         		
                 super.parseElement(parser);

         }
		parser.require(XmlPullParser.END_TAG, null, "RBCWTMResponse");
    
		BasePullParserResponse wtmResponse = new BasePullParserResponse();
		
		return wtmResponse;
	
	}

}
