/*
 * Reads the Status element of a cheque deposit reply: a status code plus optional error component
 * id, keyed error code and severity. MCDResponse holds one instance, filled by the Persister.
 */
package com.valvario.mobile.webservices.service.DepositCapture;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Status")
public class MDCStatus {

    /**
     * Required, so a Status element with no StatusCode makes the read throw and MCDServiceParser
     * returns null.
     */
    @Element(name = "StatusCode")
    private String code;

    @Element(required = false, name = "ErrorComponentId")
    private String errorComponentId;
    
    /**
     * KeyValue is taken from inside a KeyedValue child, not directly under Status.
     */
    @Path("KeyedValue")
    @Element(required = false, name = "KeyValue")
    private String keyedErrorCode;

    @Element(required = false, name = "Severity")
    private String severity;

    public String getErrorComponentId() {
        return errorComponentId;
    }

    public String getSeverity() {
        return severity;
    }

    public String getKeyedErrorCode() {
        return keyedErrorCode;
    }

    public String getCode() {
        return code;
    }

}
