package com.valvario.mobile.gme.service.ClickToCall;

import com.valvario.mobile.gme.common.CampsRequestData;
import com.valvario.mobile.shared.session.ClientType;
import com.valvario.mobile.shared.session.UserSessionInformation;

import java.util.HashMap;
import java.util.Map;

/**
 * The Request object for the Click to call request
 */
public class ClickToCallRequest extends CampsRequestData {

    static final String SESSION_EVENT_ID = "${_Session_event_id}";
    static final String CALL_PURPOSE_ID = "${_call_purpose_id}";
    static final String CLIENT_SEGMENT = "${_client_segment}";
    static final String INTERACTION_TYPE = "${_Interaction_Type}";
    static final String ROOTED_DEVICE = "${_Jail_Broken}";
    static final String AUTH = "${_Auth}";
    static final String MOBILE_APP_SOURCE = "${_Mobile_App_Source}";
    static final String CHANNEL = "${_Channel}";
    static final String ORIG_EWT = "${_orig_ewt}";
    static final String LAST_FUNCTION = "${LastFunction}";
    static final String TTC = "${_TTC}";

    /**
     * The call purpose Id used for the request
     */
    private String callPurposeId;

    /**
     * The client segment/business type used for the request
     */
    private ClientType clientSegment;

    /**
     * A flag to indicate if the device is rooted or not
     */
    private boolean isRooted;

    /**
     * The EWT for the call purpose id
     */
    private String ewt;

    /**
     * The value to be used for the last function field
     */
    private String lastFunction;

    /**
     * The Constructor for a new ClickToCall Request
     * @param callPurposeId             The call purpose id
     * @param clientSegment             The client segment
     * @param isRooted                  If the device is rooted
     * @param ewt                       The EWT
     * @param lastFunction              The last function text
     */
    public ClickToCallRequest(String callPurposeId, ClientType clientSegment, boolean isRooted, String ewt, String lastFunction) {
        this.callPurposeId = callPurposeId;
        this.clientSegment = clientSegment;
        this.isRooted = isRooted;
        this.ewt = ewt;
        this.lastFunction = lastFunction;
    }

    @Override
    public Map<String, String> getValueMap() {
        // Set the map of values
        Map<String, String> map = new HashMap<>();
        // The session event id is read from the shared session when the map is built.
        map.put(SESSION_EVENT_ID, UserSessionInformation.getInstance().getJSessionIDValue());
        map.put(CALL_PURPOSE_ID, callPurposeId);
        // Any client type other than Business, null included, is sent as "Personal".
        if (clientSegment == ClientType.Business) {
            map.put(CLIENT_SEGMENT, "Business");
        }
        else {
            map.put(CLIENT_SEGMENT, "Personal");
        }

        // The interaction type is always "Click to Call", unlike the call back request, which
        // sends "Click to Call Back" or "Schedule Call Back".
        map.put(INTERACTION_TYPE, "Click to Call");
        if (isRooted) {
            map.put(ROOTED_DEVICE, "Rooted Device");
        }
        else {
            // "Null" is sent as literal text, not as a missing value.
            map.put(ROOTED_DEVICE, "Null");
        }

        map.put(AUTH, "Y");
        map.put(MOBILE_APP_SOURCE, "Northfield Financial");
        map.put(CHANNEL, "M");
        map.put(ORIG_EWT, ewt);
        map.put(LAST_FUNCTION, lastFunction);
        // TTC is always sent empty.
        map.put(TTC, "");

        return map;
    }

    /**
     * No Call-Back-Number header is sent here, unlike the call back, update and cancel requests.
     */
    @Override
    public Map<String, String> getHeaderMap() {
        Map<String, String> map = new HashMap<>();
        map.put("updatebody", "yes");
        // Subtype "002" marks click to call.
        map.put("Transaction-Subtype-Code", "002");
        if (isRooted) {
            map.put("Jail-Broken-Rooted-Phone-Indicator", "2");
        }
        else {
            map.put("Jail-Broken-Rooted-Phone-Indicator", "0");
        }
        return map;
    }
}
