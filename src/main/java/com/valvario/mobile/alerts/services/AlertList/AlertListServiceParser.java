/*
 * XML parser for the alert list envelope. Both deserialize entry points go through one method,
 * which removes namespace prefixes from the raw text, hands the result to GenericXMLParser and
 * casts what comes back to BaseAlertResponse.
 */
package com.valvario.mobile.alerts.services.AlertList;

import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.shared.parser.GenericXMLParser;

public class AlertListServiceParser extends GenericXMLParser {


    private static String TAG = AlertListServiceParser.class.getSimpleName();

    protected AlertListServiceParser() {
        super(null);
    }

    @Override
    public BaseResponse deserializeXml(String responseBody) throws Exception {
        return parseAlertResponse(responseBody);
    }

    @Override
    public Object deserialize(String inputString) throws Exception {
        return parseAlertResponse(inputString);
    }

    // Strips the SOAP namespace prefixes before handing the XML to the generic parser
    private BaseAlertResponse parseAlertResponse(String inputString) throws Exception {
        // Each call removes every literal occurrence of its prefix anywhere in the text, so
        // soap:Body becomes Body. Any element value that contains one of these prefixes is altered
        // as well.
        String alerts = inputString.replaceAll("soap:", "");
        alerts = alerts.replaceAll("xsi:", "");
        alerts = alerts.replaceAll("wsa:", "");
        alerts = alerts.replaceAll("wsse:", "");
        alerts = alerts.replaceAll("wsu:", "");

        // If the parent returns a BaseResponse of another type, this cast throws
        // ClassCastException.
        return (BaseAlertResponse) super.deserializeXml(alerts);
    }


}
