/*
 * Checks that the body is an RBCAnswerEAAResponse element and passes each child element to the
 * shared parseElement. It then returns a new BasePullParserResponse with nothing set on it here.
 */
package com.valvario.mobile.authentication.components.parser;

import com.valvario.mobile.shared.parser.AbstractXMLServiceDeserializer;
import com.valvario.mobile.shared.parser.BasePullParserResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AnswerEAAServiceParser extends AbstractXMLServiceDeserializer<BasePullParserResponse> {

	@Override
	protected final BasePullParserResponse parseBody(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "RBCAnswerEAAResponse");
		// The loop stops at the first end tag at this level, so parseElement must consume each
		// child whole.
		while(parser.next() != XmlPullParser.END_TAG) {
			if(parser.getEventType() == XmlPullParser.START_TAG) {
				super.parseElement(parser);
			}
		}
		parser.require(XmlPullParser.END_TAG, null, "RBCAnswerEAAResponse");
		return new BasePullParserResponse();
	}
}
