package com.valvario.mobile.alerts.services.markitem;

import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * Convenience container for request data that will be sent to the web serviceHandler.
 */
public class MarkItemRequest implements RequestData {

    // A key (${TransactionId}) should match the placeholder used in the body template
    public static String readKey = "${Read}";
    /**
     * All keys must match placeholders in the mark read/delete body template.
     */
    public static String deleteKey = "${Delete}";
    public static String surrogateId = "${SurrogateId}";
    public static String accountNumber = "${AccountNumber}";
    public static String transactionId = "${TransactionId}";
    public static String clientId = "${ClientId}";

    // These are the values
    private String clientIdValue;
    private String readValue;
    private String deleteValue;
    private String surrogateIdValue;
    private String accountNumberValue;
    private String transactionIdValue;

    /**
     * Argument order differs from the field order; clientId comes first, as MarkItemService passes
     * it.
     */
    public MarkItemRequest(String clientIdValue, String readValue, String deleteValue, String surrogateIdValue, String accountNumberValue, String transactionIdValue) {
        this.clientIdValue = clientIdValue;
        this.readValue = readValue;
        this.deleteValue = deleteValue;
        this.surrogateIdValue = surrogateIdValue;
        this.accountNumberValue = accountNumberValue;
        this.transactionIdValue = transactionIdValue;
    }

    /**
     * Implementation of method in RequestData
     * Returns a map of values used in the serviceHandler body template
     */
    public Map<String, String> getValueMap() {
        // A null value is stored as is; what the template filler does with it is up to the caller
        // of getValueMap.
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(readKey, readValue);
        valueMap.put(deleteKey, deleteValue);
        valueMap.put(surrogateId, surrogateIdValue);
        valueMap.put(accountNumber, accountNumberValue);
        valueMap.put(transactionId, transactionIdValue);
        valueMap.put(clientId, clientIdValue);
        return valueMap;
    }

    /**
     * Implementation of method in RequestData
     * Returns a map of values used in the serviceHandler header template
     */
    @Override public Map<String, String> getHeaderMap() {
        return null;
    }

}
