package com.valvario.mobile.gme.service.CallBackAvailability;

import com.valvario.mobile.gme.common.CampsRequestData;
import com.valvario.mobile.shared.session.ClientType;

import java.util.HashMap;
import java.util.Map;

/**
 * The Request object for the CallBack Availability request
 */
public class CallBackAvailabilityRequest extends CampsRequestData {

    final static String CALL_PURPOSE_ID = "${_call_purpose_id}";
    final static String CLIENT_SEGMENT = "${_client_segment}";

    /**
     * The Call Purpose ID to be used
     */
    private String callPurposeId;
    /**
     * The Client Segment to be used
     */
    private ClientType clientSegment;

    /**
     * Constructor for a CallBackAvailabilityRequest
     * @param callPurposeId     The Call Purpose ID
     * @param clientSegment     The Client Segment Value
     */
    public CallBackAvailabilityRequest(String callPurposeId, ClientType clientSegment) {
        this.callPurposeId = callPurposeId;
        this.clientSegment = clientSegment;
    }

    /**
     * Only the purpose id and segment are templated; no session or device values are sent for an
     * availability check.
     */
    @Override
    public Map<String, String> getValueMap() {
        // Setup the request map
        Map<String, String> map = new HashMap<>();
        map.put(CALL_PURPOSE_ID, callPurposeId);
        // Any client type other than Business, null included, is sent as "Personal".
        if (clientSegment == ClientType.Business) {
            map.put(CLIENT_SEGMENT, "Business");
        }
        else {
            map.put(CLIENT_SEGMENT, "Personal");
        }
        return map;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // An availability request sends no extra headers, so this returns null rather than an
        // empty map.
        return null;
    }
}
