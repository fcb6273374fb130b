package com.valvario.mobile.webservices.service.PostDatedTransaction;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * Request for the list of post-dated transactions; it carries no values.
 */
public class PostDatedTransactionListRequest implements RequestData {

    /**
     * Serializes this field-less request to JSON for logging or the body.
     */
    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    /**
     * Returns a new empty map each call, since the request has no values.
     */
    @Override
    public Map<String, String> getValueMap() {
        return new HashMap<String, String>();
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // No headers required.
        return null;
    }

}
