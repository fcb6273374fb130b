/*
 * Holds a post-dated transaction edit as three strings. It hands them out in a fresh value map
 * keyed by "${...}" placeholder tokens and supplies no headers, and toString renders the fields as
 * JSON through GsonStatic. The delete request reuses it with an empty value.
 */
package com.valvario.mobile.webservices.service.PostDatedTransaction;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * Type "T" (transfer) or "P" (payment), the transaction id and the new amount in dollars.
 */
public class PostDatedTransactionEditRequest implements RequestData {
    /**
     * The value map is keyed by these literal placeholder tokens, not by the field names.
     */
    static final String TYPE = "${type}";
    static final String TRANSACTION_ID = "${transactionId}";
    static final String VALUE = "${value}";

    private final String type;
    private final String transactionId;
    private final String value;

    public PostDatedTransactionEditRequest(String type, String transactionId, String value) {
        this.type = type;
        this.transactionId = transactionId;
        this.value = value;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        // A new map is built on every call, so a caller that changes it leaves this request
        // untouched.
        Map<String, String> map = new HashMap<>();
        map.put(TYPE, type);
        map.put(TRANSACTION_ID, transactionId);
        map.put(VALUE, value);
        return map;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return null;
    }
}
