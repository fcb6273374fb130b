/*
 * Runs one request and response exchange for Mobiliser services. execute() calls the subclass's
 * buildRequest, checks that the network is available, and sends the request through
 * WebServiceHandler.sendMobiliserRequest with the service name, session id and owner id. It then
 * hands the reply, parsed as JSON, to the subclass's parseResponse. Subclasses set serviceName,
 * ownerId and sessionId in their constructors and override the two hooks. Without network the
 * result is FM 099, and any exception yields an empty object.
 */
package com.dorvonor.mobile.securecontainer.service.WebServices.MobiliserServices;

import android.content.pm.PackageManager;

import com.dorvonor.mobile.securecontainer.BuildConfig;
import com.dorvonor.mobile.securecontainer.configuration.SecureContainerConfig;
import com.dorvonor.mobile.securecontainer.utils.PhoneInfo;
import com.dorvonor.mobile.securecontainer.webFramework.WebServiceHandler;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/** This class is the base for the service classes in the Mobiliser interface. */
public class MobiliserServiceBase
{


    /** {@code String TAG} */
    private static final String TAG = MobiliserServiceBase.class.getSimpleName();
    protected String serviceName;
    protected String ownerId;
    protected String sessionId;


    public MobiliserServiceBase()
    {

    }


    /**
     * Executes the web service
     * 
     * @return JSON object containing the web service response
     */
    public final JSONObject execute()
    {
        JSONObject responseObject = new JSONObject();
        WebServiceHandler wsh;
        try
        {
            JSONObject requestObject = buildRequest();
            if (!PhoneInfo.isNetworkAvailable())
            {
                responseObject.put("FM", "099");
            }
            else
            {
                wsh = new WebServiceHandler();

                // A configured environment is appended as a path segment: listCards with
                // environment qa becomes listCards/qa. The field itself is overwritten, so a
                // second execute() on the same instance would send listCards/qa/qa.
                String environment = SecureContainerConfig.getSession().environment;
                // Check environment property and apply when needed to get some access to a dedicated setup properties
                if (environment != null && !environment.isEmpty())
                {
                    serviceName = serviceName + "/" + environment;
                }

                String resp = wsh.sendMobiliserRequest(requestObject, serviceName, sessionId, ownerId);

                // A null reply is not replaced by an empty object here; the JSONObject constructor
                // throws, and the result stays empty.
                responseObject = parseResponse(new JSONObject(resp));

            }
        }
        catch (Exception e)
        {
            if(BuildConfig.DEBUG) e.printStackTrace();
        }

        return responseObject;
    }


    protected JSONObject buildRequest() throws JSONException, PackageManager.NameNotFoundException
    {
        JSONObject requestObject = new JSONObject();

        return requestObject;
    }


    /**
     * Returns the reply unchanged, so a subclass that does not override this passes the server's
     * fields straight through.
     */
    protected JSONObject parseResponse(JSONObject objReturned) throws JSONException, ParseException
    {
        JSONObject responseObject = objReturned;

        return responseObject;
    }


}
