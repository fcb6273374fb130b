/*
 * Response base whose token and status AbstractXMLServiceDeserializer.parse copies in after
 * parsing the body.
 */
package com.valvario.mobile.shared.parser;

import com.valvario.mobile.shared.session.SecureToken;

public class BasePullParserResponse extends BaseResponse {

    public SecureToken token;

    public int status;

}
