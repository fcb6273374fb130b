/*
 * Lists the wallet's cards for this device and owner through the inherited execute(), which posts
 * buildRequest's body to the listCards service and hands the reply to parseResponse. On an OK
 * status with cards, only Personalized or Active cards are kept, and they are renamed into the
 * app's field names. With no cards, the reply's ownerId is compared with the owner given at
 * construction to choose FM 040 or FM 013. Other statuses map to FM 014, 012, 013 or 011.
 */
package com.dorvonor.mobile.securecontainer.service.WebServices.MobiliserServices;

import com.dorvonor.mobile.securecontainer.utils.PhoneInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is used for the List Cards service. It returns the personalized and active cards of the wallet.
 */
public class GetCardsManager extends MobiliserServiceBase
{


    /** {@code String TAG} */
    private static final String TAG = GetCardsManager.class.getSimpleName();

    /**
     * execute() passes the session and owner ids to sendMobiliserRequest, and parseResponse also
     * compares ownerId with the reply.
     */
    public GetCardsManager(String sessionId, String ownerId)
    {
        this.sessionId = sessionId;
        this.ownerId = ownerId;
        serviceName = "listCards";
    }


    /**
     * This method is used to parse the response
     * 
     * @param objResponse
     * @return the parsed response
     * @throws JSONException
     */
    @Override
    protected final JSONObject parseResponse(JSONObject objResponse) throws JSONException
    {
        String status = "";

        JSONObject objReturned = objResponse;
        JSONObject responseObject = new JSONObject();

        // A reply without status throws here, and execute() then returns an empty object.
        status = objReturned.getString("status");

        if ("OK".equalsIgnoreCase(status))
        {

            // getJSONArray throws when cards is missing, which execute() turns into an empty
            // result. The no-cards branch is therefore taken only for an empty array.
            JSONArray ArrayOLD = objReturned.getJSONArray("cards");
            if (ArrayOLD != null && ArrayOLD.length() != 0)
            {

                // The filter can return an empty array from a non-empty input, and that case still
                // yields FM 040.
                ArrayOLD = filterActiveCards(ArrayOLD);

                responseObject.put("FM", "040");
                responseObject.put("cards", ArrayOLD);
                // The stored value is the literal text ownerState, not a field read from the
                // reply.
                responseObject.put("wallet_status", "ownerState");
                responseObject.put("MESSAGE", "GET WALLET SUCCESS");

            }
            else
            {
                // No cards: the wallet stays with this owner if the returned owner matches,
                // otherwise it can be re-owned
                if (objReturned.getString("ownerId").equalsIgnoreCase(ownerId))
                {
                    responseObject.put("FM", "040");
                    responseObject.put("cards", new JSONArray());
                    responseObject.put("MESSAGE", "GET WALLET SUCCESS ");
                }
                else
                {

                    // A different owner gives the same FM 013 and empty card list as the
                    // OWNERSHIP_CHANGE_POSSIBLE status below.
                    responseObject.put("FM", "013");
                    responseObject.put("cards", new JSONArray());
                    responseObject.put("MESSAGE", "GET WALLET SUCCESS - Can be Reowned ");
                }

            }

        }
        else if ("UNKNOWN_DEVICEID_OR_SIMID".equalsIgnoreCase(status))
        {
            responseObject.put("FM", "014");
            responseObject.put("MESSAGE", status);
        }

        else if ("OWNERSHIP_CHANGE_NOT_POSSIBLE".equalsIgnoreCase(status))
        {
            responseObject.put("FM", "012");
            responseObject.put("MESSAGE", status);
        }
        else if ("OWNERSHIP_CHANGE_POSSIBLE".equalsIgnoreCase(status))
        {
            responseObject.put("FM", "013");
            responseObject.put("cards", new JSONArray());
            responseObject.put("MESSAGE", status);
        }
        else if ("GENERIC_FAILURE".equalsIgnoreCase(status) || "CLOUD_ERROR".equalsIgnoreCase(status))
        {

            // GENERIC_FAILURE and CLOUD_ERROR share FM 011 with unknown statuses; only MESSAGE
            // keeps the actual status.
            responseObject.put("MESSAGE", status);
            responseObject.put("FM", "011");

        }
        else
        {
            responseObject.put("MESSAGE", "List Cards Service Response: UNKNOWN ERROR");
            responseObject.put("FM", "011");
        }
        return responseObject;

    }


    /**
     * This method is used to build request
     * 
     * @return the request object
     * @throws JSONException
     */
    @Override
    protected final JSONObject buildRequest() throws JSONException
    {
        JSONObject requestObject = new JSONObject();
        String dId = PhoneInfo.getInstance().getDeviceId();

        requestObject.put("type", "ListCardsRequest");
        requestObject.put("requester", "test");
        requestObject.put("simId", PhoneInfo.getInstance().getSimSerialPart());
        requestObject.put("deviceId", dId);

        return requestObject;
    }


    /**
     * Filter cards w.r.t. Personalized & Active Cards
     * 
     * @param arr
     * @return new Json Array
     * @throws org.json.JSONException
     */
    private static JSONArray filterActiveCards(JSONArray arr) throws JSONException
    {
        // Builds a new array in input order, keeping entries whose cardState equals Personalized
        // or Active, ignoring case. For example, states Active, Blocked and personalized yield two
        // entries. An entry missing any of the six copied fields throws, which fails the whole
        // call.
        JSONArray activeCardArray = new JSONArray();
        for (int i = 0; i < arr.length(); i++)
        {
            JSONObject issuer = arr.getJSONObject(i);

            if (issuer.getString("cardState").equalsIgnoreCase("Personalized")
                    || issuer.getString("cardState").equalsIgnoreCase("Active"))

            {
                JSONObject jsonObject = new JSONObject();

                // Fields are renamed: cardRef becomes code_card, maskedPan becomes account_number,
                // psn becomes pan_sequence_number and cardState becomes status.
                jsonObject.put("code_card", issuer.getString("cardRef"));
                jsonObject.put("account_number", issuer.getString("maskedPan"));
                jsonObject.put("pan_sequence_number", issuer.getString("psn"));
                jsonObject.put("status", issuer.getString("cardState"));
                jsonObject.put("product_code", issuer.getString("productCode"));
                jsonObject.put("cardId", issuer.getString("cardId"));
                activeCardArray.put(jsonObject);
            }
        }
        return activeCardArray;
    }
}
