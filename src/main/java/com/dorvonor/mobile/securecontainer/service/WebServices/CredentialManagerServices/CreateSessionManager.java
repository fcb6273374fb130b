/*
 * Builds and interprets the create-session-key exchange with the credential manager. The caller
 * sets sessionId and signature, then calls the inherited send(). send() calls buildRequest and
 * buildHeaders, posts to the createSessionKey path, and passes the parsed reply to parseResponse.
 * parseResponse turns the reply status into an FM code and a MESSAGE, and on success copies the
 * returned sk value to SESSION_ID. Both public fields must be set before send(), because the body
 * and the header read them at that moment.
 */
package com.dorvonor.mobile.securecontainer.service.WebServices.CredentialManagerServices;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for the Create Session service. This service is used to required to create secure session between
 * wallet owner and secure container.
 */
public class CreateSessionManager extends CredentialManagerServiceBase
{


    private static final String TAG = CreateSessionManager.class.getSimpleName();
    /**
     * Read by both buildRequest and buildHeaders, so the same value goes in the request body and
     * in the CM-SESSION-ID header.
     */
    public String sessionId;
    public String signature;


    /** {@code type JSONObject Key} */
    private final String typeKey = "type";

    public CreateSessionManager()
    {
        servicePath = "createSessionKey";
    }


    @Override
    protected final JSONObject parseResponse(JSONObject objReturned) throws JSONException

    {
        String status = "";
        JSONObject responseObject = new JSONObject();
        // getString throws when status is absent, for example when send() substituted an empty
        // object for a null reply; send() catches that and returns its own empty object.
        status = objReturned.getString("status");
        // Status matching ignores case, so "ok" also succeeds.
        if ("OK".equalsIgnoreCase(status))
        {
            String sessionKey = objReturned.getString("sk");

            responseObject.put("FM", "000");
            responseObject.put("SESSION_ID", sessionKey);
            responseObject.put("MESSAGE", "CREATE SESSION KEY SUCCESS");
        }
        else if ("INVALID_SESSIONID".equalsIgnoreCase(status))
        {
            responseObject.put("FM", "002");
            responseObject.put("MESSAGE", "CREATE SESSION KEY FAILED: " + status);
        }
        else if ("INVALID_SIGNATURE".equalsIgnoreCase(status))
        {
            responseObject.put("FM", "003");
            responseObject.put("MESSAGE", "CREATE SESSION KEY FAILED: " + status);
        }
        else if ("SESSION_EXPIRED".equalsIgnoreCase(status))
        {
            responseObject.put("FM", "004");
            responseObject.put("MESSAGE", "CREATE SESSION KEY FAILED: " + status);
        }
        else if ("GENERIC_FAILURE".equalsIgnoreCase(status))
        {
            // GENERIC_FAILURE gets the same 001 code as an unrecognised status; only the MESSAGE
            // text differs.
            responseObject.put("FM", "001");
            responseObject.put("MESSAGE", "CREATE SESSION KEY FAILED: " + status);
        }
        else
        {
            responseObject.put("FM", "001");
            responseObject.put("MESSAGE", "CREATE SESSION KEY FAILED:STATUS = " + status);

        }

        return responseObject;
    }


    @Override
    protected final JSONObject buildRequest() throws JSONException
    {
        JSONObject requestObject = new JSONObject();
        requestObject.put(typeKey, "CreateSessionKeyRequest");
        requestObject.put("sessionId", sessionId);
        requestObject.put("signature", signature);
        return requestObject;
    }


    @Override
    protected final Map<String, String> buildHeaders()
    {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("CM-SESSION-ID", sessionId);
        return headers;
    }
}
