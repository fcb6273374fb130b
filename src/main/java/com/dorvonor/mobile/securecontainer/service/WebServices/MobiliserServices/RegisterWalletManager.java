/*
 * Registers this device's wallet for an owner with the registerWallet service, using the inherited
 * execute() to send buildRequest's body and map the reply through parseResponse. The request
 * combines the values given to the constructor with device data read at send time. The constructor
 * supplies the owner, session, datetimeKPC and certificate. PhoneInfo and the configured session
 * supply the device id, SIM part, model id, Android id, app uid and install date. Only an OK
 * status gives FM 000; every other status gives FM 001.
 */
package com.dorvonor.mobile.securecontainer.service.WebServices.MobiliserServices;

import android.content.pm.PackageManager;

import com.dorvonor.mobile.securecontainer.configuration.SecureContainerConfig;
import com.dorvonor.mobile.securecontainer.integration.api.SecureServices.messages.SessionObject;
import com.dorvonor.mobile.securecontainer.utils.DateTimeFormat;
import com.dorvonor.mobile.securecontainer.utils.DateUtilities;
import com.dorvonor.mobile.securecontainer.utils.PhoneInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is used for the Register Wallet service, which registers the wallet of this device with the cloud.
 */
public class RegisterWalletManager extends MobiliserServiceBase
{


    /** {@code String TAG} */
    private static final String TAG = RegisterWalletManager.class.getSimpleName();
    private final String requesterKey = "requester";
    private final String typeKey = "type";
    private final String simIdKey = "simId";
    private final String deviceIdKey = "deviceId";
    private final String ownerIdKey = "ownerId";

    private final String modelIdKey = "modelId";
    private final String walletTypeKey = "walletType";
    private final String datetimeKPCKey = "datetimeKPC";
    private final String datetimeAIKey = "datetimeAI";
    private final String certificateKey = "certificate";
    private final String secParam1Key = "secParam1";
    private final String secParam2Key = "secParam2";
    private final String requestType = "RegisterWalletRequest";

    private final String requesterName = "test";
    /**
     * Sent unchanged as walletType in every registration request.
     */
    private final String walletType = "HCE";

    /**
     * Fixed at construction and put into the request exactly as passed, with no formatting.
     */
    private final String datetimeKPC;
    private final String certificate;


    /**
     * Arguments are taken owner first, then session, then the two registration values.
     */
    public RegisterWalletManager(String ownerId, String sessionId, String datetimeKPC, String certificate)
    {
        this.ownerId = ownerId;
        this.sessionId = sessionId;
        serviceName = "registerWallet";
        this.datetimeKPC = datetimeKPC;
        this.certificate = certificate;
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
        status = objReturned.getString("status");

        // Matching ignores case; a missing status throws, and execute() then returns an empty
        // object.
        if ("OK".equalsIgnoreCase(status))
        {

            responseObject.put("FM", "000");
            responseObject.put("MESSAGE", "SUCCESSFULLY REGISTERED");
        }

        else if ("GENERIC_FAILURE".equalsIgnoreCase(status) || "CLOUD_ERROR".equalsIgnoreCase(status)
                || "CLOUD_UNREACHABLE".equalsIgnoreCase(status) || "CLOUD_CREATE_USER_FAILED".equalsIgnoreCase(status)
                || "CLOUD_CREATE_APPTOKEN_FAILED".equalsIgnoreCase(status))
        {
            // These listed cloud failures differ from unknown statuses only in MESSAGE, which
            // names the status; both use FM 001.
            responseObject.put("FM", "001");
            responseObject.put("MESSAGE", "REGISTRATION FAILED-" + status);

        }
        else

        {
            responseObject.put("FM", "001");
            responseObject.put("MESSAGE", "UNKNOWN ERROR");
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
    protected final JSONObject buildRequest() throws JSONException, PackageManager.NameNotFoundException
    {
        JSONObject requestObject = new JSONObject();
        String dId = PhoneInfo.getInstance().getDeviceId();
        // A configured session must exist before execute(). Reading modelId from a null session
        // throws, and execute() then returns an empty object.
        SessionObject session = SecureContainerConfig.getSession();

        // Fall back to the default model id when none is configured
        String id = "HCD1";
        // A blank or whitespace-only model id keeps the default, so "  " stays HCD1, while a
        // configured value is sent untrimmed.
        if (session.modelId != null && !session.modelId.trim().equalsIgnoreCase(""))
        {

            id = session.modelId;

        }
        // Calling toString on a null PhoneInfo result throws, which ends the call with an empty
        // result from execute().
        String secParam1 = PhoneInfo.getInstance().getAndroidId().toString();// android id
        String secParam2 = PhoneInfo.getInstance().getAppUid().toString();

        // The install date is formatted through DateUtilities, unlike datetimeKPC, which is sent
        // as passed in.
        String datetimeAI = DateUtilities.format(PhoneInfo.getInstance().getInstallDate(), DateTimeFormat.YYYY_MM_DDS);

        requestObject.put(requesterKey, requesterName);
        requestObject.put(typeKey, requestType);
        requestObject.put(certificateKey, certificate);
        requestObject.put(ownerIdKey, ownerId);
        requestObject.put(datetimeAIKey, datetimeAI);
        requestObject.put(datetimeKPCKey, datetimeKPC);
        requestObject.put(deviceIdKey, dId);
        requestObject.put(modelIdKey, id);
        requestObject.put(walletTypeKey, walletType);
        requestObject.put(simIdKey, PhoneInfo.getInstance().getSimSerialPart());
        requestObject.put(secParam1Key, secParam1);
        requestObject.put(secParam2Key, secParam2);

        return requestObject;

    }

}
