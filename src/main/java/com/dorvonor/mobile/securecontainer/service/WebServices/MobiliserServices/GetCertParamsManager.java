/*
 * Requests certificate parameters from the getCertificateParameters service through the inherited
 * execute() and turns the reply into subject, serial and start and end dates. buildRequest sends
 * only the type and the requester, so the call is tied to the owner and session ids that execute()
 * passes along. Date strings are parsed with the yyyyMMdd pattern into Date objects. A parse
 * failure or a missing field throws, and execute() then returns an empty object.
 */
package com.dorvonor.mobile.securecontainer.service.WebServices.MobiliserServices;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCertParamsManager extends MobiliserServiceBase
{
    private static final String TAG = GetCertParamsManager.class.getSimpleName();
    private final String requesterKey = "requester";
    private final String typeKey = "type";
    private final String requesterName = "test";
    private final String requestType = "GetCertificateParametersRequest";


    /**
     * Arguments are taken owner first, then session, which is the reverse of GetCardsManager.
     */
    public GetCertParamsManager(String ownerId, String sessionId)
    {
        serviceName = "getCertificateParameters";
        this.ownerId = ownerId;
        this.sessionId = sessionId;
    }


    @Override
    protected final JSONObject parseResponse(JSONObject objResponse) throws JSONException, ParseException
    {
        JSONObject objReturned = objResponse;
        String status = objReturned.getString("status");

        JSONObject responseObject = new JSONObject();

        // getString throws instead of returning null for a missing status, so only a status equal
        // to OK, ignoring case, reaches the success branch.
        if (status == null || "OK".equalsIgnoreCase(status))
        {
            // SimpleDateFormat is lenient by default, so an out-of-range day rolls into the next
            // month instead of failing. The result is midnight in the device's default time zone.
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            String subject = objReturned.getString("certSubject");
            String serial = objReturned.getString("certSerialNr");
            String start = objReturned.getString("certStartDate");
            String end = objReturned.getString("certEndDate");

            Date startDate = dateFormat.parse(start);
            Date endDate = dateFormat.parse(end);

            responseObject.put("FM", "000");
            responseObject.put("MESSAGE", "CERT PARAMS REQUEST SUCCESSFUL");
            responseObject.put("subject", subject);
            responseObject.put("serial", serial);
            // start and end are stored as Date objects, not strings, so callers must read them
            // back with get.
            responseObject.put("start", startDate);
            responseObject.put("end", endDate);
        }
        else
        {
            responseObject.put("FM", "001");
            responseObject.put("MESSAGE", "CERT PARAMS REQUEST FAILED" + status);
        }

        return responseObject;
    }


    /**
     * This method is used to build the request
     * 
     * @return the request object
     * @throws org.json.JSONException
     */
    @Override
    protected final JSONObject buildRequest() throws JSONException
    {
        JSONObject requestObject = new JSONObject();

        requestObject.put(typeKey, requestType);
        requestObject.put(requesterKey, requesterName);

        return requestObject;
    }
}
