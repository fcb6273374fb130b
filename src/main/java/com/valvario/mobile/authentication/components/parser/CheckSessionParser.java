/*
 * Confirms that the body is an RBCCheckSessionResponse element and hands every child start tag to
 * the shared parseElement. It returns a new, plain BasePullParserResponse.
 */
package com.valvario.mobile.authentication.components.parser;

import com.valvario.mobile.shared.parser.AbstractXMLServiceDeserializer;
import com.valvario.mobile.shared.parser.BasePullParserResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CheckSessionParser extends AbstractXMLServiceDeserializer<BasePullParserResponse> {

	@Override
	protected final BasePullParserResponse parseBody(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "RBCCheckSessionResponse");
		// Text events are passed over. Each child must be read through its own end tag, or that
		// end tag would end this loop early.
		while(parser.next() != XmlPullParser.END_TAG) {
			if(parser.getEventType() == XmlPullParser.START_TAG) {
				super.parseElement(parser);
			}
		}
		parser.require(XmlPullParser.END_TAG, null, "RBCCheckSessionResponse");
		return new BasePullParserResponse();
	}

}
