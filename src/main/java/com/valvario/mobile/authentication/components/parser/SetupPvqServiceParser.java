/*
 * Verifies that the body is an RBCSetupPVQResponse element and lets the shared parseElement handle
 * each child. It returns a new BasePullParserResponse and adds nothing to it.
 */
package com.valvario.mobile.authentication.components.parser;

import com.valvario.mobile.shared.parser.AbstractXMLServiceDeserializer;
import com.valvario.mobile.shared.parser.BasePullParserResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SetupPvqServiceParser extends AbstractXMLServiceDeserializer<BasePullParserResponse> {

	@Override
	protected final BasePullParserResponse parseBody(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "RBCSetupPVQResponse");
		// Only start tags are handed on. The first end tag reached at this depth belongs to the
		// root and ends the loop.
		while(parser.next() != XmlPullParser.END_TAG) {
			if(parser.getEventType() == XmlPullParser.START_TAG) {
				super.parseElement(parser);
			}
		}
		parser.require(XmlPullParser.END_TAG, null, "RBCSetupPVQResponse");
		return new BasePullParserResponse();
	}
}
