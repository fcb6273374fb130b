/*
 * Reads an RBCRequestDataResponse body into a RememberMeResponse that lists remembered clients and
 * their identifiers. parseBody hands a clientList child to parseClientList and any other child to
 * the shared parseElement. parseClientList builds one RememberMeClient per client element. It
 * turns each identity child into a RememberMeClientIdentification chosen by the child's type
 * attribute and skips other elements at both levels.
 */
package com.valvario.mobile.authentication.components.parser;

import com.valvario.mobile.authentication.components.domain.RememberMeClient;
import com.valvario.mobile.authentication.components.domain.RememberMeClientIdentification;
import com.valvario.mobile.authentication.components.domain.RememberMeResponse;
import com.valvario.mobile.shared.parser.AbstractXMLServiceDeserializer;
import com.valvario.mobile.shared.parser.BasePullParserResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RememberMeServiceParser extends AbstractXMLServiceDeserializer {

	@Override
	protected final BasePullParserResponse parseBody(XmlPullParser parser) throws XmlPullParserException, IOException {
		RememberMeResponse rememberMeResponse = new RememberMeResponse();

		parser.require(XmlPullParser.START_TAG, null, "RBCRequestDataResponse");
		while(parser.next() != XmlPullParser.END_TAG) {
			new StringBuilder("Event type is: ").append(parser.getEventType());
			new StringBuilder("Parsing: ").append(parser.getName());
			if(parser.getEventType() == XmlPullParser.START_TAG) {
				if(parser.getName().equalsIgnoreCase("clientList")) {
					parseClientList(parser, rememberMeResponse);
				} else {
					super.parseElement(parser);
				}
			}
		}
		parser.require(XmlPullParser.END_TAG, null, "RBCRequestDataResponse");
		return rememberMeResponse;
	}

	private static void parseClientList(XmlPullParser parser,RememberMeResponse rememberMeResponse) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, namespace, "clientList");
		while(parser.next() != XmlPullParser.END_TAG) {
			if(parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			if(parser.getName().equalsIgnoreCase("client")) {
				parser.require(XmlPullParser.START_TAG, namespace, "client");
				RememberMeClient client = new RememberMeClient();
				// This inner loop ends at the client's own end tag, which the require call after
				// the add then confirms.
				while(parser.next() != XmlPullParser.END_TAG) {
					if(parser.getEventType() != XmlPullParser.START_TAG) {
						continue;
					}
					if(parser.getName().equalsIgnoreCase("identity")) {
						RememberMeClientIdentification clientIdentification = new RememberMeClientIdentification();
						// The type attribute has to be read before readText, because readText
						// moves the parser off the identity start tag.
						String type = parser.getAttributeValue(null, "type");
						String value = readText(parser);
						// Type names match in any letter case; for example, CARDNUMBER maps to
						// CardNumber, nickname to Nickname and Id to ID. A missing type attribute
						// gives null and falls through to the final branch.
						if("cardNumber".equalsIgnoreCase(type)) {
							clientIdentification.type = RememberMeClientIdentification.IdentificationType.CardNumber;
							clientIdentification.value = value;
							client.addIdentification(clientIdentification);
						} else if("nickName".equalsIgnoreCase(type)) {
							clientIdentification.type = RememberMeClientIdentification.IdentificationType.Nickname;
							clientIdentification.value = value;
							client.addIdentification(clientIdentification);
						} else if("id".equalsIgnoreCase(type)) {
							clientIdentification.type = RememberMeClientIdentification.IdentificationType.ID;
							clientIdentification.value = value;
							client.addIdentification(clientIdentification);
						} else {
							// Unknown identity types are ignored; readText has already consumed the element.
						}
					} else {
						skip(parser);
					}
				}
				// A client is added even when none of its identity children had a known type, in
				// which case its identification list is empty.
				rememberMeResponse.clients.add(client);
				parser.require(XmlPullParser.END_TAG, namespace, "client");
			} else {
				skip(parser);
			}
		}
		parser.require(XmlPullParser.END_TAG, namespace, "clientList");
	}

}
