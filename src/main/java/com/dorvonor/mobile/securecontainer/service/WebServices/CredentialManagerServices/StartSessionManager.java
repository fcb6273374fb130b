package com.dorvonor.mobile.securecontainer.service.WebServices.CredentialManagerServices;

import com.dorvonor.mobile.securecontainer.utils.PhoneInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for the Start Session service. This web service call is used to set up the communication between
 * the wallet owner and the cloud.
 */
public class StartSessionManager extends CredentialManagerServiceBase
{

    /** {@code String TAG} */
    private static final String TAG = StartSessionManager.class.getSimpleName();


    /**
     * An empty path means the request goes to the handler's base path with nothing appended.
     */
    public StartSessionManager()
    {
        servicePath = "";
    }


    /**
     * This method is used to parse the response
     * 
     * @param objReturned
     * @return the parsed response
     * @throws JSONException
     */
    @Override
    protected final JSONObject parseResponse(JSONObject objReturned) throws JSONException
    {
        String status = "";

        JSONObject responseObject = new JSONObject();
        // A missing "status" throws; send() returns an empty object in that case.
        status = objReturned.getString("status");

        if ("OK".equalsIgnoreCase(status))
        {
            String Nonce = objReturned.getString("nonce");
            String session = objReturned.getString("sessionId");

            responseObject.put("FM", "000");
            responseObject.put("NONCE", Nonce);
            responseObject.put("SESSION_ID", session);
            responseObject.put("MESSAGE", "START SESSION SUCCESSFUL");

        }
        else if ("UNKNOWN_DEVICEID_OR_PHONENR".equalsIgnoreCase(status))
        {
            responseObject.put("FM", "002");
            // There is no separator between the text and the status, so the message reads for
            // example "START SESSION FAILEDUNKNOWN_DEVICEID_OR_PHONENR".
            responseObject.put("MESSAGE", "START SESSION FAILED" + status);

        }
        else if ("ALREADY_SESSION".equalsIgnoreCase(status))
        {
            responseObject.put("FM", "004");
            responseObject.put("MESSAGE", "START SESSION ALREADY EXISTS");

        }
        else
        {
            responseObject.put("FM", "001");
            responseObject.put("MESSAGE", "UNKNOWN ERROR: STATUS = " + status);

        }
        return responseObject;

    }


    /**
     * This method is used to build the request
     * 
     * @return the request object
     * @throws JSONException
     */
    @Override
    protected final JSONObject buildRequest() throws JSONException
    {
        // type=StartSessionRequest&simId=...&deviceId=
        String simId = PhoneInfo.getInstance().getSimSerialPart();
        String dId = PhoneInfo.getInstance().getDeviceId();

        JSONObject requestObject = new JSONObject();

        requestObject.accumulate("type", "StartSessionRequest");
        requestObject.accumulate("simId", simId);
        requestObject.accumulate("deviceId", dId);

        return requestObject;
    }
}
