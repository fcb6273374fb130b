/*
 * Builds the substitution map for a pre-routing request. The call purpose id and the client
 * segment are each stored under a ${...} token string.
 */
package com.valvario.mobile.gme.service.PreRouting;

import com.valvario.mobile.gme.common.CampsRequestData;
import com.valvario.mobile.shared.session.ClientType;

import java.util.HashMap;
import java.util.Map;

public class PreRoutingRequest extends CampsRequestData {

    static final String CALL_PURPOSE_ID = "${_call_purpose_id}";
    static final String CLIENT_SEGMENT = "${_client_segment}";

    private String callPurposeId;
    private ClientType clientSegment;

    public PreRoutingRequest(String scc_id, ClientType segment) {
        this.callPurposeId = scc_id;
        this.clientSegment = segment;
    }

    @Override
    public Map<String, String> getValueMap() {
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put(CALL_PURPOSE_ID, callPurposeId);
        // Any segment other than Business, including a null segment, is sent as Personal.
        if (this.clientSegment == ClientType.Business)
            requestMap.put(CLIENT_SEGMENT, "Business");
        else
            requestMap.put(CLIENT_SEGMENT, "Personal");
        return requestMap;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // No headers are supplied, and the method returns null rather than an empty map.
        return null;
    }
}
