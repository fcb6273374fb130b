/*
 * Reads an RBCPVQQuestionsResponse body into a PvqQuestionsResponse with three lists of question
 * texts. parseBody walks the root's children and counts pvqQuestionList elements, sending each of
 * the first three to parseQuestionList with the matching list. Any other child goes to the shared
 * parseElement. parseQuestionList appends the text of each pvqQuestion child and skips every other
 * child.
 */
package com.valvario.mobile.authentication.components.parser;

import com.valvario.mobile.authentication.components.domain.PvqQuestionsResponse;
import com.valvario.mobile.shared.parser.AbstractXMLServiceDeserializer;
import com.valvario.mobile.shared.parser.BasePullParserResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PvqQuestionsServiceParser extends AbstractXMLServiceDeserializer {

	@Override
	protected final BasePullParserResponse parseBody(XmlPullParser parser) throws XmlPullParserException, IOException {
		PvqQuestionsResponse pvqQuestionsResponse = new PvqQuestionsResponse();
		// The lists are created before parsing, so a response with fewer than three question lists
		// leaves the unused lists empty rather than null.
		pvqQuestionsResponse.pvqQuestions1 = new ArrayList<String>();
		pvqQuestionsResponse.pvqQuestions2 = new ArrayList<String>();
		pvqQuestionsResponse.pvqQuestions3 = new ArrayList<String>();
		parser.require(XmlPullParser.START_TAG, null, "RBCPVQQuestionsResponse");
		int pvqQuestionLists = 0;
		while(parser.next() != XmlPullParser.END_TAG) {
			if(parser.getEventType() == XmlPullParser.START_TAG) {
				if(parser.getName().equalsIgnoreCase("pvqQuestionList")) {
					// The count rises before the switch, so the first list seen is case 1. For
					// example, the second pvqQuestionList element fills pvqQuestions2.
					pvqQuestionLists++;
					switch(pvqQuestionLists) {
					case 1:
						parseQuestionList(parser, pvqQuestionsResponse.pvqQuestions1);
						break;
					case 2:
						parseQuestionList(parser, pvqQuestionsResponse.pvqQuestions2);
						break;
					case 3:
						parseQuestionList(parser, pvqQuestionsResponse.pvqQuestions3);
						break;
					}
				} else {
					super.parseElement(parser);
				}
			}
		}
		parser.require(XmlPullParser.END_TAG, null, "RBCPVQQuestionsResponse");
		return pvqQuestionsResponse;
	}

	private static void parseQuestionList(XmlPullParser parser, ArrayList<String> questions) throws XmlPullParserException,
			IOException {
		// The list element must open here and close at the end, which leaves the caller's loop
		// positioned just after it.
		parser.require(XmlPullParser.START_TAG, namespace, "pvqQuestionList");
		while(parser.next() != XmlPullParser.END_TAG) {
			// Text between the tags, such as whitespace, is passed over. Unknown children are
			// skipped whole.
			if(parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			if(parser.getName().equalsIgnoreCase("pvqQuestion")) {
				questions.add(readText(parser));
			} else {
				skip(parser);
			}
		}
		parser.require(XmlPullParser.END_TAG, namespace, "pvqQuestionList");
	}

}
