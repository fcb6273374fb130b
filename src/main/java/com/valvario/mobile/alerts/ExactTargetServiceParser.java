/*
 * Removes the listed namespace prefixes from the raw reply text, then hands the result to the
 * generic XML parser.
 */
package com.valvario.mobile.alerts;

import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.shared.parser.GenericXMLParser;

/**
 * Parses an ExactTarget SOAP reply into T once the SOAP namespace prefixes are removed.
 */
public class ExactTargetServiceParser<T extends BaseResponse> extends GenericXMLParser<T> {

    public ExactTargetServiceParser(Class<T> type) {
        super(type);
    }

    @Override
    public T deserializeXml(String xml) throws Exception {
        // Plain text removal applied across the whole string, in element names and content alike.
        // <soap:Envelope> becomes <Envelope>, and any value containing xsi: loses those characters
        // too.
        String body = xml.replaceAll("soap:", "");
        body = body.replaceAll("xsi:", "");
        body = body.replaceAll("wsa:", "");
        body = body.replaceAll("wsse:", "");
        body = body.replaceAll("wsu:", "");
        return super.deserializeXml(body);
    }
}
