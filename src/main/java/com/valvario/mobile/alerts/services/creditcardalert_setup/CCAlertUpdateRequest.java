/*
 * Builds the placeholder map for a credit card alert update body. It mirrors the general alert
 * setup request but adds an opt-in pair. getValueMap derives five type names from one alertKey and
 * uses the single status value for both the alert status and the opt-in status. The constructor
 * stores the values once, and they are read each time the map is built.
 */
package com.valvario.mobile.alerts.services.creditcardalert_setup;

import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * This is request to update credit card.
 */
public class CCAlertUpdateRequest implements RequestData {

    /**
     * Template placeholders, each of which must appear exactly as written in the credit card body
     * template.
     */
    public static String surrogateId = "${SurrogateId}";
    public static String accountNumber = "${AccountNumber}";
    public static String alertType = "${AlertType}";
    public static String alertStatus = "${AlertStatus}";
    public static String alertOptIn = "${AlertOptIn}";
    public static String alertOptInStatus = "${AlertOptInStatus}";
    public static String alertAmountType = "${AlertAmountType}";
    public static String alertAmount = "${AlertAmount}";
    public static String alertEmailType = "${AlertEmailType}";
    public static String alertEmail = "${AlertEmail}";
    public static String alertPhoneType = "${AlertPhoneType}";
    public static String alertPhone = "${AlertPhone}";
    public static String maskedAccountNumber = "${MaskedAccountNumber}";

    public static String alertInboxSuffix = "_Alert_Inbox";
    /**
     * Only this request adds an opt-in setting name; the other suffixes match those of the general
     * alert update.
     */
    public static String alertOptInSuffix = "_Alert_Opt_IN";
    public static String udFieldSuffix = "_UD_Field";
    public static String emailSuffix = "_Email";
    public static String smsSuffix = "_SMS";


    String surrogateIdValue;
    String alertKey;
    /**
     * One status value fills both AlertStatus and AlertOptInStatus, so the two cannot differ
     * within a single request.
     */
    String alertStatusValue;
    String alertAmountValue;
    String alertEmailValue;
    String alertPhoneValue;
    String accountNumberValue;
    String maskedAccountNumberValue;

    public CCAlertUpdateRequest(String surrogateIdValue, String alertKey, String alertStatusValue,
                                String alertAmountValue, String alertEmailValue, String alertPhoneValue,
                                String accountNumberValue, String maskedAccountNumberValue) {
        this.surrogateIdValue = surrogateIdValue;
        this.alertKey = alertKey;
        this.alertStatusValue = alertStatusValue;
        this.alertAmountValue = alertAmountValue;
        this.alertEmailValue = alertEmailValue;
        this.alertPhoneValue = alertPhoneValue;
        this.accountNumberValue = accountNumberValue;
        this.maskedAccountNumberValue = maskedAccountNumberValue;
    }

    /**
     * @return ValueMap of the credit card alert payload placeholders
     */
    @Override
    public Map<String, String> getValueMap() {
        // HashMap accepts null values, so a missing value still appears as null under its
        // placeholder key.
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put(surrogateId, surrogateIdValue);
        valueMap.put(accountNumber, accountNumberValue);

        valueMap.put(alertType, alertKey + alertInboxSuffix);
        valueMap.put(alertStatus, alertStatusValue);

        // Example: alertKey "Payment" with status "Y" yields AlertOptIn "Payment_Alert_Opt_IN" and
        // AlertOptInStatus "Y", next to AlertType "Payment_Alert_Inbox" and AlertStatus "Y".
        valueMap.put(alertOptIn,alertKey + alertOptInSuffix);
        valueMap.put(alertOptInStatus,alertStatusValue);

        valueMap.put(alertAmountType, alertKey + udFieldSuffix);
        valueMap.put(alertAmount, alertAmountValue);

        valueMap.put(alertEmailType, alertKey + emailSuffix);
        valueMap.put(alertEmail, alertEmailValue);

        valueMap.put(alertPhoneType, alertKey + smsSuffix);
        valueMap.put(alertPhone, alertPhoneValue);

        valueMap.put(maskedAccountNumber, maskedAccountNumberValue);
        return valueMap;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // Returns null, so this request adds no headers of its own.
        return null;
    }
}
