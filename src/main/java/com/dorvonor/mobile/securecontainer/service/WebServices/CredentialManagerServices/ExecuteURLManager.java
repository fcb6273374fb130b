/*
 * Re-sends the JSON body of an already built HttpPost through WebServiceHandler.sendRawRequest.
 * When encryptionNeeded is set, the body is encrypted and the reply decrypted with the session
 * helper given at construction. The body is read from the request entity, parsed as a JSON object
 * and serialized again. With encryption it is UTF-8 encoded, encrypted and Base64-encoded; a
 * non-null reply is Base64-decoded and decrypted back to text. Success returns FM SUCCESS with the
 * reply string under data, and any exception returns status ERROR instead.
 */
package com.dorvonor.mobile.securecontainer.service.WebServices.CredentialManagerServices;

import com.dorvonor.mobile.crypto.utility.Base64;
import com.dorvonor.mobile.securecontainer.BuildConfig;
import com.dorvonor.mobile.securecontainer.service.SecureSessionHelperService;
import com.dorvonor.mobile.securecontainer.utils.StringUtilities;
import com.dorvonor.mobile.securecontainer.webFramework.WebServiceHandler;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the body of a prepared request to a service, optionally passing it through the secure session.
 */
public class ExecuteURLManager
{

    private static final String TAG = ExecuteURLManager.class.getSimpleName();

    private SecureSessionHelperService sessionHelper;


    /**
     * Execute URL Manager
     */

    public ExecuteURLManager(SecureSessionHelperService sessionHelper)
    {
        this.sessionHelper = sessionHelper;
    }


    /**
     * Declares JSONException because the put in the catch block sits outside the try.
     */
    public final JSONObject execute(String seviceName, String SessionKey, boolean encryptionNeeded, HttpPost request) throws JSONException

    {

        JSONObject responseObject = new JSONObject();

        try
        {


            String strServiceDataRequest = "";
            HttpEntity reqEntity = request.getEntity();
            if (reqEntity != null)
            {
                strServiceDataRequest = EntityUtils.toString((reqEntity));
            }

            // A body that is not a JSON object fails here and ends in the ERROR result rather than
            // being sent.
            JSONObject requestObject = new JSONObject(strServiceDataRequest);
            if(encryptionNeeded)strServiceDataRequest =Base64.encode(sessionHelper.encryptSessionData(StringUtilities.toUtf8Bytes(requestObject.toString())));

            else
                strServiceDataRequest = requestObject.toString();


            WebServiceHandler wsh = new WebServiceHandler();
            String response = wsh.sendRawRequest(strServiceDataRequest, seviceName, SessionKey);
            // A null reply skips decryption, and the later put with a null value leaves data
            // absent from the result.
            if (response != null && encryptionNeeded)
            {
                byte[] encArray = Base64.decode(response.getBytes());
                response = StringUtilities.fromUtf8Bytes(sessionHelper.decryptSessionData(encArray));

            }

            responseObject.put("FM", "SUCCESS");
            responseObject.put("data", response);
        }
        catch (Exception e)
        {
            // Only status is set on failure and FM stays absent, so a caller that checks FM for
            // SUCCESS sees the failure.
            responseObject.put("status", "ERROR");
            if(BuildConfig.DEBUG) e.printStackTrace();
        }

        return responseObject;
    }


}
