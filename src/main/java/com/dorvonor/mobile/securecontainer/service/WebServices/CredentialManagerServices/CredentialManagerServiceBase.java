package com.dorvonor.mobile.securecontainer.service.WebServices.CredentialManagerServices;

import com.dorvonor.mobile.securecontainer.BuildConfig;
import com.dorvonor.mobile.securecontainer.utils.PhoneInfo;
import com.dorvonor.mobile.securecontainer.webFramework.WebServiceHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** This class is the base for the credential manager service classes. */
public class CredentialManagerServiceBase
{
    /**
     * Unused in the shown code.
     */
    private static final String TAG = CredentialManagerServiceBase.class.getSimpleName();
    protected String servicePath;


    /**
     * Executes the web service
     * 
     * @return JSON object containing the web service response
     */
    public final JSONObject send()
    {

        JSONObject responseObject = new JSONObject();
        try
        {

            // The request is built before the network check, so a JSONException from a subclass
            // yields an empty object even when offline.
            JSONObject requestObject = buildRequest();

            if (!PhoneInfo.isNetworkAvailable())
            {

                responseObject.put("FM", "099");
            }
            else
            {
                WebServiceHandler wsh = new WebServiceHandler();
                String response = wsh.sendJsonRequest(requestObject, servicePath, buildHeaders());

                // Check in case of a RESPONSE
                JSONObject objReturned;
                // A null response becomes an empty object, so parseResponse sees a missing
                // "status" and throws; the caller then gets an empty object.
                if (null != response)
                {
                    objReturned = new JSONObject(response);
                }
                else
                {
                    objReturned = new JSONObject();
                }

                // Now have the object specific function to parse and build the response object
                responseObject = parseResponse(objReturned);
            }
        }
        catch (Exception e)
        {
            if(BuildConfig.DEBUG) e.printStackTrace();
        }
        return responseObject;
    }


    protected JSONObject buildRequest() throws JSONException
    {
        JSONObject requestObject = new JSONObject();
        return requestObject;
    }


    /**
     * Null means no extra headers; subclasses override this to add some.
     */
    protected Map<String, String> buildHeaders()
    {
        return null;
    }


    /**
     * The default returns an empty object, so a subclass that does not override this produces no
     * FM code.
     */
    protected JSONObject parseResponse(JSONObject object) throws JSONException
    {
        JSONObject json = new JSONObject();
        return json;
    }


}
