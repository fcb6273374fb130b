/*
 * Supplies the map that fills an alert update body template for one alert key. The constructor
 * stores the raw values. getValueMap pairs each fixed ${...} placeholder with either a stored
 * value or a type name built from alertKey plus a suffix. No headers are added.
 */
package com.valvario.mobile.alerts.services.alertSetUp;

import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

public class AlertSetUpUpdateRequest implements RequestData {
    /**
     * Placeholder keys, each of which must match its placeholder in the body template character
     * for character.
     */
    public static String surrogateId = "${SurrogateId}";
    public static String accountNumber = "${AccountNumber}";
    public static String alertType = "${AlertType}";
    public static String alertStatus = "${AlertStatus}";
    public static String alertAmountType = "${AlertAmountType}";
    public static String alertAmount = "${AlertAmount}";
    public static String alertEmailType = "${AlertEmailType}";
    public static String alertEmail = "${AlertEmail}";
    public static String alertPhoneType = "${AlertPhoneType}";
    public static String alertPhone = "${AlertPhone}";
    public static String maskedAccountNumber = "${MaskedAccountNumber}";

    /**
     * Suffixes added to alertKey to name the inbox, amount, email and SMS settings of the same
     * alert.
     */
    public static String alertInboxSuffix = "_Alert_Inbox";
    public static String udFieldSuffix = "_UD_Field";
    public static String emailSuffix = "_Email";
    public static String smsSuffix = "_SMS";


    String surrogateIdValue;
    /**
     * The base name shared by the four derived type values; a null key yields strings that start
     * with "null".
     */
    String alertKey;
    String alertStatusValue;
    String alertAmountValue;
    String alertEmailValue;
    String alertPhoneValue;
    String accountNumberValue;
    String maskedAccountNumberValue;

    public AlertSetUpUpdateRequest(String surrogateIdValue, String alertKey, String alertStatusValue,
                                   String alertAmountValue, String alertEmailValue, String alertPhoneValue, String accountNumberValue, String maskedAccountNumberValue) {
        this.surrogateIdValue = surrogateIdValue;
        this.alertKey = alertKey;
        this.alertStatusValue = alertStatusValue;
        this.alertAmountValue = alertAmountValue;
        this.alertEmailValue = alertEmailValue;
        this.alertPhoneValue = alertPhoneValue;
        this.accountNumberValue = accountNumberValue;
        this.maskedAccountNumberValue = maskedAccountNumberValue;
    }

    @Override
    public Map<String, String> getValueMap() {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put(surrogateId, surrogateIdValue);

        // Example: alertKey "LowBalance" gives "LowBalance_Alert_Inbox" here, then
        // "LowBalance_UD_Field", "LowBalance_Email" and "LowBalance_SMS" below.
        valueMap.put(alertType, alertKey + alertInboxSuffix);
        valueMap.put(alertStatus, alertStatusValue);

        valueMap.put(alertAmountType, alertKey + udFieldSuffix);
        valueMap.put(alertAmount, alertAmountValue);

        valueMap.put(alertEmailType, alertKey + emailSuffix);
        valueMap.put(alertEmail, alertEmailValue);

        valueMap.put(alertPhoneType, alertKey + smsSuffix);
        valueMap.put(alertPhone, alertPhoneValue);

        valueMap.put(accountNumber, accountNumberValue);

        valueMap.put(maskedAccountNumber, maskedAccountNumberValue);
        return valueMap;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // Returns null, so this request adds no header map of its own.
        return null;
    }
}
