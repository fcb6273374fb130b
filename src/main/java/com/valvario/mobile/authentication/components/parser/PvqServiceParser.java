/*
 * Reads an RBCPVQResponse body into a PvqResponse. The root's sessionId attribute is read first.
 * Then the required, id and text children of a wtm element fill the question fields, and every
 * other root child goes to the shared parseElement.
 */
package com.valvario.mobile.authentication.components.parser;

import com.valvario.mobile.authentication.components.domain.PvqResponse;
import com.valvario.mobile.shared.parser.AbstractXMLServiceDeserializer;
import com.valvario.mobile.shared.parser.BasePullParserResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PvqServiceParser extends AbstractXMLServiceDeserializer {

	@Override
	protected final BasePullParserResponse parseBody(XmlPullParser parser) throws XmlPullParserException, IOException {
		PvqResponse pvqResponse = new PvqResponse();
		parser.require(XmlPullParser.START_TAG, null, "RBCPVQResponse");
		// Attributes are readable only while the current event is the root start tag, so this must
		// come before the loop advances the parser.
		pvqResponse.sessionId = parser.getAttributeValue(null, "sessionId");
		while(parser.next() != XmlPullParser.END_TAG) {
			if(parser.getEventType() == XmlPullParser.START_TAG) {
				if(parser.getName().equalsIgnoreCase("wtm")) {
					parser.require(XmlPullParser.START_TAG, namespace, "wtm");
					while(parser.next() != XmlPullParser.END_TAG) {
						if(parser.getEventType() != XmlPullParser.START_TAG) {
							continue;
						}
						if(parser.getName().equalsIgnoreCase("required")) {
							// Boolean.valueOf gives true only for the text true in any letter
							// case. Any other text, including an empty one, gives false.
							pvqResponse.required = Boolean.valueOf(readText(parser));
						} else if(parser.getName().equalsIgnoreCase("id")) {
							pvqResponse.questionId = readText(parser);
						} else if(parser.getName().equalsIgnoreCase("text")) {
							pvqResponse.text = readText(parser);
						} else {
							skip(parser);
						}
					}
					parser.require(XmlPullParser.END_TAG, namespace, "wtm");
				} else {
					super.parseElement(parser);
				}
			}
		}
		parser.require(XmlPullParser.END_TAG, null, "RBCPVQResponse");
		return pvqResponse;
	}
}
