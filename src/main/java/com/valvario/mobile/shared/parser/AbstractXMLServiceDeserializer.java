package com.valvario.mobile.shared.parser;

import android.util.Xml;

import com.valvario.mobile.shared.session.SecureToken;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The Class AbstractXMLServiceDeserializer.
 *
 * @param <V> the value type
 */
public abstract class AbstractXMLServiceDeserializer<V extends BasePullParserResponse> implements ServiceDeserializer {

    /**
     * The namespace.
     */
    public static String namespace;

    /**
     * The status and token.
     */
    public StatusAndToken statusAndToken;

    /**
     * The Class StatusAndToken.
     */
    public class StatusAndToken {

        /**
         * The status.
         */
        int status = -1;

        /**
         * The token.
         */
        public SecureToken token;
    }

    /**
     * Parse.
     *
     * @param server the server
     *
     * @return the parsed response
     */
    public final V parse(String server) {
        // Status and token found while parsing the body are copied onto the response afterwards,
        // overriding whatever parseBody set.
        V response;
        try {
            XmlPullParser parser = Xml.newPullParser();
            // Namespaces are processed so require() can match the namespace field against element
            // namespaces.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(server));
            // Moves to the root start tag before the subclass parses the body.
            parser.nextTag();
            response = parseBody(parser);
            // Stays null when the body contained no Status, token, ecats or sst element, leaving
            // the response's own values.
            if (statusAndToken != null) {
                response.token = statusAndToken.token;
                response.status = statusAndToken.status;
            }
            return response;
        } catch (XmlPullParserException | IOException e) {
            // XML and read failures are wrapped in one unchecked parser exception.
            throw new ParserException("Failed to parse xml body", e);
        }
    }

    /**
     * Parses a Status, ecats, token or sst element into the status and token,
     * skipping any other element.
     *
     * @param p the node to parse
     * @throws XmlPullParserException the xml pull parser exception
     * @throws IOException            Signals that an I/O exception has occurred.
     */
    public final void parseElement(XmlPullParser p) throws XmlPullParserException, IOException {
        // Created lazily, so the first element handled allocates the shared holder that parse()
        // later copies from.
        if (statusAndToken == null) {
            statusAndToken = new StatusAndToken();
        }
        String name = p.getName();
        // Names match case-insensitively here, but require() checks the exact spelling "Status".
        if (name.equalsIgnoreCase("Status")) {
            p.require(XmlPullParser.START_TAG, namespace, "Status");
            String code = p.getAttributeValue(null, "code");
            readText(p);

            // A missing or non-numeric code attribute makes parseInt throw NumberFormatException,
            // which parse() does not wrap.
            int status = Integer.parseInt(code);
            p.require(XmlPullParser.END_TAG, namespace, "Status");
            statusAndToken.status = status;
        } else if (name.equalsIgnoreCase("ecats")) {
            SecureToken secureToken = null;
            // Reuses a token created by an earlier token or sst element so both sets of fields end
            // up on one object.
            if (statusAndToken.token == null) {
                statusAndToken.token = new SecureToken();
            }
            secureToken = statusAndToken.token;
            p.require(XmlPullParser.START_TAG, namespace, "ecats");

            // The valid flag changes only when the "updated" attribute is present; any value other
            // than "true" sets it false.
            String validFlag = p.getAttributeValue(null, "updated");
            if (validFlag != null) {
                secureToken.valid = Boolean.valueOf(validFlag);
            }

            // Reads the children of ecats until its end tag; the timestamp goes into id and the
            // value into type.
            while (p.next() != XmlPullParser.END_TAG) {
                if (p.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if (p.getName().equalsIgnoreCase("timestamp")) {
                    secureToken.id = readText(p);
                } else if (p.getName().equalsIgnoreCase("value")) {
                    secureToken.type = readText(p);
                } else {
                    skip(p);
                }
            }
            p.require(XmlPullParser.END_TAG, namespace, "ecats");
        } else if (name.equalsIgnoreCase("token")) {
            // token and sst both set the same token value, so whichever comes last wins.
            String value = readText(p);
            if (statusAndToken.token == null) {
                statusAndToken.token = new SecureToken();
            }
            statusAndToken.token.value = value;
        } else if (name.equalsIgnoreCase("sst")) {
            String value = readText(p);
            if (statusAndToken.token == null) {
                statusAndToken.token = new SecureToken();
            }
            statusAndToken.token.value = value;
        } else {
            skip(p);
        }
    }

    // For the tags Status, token and ecats, extract their text values.

    /**
     * Read text.
     *
     * @param p the XML parser
     *
     * @return the string
     *
     * @throws IOException            Signals that an I/O exception has occurred.
     * @throws XmlPullParserException the xml pull parser exception
     */
    public static String readText(XmlPullParser p) throws IOException, XmlPullParserException {
        // Returns an empty string for an element with no text, e.g. an empty element.
        String result = "";
        if (p.next() == XmlPullParser.TEXT) {
            result = p.getText();
            // Leaves the parser on the element's end tag so callers can require() it.
            p.nextTag();
        }
        return result;
    }

    // Skips tags the parser isn't interested in. Uses depth to handle nested
    // tags.
    // i.e.,
    // if the next tag is a START tag, this method increments the depth until it
    // finds
    // the corresponding END tag.

    /**
     * Skip the xml tag which parser is not interested in.
     *
     * @param p the parser
     *
     * @throws XmlPullParserException the xml pull parser exception
     * @throws IOException            Signals that an I/O exception has occurred.
     */
    public static void skip(XmlPullParser p) throws XmlPullParserException, IOException {
        // Must start on a start tag; depth counts open elements, e.g. <a><b/></a> goes 1, 2, 1, 0
        // and stops on </a>.
        if (p.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            int tag = p.next();
            switch (tag) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Called with the parser on the root start tag; subclasses may pass elements to parseElement.
     */
    protected abstract V parseBody(XmlPullParser p) throws XmlPullParserException, IOException;


    @Override
    public Object deserialize(String xml) throws Exception {
        return parse(xml);
    }

}
