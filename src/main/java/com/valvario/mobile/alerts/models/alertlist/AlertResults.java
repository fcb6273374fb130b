/*
 * Holds one alert or account-settings record that the Simple XML framework reads from XML, stored
 * as a flat map from property name to string value. The Property entries under the Properties
 * element fill the map during deserialization. Each public getter then looks up one fixed key
 * through the shared private lookup. Values come back exactly as sent, so flags, amounts and dates
 * are all strings, and any key the payload omits yields null. CCAlertDetails calls these getters
 * in its constructor to build its typed fields.
 */
package com.valvario.mobile.alerts.models.alertlist;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementMap;

/**
 * Field-based mapping with required=false lets a payload that lacks the Properties element still
 * deserialize; the map is then simply left empty.
 */
@Default(required = false, value = DefaultType.FIELD)
public class AlertResults implements Serializable {

    /**
     * Each entry is keyed by its Name value. The initializer keeps the map from being null even
     * when the XML carries no properties, so getProperty can call get without a check. Because it
     * is a HashMap, the order of entries in the XML is not kept.
     */
    @ElementMap(entry = "Property", key = "Name", name = "Properties", required = false, value = "Value")
    private Map<String, String> propertyMap = new HashMap<>();

    /**
     * Deserialization creates the object through this empty constructor and then sets the map
     * field directly, so no setup belongs here.
     */
    public AlertResults(){

    }

    /**
     * Each getter below reads one fixed property name. The key strings must match the names in the
     * XML exactly, because HashMap lookup is exact and case-sensitive.
     */
    public String getSurrogateId(){return this.getProperty("ET_Surrogate_ID");}

    public String getAlertCategory(){
        return this.getProperty("Alert_Category");
    }

    public String getAlertReadFlag(){
        return this.getProperty("Alert_Read_Flag");
    }

    public String getAlertMessageBody(){
        return this.getProperty("Alert_Message_Body");
    }

    public String getIsDeleted(){
        return this.getProperty("IsDeleted");
    }

    public String getAlertSentDate(){
        return this.getProperty("Alert_Sent_Date");
    }

    public String getEmailAddress(){
        return this.getProperty("Email_Address");
    }

    public String getPhoneNumber(){
        return this.getProperty("Mobile_Number");
    }

    public String getDoNotDisturb() {
        return this.getProperty("Do_Not_Disturb");
    }

    public String getDoNotDisturbBeginTime() {
        return this.getProperty("Do_Not_Disturb_Begin_Time");
    }

    public String getDoNotDisturbEndTime() {
        return getProperty("Do_Not_Disturb_End_Time");
    }

    public String getDoNotDisturbTimezone() { return getProperty("Do_Not_Disturb_Timezone"); }

    public String getSuspendAlerts() { return getProperty("Suspend_Alerts"); }

    public String getSuspendAlertsStartDate() { return getProperty("Suspend_Alerts_Start_Date"); }

    public String getSuspendAlertsEndDate() { return getProperty("Suspend_Alerts_End_Date"); }

    public String getSuspendAlertsLastModifedDate() { return getProperty("Suspend_Alerts_Last_Modifed_Date"); }

    public String getAccountNumber() { return getProperty("Account_Number");}

    public String getAccountNickName() { return getProperty("Account_Nickname");}

    /**
     * The _Alert_Inbox keys read here and further down hold the per-alert on/off values as text.
     * For the credit card alerts lower in this class, CCAlertDetails turns the matching strings
     * into booleans.
     */
    public String getLowBalanceAlert() { return getProperty("Balance_Alert_Alert_Inbox");}

    public String getWithdrawalAlert() { return getProperty("Withdraw_Purchase_Alert_Alert_Inbox");}

    public String getDepositAlert() { return getProperty("Deposit_Alert_Alert_Inbox");}

    public String getShortNumber() { return getProperty("Short_Number");} //S - Saving, Chequing - C

    public String getCenterCode() { return getProperty("CenterCode");}

    public String getMaskedAccountNumber() { return getProperty("Masked_Account_Number");}

    public String getLowBalanceAlertEmail() { return getProperty("Balance_Alert_Email");}

    public String getLowBalanceAlertSMS() { return getProperty("Balance_Alert_SMS");}

    /**
     * The _UD_Field keys carry a user-entered value as text. Nothing is parsed here, so a value
     * such as "50.00" comes back as that exact string.
     */
    public String getLowBalanceAlertAmount() { return getProperty("Balance_Alert_UD_Field");}

    public String getWithdrawalAlertAmount() { return getProperty("Withdraw_Purchase_Alert_UD_Field");}

    public String getWithdrawalAlertEmail() { return getProperty("Withdraw_Purchase_Alert_Email");}

    public String getWithdrawalAlertSMS() { return getProperty("Withdraw_Purchase_Alert_SMS");}

    public String getDepositAlertAmount() { return getProperty("Deposit_Alert_UD_Field"); }

    public String getDepositAlertEmail() { return getProperty("Deposit_Alert_Email");}

    public String getDepositAlertSMS() { return getProperty("Deposit_Alert_SMS");}

    public String getCreditLimitAlertEnabled() { return getProperty("Credit_Limit_Alert_Inbox"); } // boolean

    public String getCreditLimitAlertOptIn() { return getProperty("Credit_Limit_Alert_Opt_IN"); } // boolean

    public String getCreditLimitAmount() { return getProperty("Credit_Limit_UD_Field"); }

    public String getCreditLimitEmail() { return getProperty("Credit_Limit_Email"); } // boolean

    public String getCreditLimitSMS() { return getProperty("Credit_Limit_SMS"); } // boolean

    public String getCreditLimitLastModifiedDate() { return getProperty("Credit_Limit_Last_Modified_Date"); }

    public String getCreditLimitOptOutDate() { return getProperty("Credit_Limit_OPT_OUT_Date"); }

    public String getLargePurchaseAlertEnabled() { return getProperty("Large_Purchase_Alert_Inbox"); }

    public String getLargePurchaseAlertOptIn() { return getProperty("Large_Purchase_Alert_Opt_IN"); }

    public String getLargePurchaseAmount() { return getProperty("Large_Purchase_UD_Field"); }

    public String getLargePurchaseEmail() { return getProperty("Large_Purchase_Email"); }

    public String getLargePurchaseSMS() { return getProperty("Large_Purchase_SMS"); }

    public String getLargePurchaseLastModifiedDate() { return getProperty("Large_Purchase_Last_Modified_Date"); }

    public String getLargePurchaseOptOutDate() { return getProperty("Large_Purchase_OPT_OUT_Date"); }

    public String getLargePaymentAlertEnabled() { return getProperty("Large_Payment_Alert_Inbox"); }

    public String getLargePaymentAlertOptIn() { return getProperty("Large_Payment_Alert_Opt_IN"); }

    public String getLargePaymentAmount() { return getProperty("Large_Payment_UD_Field"); }

    public String getLargePaymentEmail() { return getProperty("Large_Payment_Email"); }

    public String getLargePaymentSMS() { return getProperty("Large_Payment_SMS"); }

    public String getLargePaymentLastModifiedDate() { return getProperty("Large_Payment_Last_Modified_Date"); }

    public String getLargePaymentOptOutDate() { return getProperty("Large_Payment_OPT_OUT_Date"); }

    public String getBillPaymentReminderAlertEnabled() { return getProperty("Bill_Payment_Reminder_Alert_Inbox"); }

    public String getBillPaymentReminderAlertOptIn() { return getProperty("Bill_Payment_Reminder_Alert_Opt_IN"); }

    /**
     * CCAlertDetails stores this value as the reminder's due-in day count, and its dueDaysDisplay
     * recognises only "10", "5" and "3".
     */
    public String getBillPaymentReminderAmount() { return getProperty("Bill_Payment_Reminder_UD_Field"); }

    public String getBillPaymentReminderEmail() { return getProperty("Bill_Payment_Reminder_Email"); }

    public String getBillPaymentReminderSMS() { return getProperty("Bill_Payment_Reminder_SMS"); }

    public String getBillPaymentReminderLastModifiedDate() { return getProperty("Bill_Payment_Reminder_Last_Modified_Date"); }

    public String getBillPaymentReminderOptOutDate() { return getProperty("Bill_Payment_Reminder_OPT_OUT_Date"); }

    /**
     * Returns null for any name that is absent from the map, and that null passes through every
     * getter unchanged. CCAlertDetails, for example, has its flag parsing turn null into false.
     */
    private String getProperty(String propertyKey) {
        return this.propertyMap.get(propertyKey);
    }

}
