/*
 * Wraps the reference number for one eTransfer details request and exposes it through a value map
 * keyed by the "${referenceNumber}" token.
 */
package com.valvario.mobile.webservices.service.FetchEMTDetails;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

public class FetchEMTDetailsRequest implements RequestData {
    static final String REF_ID = "${referenceNumber}";
    private String refID = "CAVUnyht";

    public FetchEMTDetailsRequest(String refID) {
        this.refID = refID;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // Returns null rather than an empty map, because this request adds no headers of its own.
        return null;
    }

    @Override
    public Map<String, String> getValueMap() {
        Map<String, String> map = new HashMap<>();
        map.put(REF_ID, refID);

        return map;
    }
}
