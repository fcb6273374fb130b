package com.valvario.mobile.authentication.components.parser;

import com.valvario.mobile.shared.parser.AbstractXMLServiceDeserializer;
import com.valvario.mobile.shared.parser.BasePullParserResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for sign out service.
 */
public class SignOutServiceParser extends AbstractXMLServiceDeserializer<BasePullParserResponse> {

	/**
     * The parser's core business logic. Implementations should return the typed
     * {@link BasePullParserResponse} object.
     *
     * @param parser
     *            the {@link XmlPullParser}
     * @return {@link BasePullParserResponse} - the parsed object
     * @throws XmlPullParserException
     *             parser related exception
     * @throws IOException
     *             parser related exception
     */
	@Override
	protected final BasePullParserResponse parseBody(XmlPullParser parser) throws XmlPullParserException, IOException {
		// The response carries nothing specific to sign-out. Child elements go to the base class,
		// which keeps status and token, and an empty response object is returned.
		parser.require(XmlPullParser.START_TAG, null, "RBCSignOutResponse");
		
		while (parser.next() != XmlPullParser.END_TAG) {
           		
           		if (parser.getEventType() == XmlPullParser.START_TAG) {                  
                   
                  super.parseElement(parser);
           		}
             }

		
		parser.require(XmlPullParser.END_TAG, null, "RBCSignOutResponse");
		
		// The object returned is a new one and carries none of the data the base class parsed.
		BasePullParserResponse signOuResponse = new BasePullParserResponse();
		
		return signOuResponse;
	}

}
