package com.valvario.mobile.gme.service.CallBack;

import com.valvario.mobile.gme.Utils;
import com.valvario.mobile.gme.common.CampsRequestData;
import com.valvario.mobile.gme.models.ContactMethod;
import com.valvario.mobile.shared.session.ClientType;
import com.valvario.mobile.shared.session.UserSessionInformation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The Request object for creating a CallBack
 */
public class CallBackRequest extends CampsRequestData {

    /**
     * Keys are "${...}" placeholders; getValueMap fills each one, so a key renamed here no longer
     * matches its slot in the request template.
     */
    static final String SESSION_EVENT_ID = "${_Session_event_id}";
    static final String CALL_PURPOSE_ID = "${_call_purpose_id}";
    static final String CLIENT_SEGMENT = "${_client_segment}";
    static final String INTERACTION_TYPE = "${_Interaction_Type}";
    static final String CUSTOMER_NUMBER = "${_customer_number}";
    static final String ROOTED_DEVICE = "${_Jail_Broken}";
    static final String AUTH = "${_Auth}";
    static final String MOBILE_APP_SOURCE = "${_Mobile_App_Source}";
    static final String CHANNEL = "${_Channel}";
    static final String CALL_TYPE = "${_Call_Type}";
    static final String ORIG_EWT = "${_orig_ewt}";
    static final String LAST_FUNCTION = "${LastFunction}";
    static final String TTC = "${_TTC}";

    /**
     * Unlike the other keys, this slot takes a whole "&_desired_time=..." fragment or an empty
     * string, so leaving the time out drops the parameter entirely.
     */
    static final String DESIRED_TIME = "${_desired_time}";

    /**
     * The call purpose Id used for the request
     */
    private String callPurposeId;

    /**
     * The client segment/business type used for the request
     */
    private ClientType clientSegment;

    /**
     * The interaction type used for the request
     */
    private ContactMethod.ContactMethodType interactionType;

    /**
     * A flag to indicate if the device is rooted or not
     */
    private boolean rootedDevice;

    /**
     * The customer's number used for the request
     */
    private String customerNumber;

    /**
     * The desired time used for the request (if scheduled)
     */
    private Date desiredTime;

    /**
     * The EWT for the call purpose id
     */
    private String ewt;

    /**
     * The value to be used for the last function field
     */
    private String lastFunction;
    /**
     * Constructor sets the values from passed in parameters
     * @param callPurposeId         The call purposes ID
     * @param clientSegment         Client Segment aka Business type
     * @param interactionType       Interaction Type for the call back request
     * @param rootedDevice          Flag for if device is rooted
     * @param customerNumber        Customer number given to call back
     * @param desiredTime           The desired time of the request if scheduled
     * @param ewt                   The EWT for the call purpose id
     * @param lastFunction          The last function for the request
     */
    public CallBackRequest(String callPurposeId,
                           ClientType clientSegment,
                           ContactMethod.ContactMethodType interactionType,
                           boolean rootedDevice,
                           String customerNumber,
                           Date desiredTime,
                           String ewt,
                           String lastFunction) {
        this.callPurposeId = callPurposeId;
        this.clientSegment = clientSegment;
        this.interactionType = interactionType;
        this.rootedDevice = rootedDevice;
        this.customerNumber = customerNumber;
        this.desiredTime = desiredTime;
        this.ewt = ewt;
        this.lastFunction = lastFunction;
    }

    @Override
    public Map<String, String> getValueMap() {
        // Set the map of values
        Map<String, String> map = new HashMap<>();
        // The session event id is read from the shared session at the moment the map is built, not
        // when the request is constructed.
        map.put(SESSION_EVENT_ID, UserSessionInformation.getInstance().getJSessionIDValue());
        map.put(CALL_PURPOSE_ID, callPurposeId);
        // Any client type other than Business, null included, is sent as "Personal".
        if (clientSegment == ClientType.Business) {
            map.put(CLIENT_SEGMENT, "Business");
        }
        else {
            map.put(CLIENT_SEGMENT, "Personal");
        }
        // Call Now never sends a desired time, even if one was passed in; every other interaction
        // type is treated as a scheduled call back.
        if (interactionType == ContactMethod.ContactMethodType.CallNow) {
            map.put(DESIRED_TIME, "");
            map.put(INTERACTION_TYPE, "Click to Call Back");
        }
        else {
            // Format the desired time as yyyy-MM-dd'T'HH:mm:ss.SSS'Z' before converting it to GMT
            DateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            if (desiredTime == null) {
                map.put(DESIRED_TIME, "");
            }
            else {
                // The value holds the query-string prefix as well as the time, e.g.
                // "&_desired_time=" followed by the converted timestamp.
                map.put(DESIRED_TIME, "&_desired_time=" + Utils.localToGmt(datetimeFormat.format(desiredTime)));
            }
            map.put(INTERACTION_TYPE, "Schedule Call Back");
        }
        map.put(CUSTOMER_NUMBER, customerNumber);
        // Based on rooted flag put value in map
        if (rootedDevice) {
            map.put(ROOTED_DEVICE, "Rooted Device");
        }
        else {
            // "Null" is sent as literal text, not as a missing value.
            map.put(ROOTED_DEVICE, "Null");
        }
        map.put(AUTH, "Y");
        map.put(MOBILE_APP_SOURCE, "Northfield Financial");
        map.put(CHANNEL, "M");
        map.put(CALL_TYPE, "GME CallBack");
        map.put(ORIG_EWT, ewt);
        map.put(LAST_FUNCTION, lastFunction);
        // TTC is always sent empty.
        map.put(TTC, "");
        return map;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        Map<String, String> map = new HashMap<>();
        map.put("updatebody", "yes");
        map.put("Call-Back-Number", customerNumber);
        if (rootedDevice) {
            // The rooted indicator is "2" when rooted and "0" otherwise, the same codes every
            // request here uses.
            map.put("Jail-Broken-Rooted-Phone-Indicator", "2");
        }
        else {
            map.put("Jail-Broken-Rooted-Phone-Indicator", "0");
        }
        // The subtype code is "003" for Call Now and "005" for a scheduled call back; update,
        // cancel and click-to-call use "006", "007" and "002".
        if (interactionType == ContactMethod.ContactMethodType.CallNow) {
            map.put("Transaction-Subtype-Code", "003");
        }
        else {
            map.put("Transaction-Subtype-Code", "005");
        }
        return map;
    }
}
