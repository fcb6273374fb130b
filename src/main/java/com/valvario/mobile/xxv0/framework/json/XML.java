/*
 * Reads the text with Android's pull parser and walks it recursively. toJSONObject hands every
 * top-level start tag to parseElement, which fills a fresh object from attributes, child elements
 * and trimmed non-blank text, then folds it into the parent. accumulate turns a second value under
 * one key into an array, and parser or I/O failures surface as JSONException.
 */
package com.valvario.mobile.xxv0.framework.json;

import android.util.Xml;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * Converts XML text to a JSONObject: each element becomes a key holding its text, or an object of
 * its attributes and child elements with its text under "content"; repeated names become arrays.
 * Values stay strings.
 */
public class XML {

	public static JSONObject toJSONObject(String string) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		try {
			XmlPullParser parser = Xml.newPullParser();
			// With namespace processing off, a prefixed name such as "a:b" stays one key.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(new StringReader(string));
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					parseElement(parser, jsonObject);
				}
			}
		} catch (XmlPullParserException | IOException e) {
			throw new JSONException(e.getMessage());
		}
		return jsonObject;
	}

	private static void parseElement(XmlPullParser parser, JSONObject context) throws XmlPullParserException, IOException, JSONException {
		String tagName = parser.getName();
		JSONObject jsonObject = new JSONObject();
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			jsonObject.accumulate(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		// The loop stops at this element's own end tag, because every nested element's tags are
		// consumed inside its recursive call.
		for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				parseElement(parser, jsonObject);
			} else if (event == XmlPullParser.TEXT && parser.getText().trim().length() > 0) {
				jsonObject.accumulate("content", parser.getText().trim());
			}
		}
		// For example, <id>Q1</id> collapses to "Q1" and <flag/> to "", while <Status
		// code="0">OK</Status> stays an object holding code and content.
		if (jsonObject.length() == 0) {
			context.accumulate(tagName, "");
		} else if (jsonObject.length() == 1 && jsonObject.has("content")) {
			context.accumulate(tagName, jsonObject.get("content"));
		} else {
			context.accumulate(tagName, jsonObject);
		}
	}
}
