/*
 * Turns one AlertResults record into a snapshot of a credit card's alert settings, copied field by
 * field in the constructor. For each of the four alert kinds (credit limit, large purchase, large
 * payment and bill payment reminder), the on, opt-in, email and SMS flags are parsed to booleans.
 * Amounts, dates and identifiers stay as raw strings. The constructor also builds a short account
 * label for display, and dueDaysDisplay maps the reminder's due-in value to a string resource id.
 * Fields are not refreshed from the AlertResults after construction, so later changes to that
 * object do not show up here.
 */
package com.valvario.mobile.alerts.models.creditcardalert_setup;

import com.valvario.mobile.alerts.R;
import com.valvario.mobile.alerts.models.alertlist.AlertResults;

import java.io.Serializable;

public class CCAlertDetails implements Serializable {

    /**
     * Fields are filled in the constructor from the matching AlertResults getters. The class has
     * no setters, so they keep those values.
     */
    String surrogateID;

    String accountNumber;

    /**
     * Flag fields are false when the property is missing or holds anything other than "true" in
     * any letter case, because they go through parseFlag.
     */
    boolean creditLimitAlertEnabled;
    boolean creditLimitAlertOptInEnabled;
    /**
     * Amounts and dates are kept as the server's strings and are null when the property is absent.
     */
    String creditLimitAlertAmount;
    boolean creditLimitAlertEmailEnabled;
    boolean creditLimitAlertSMSEnabled;
    String creditLimitAlertModifiedDate;
    String creditLimitAlertOptOutDate;

    boolean largePurchaseAlertEnabled;
    boolean largePurchaseAlertOptInEnabled;
    String largePurchaseAlertAmount;
    boolean largePurchaseAlertEmailEnabled;
    boolean largePurchaseAlertSMSEnabled;
    String largePurchaseAlertModifiedDate;
    String largePurchaseAlertOptOutDate;

    boolean largePaymentAlertEnabled;
    boolean largePaymentAlertOptInEnabled;
    boolean largePaymentAlertEmailEnabled;
    boolean largePaymentAlertSMSEnabled;
    String largePaymentAlertModifiedDate;
    String largePaymentAlertOptOutDate;

    boolean billPaymentReminderAlertEnabled;
    boolean billPaymentReminderAlertOptInEnabled;
    /**
     * Read from the Bill_Payment_Reminder_UD_Field property; dueDaysDisplay treats it as a day
     * count.
     */
    String billPaymentReminderAlertDueIn;
    boolean billPaymentReminderAlertEmailEnabled;
    boolean billPaymentReminderAlertSMSEnabled;
    String billPaymentReminderAlertModifiedDate;
    String billPaymentReminderAlertOptOutDate;

    String maskedAccountNumber;
    String accountNickName;
    String shortNumber;
    String recordCreateDate;
    String recordLastModified;
    String centerCode;
    /**
     * Label computed once in the constructor, for example "Travel (4321)". It is "" when
     * accountNumber is null.
     */
    String shortDisplayAccount;

    /**
     * The record the fields were copied from, kept so that getAlertResults can hand it back.
     */
    AlertResults alertResults;

    /**
     * alertResults must not be null. It is dereferenced at once, so a null argument throws
     * NullPointerException before any field is set.
     */
    public CCAlertDetails(AlertResults alertResults) {
        this.alertResults = alertResults;
        surrogateID = this.alertResults.getSurrogateId();

        accountNumber = this.alertResults.getAccountNumber();

        creditLimitAlertEnabled = parseFlag(this.alertResults.getCreditLimitAlertEnabled());
        creditLimitAlertOptInEnabled = parseFlag(this.alertResults.getCreditLimitAlertOptIn());
        creditLimitAlertAmount = this.alertResults.getCreditLimitAmount();
        creditLimitAlertEmailEnabled = parseFlag(this.alertResults.getCreditLimitEmail());
        creditLimitAlertSMSEnabled = parseFlag(this.alertResults.getCreditLimitSMS());
        creditLimitAlertModifiedDate = this.alertResults.getCreditLimitLastModifiedDate();
        creditLimitAlertOptOutDate = this.alertResults.getCreditLimitOptOutDate();

        largePurchaseAlertEnabled = parseFlag(this.alertResults.getLargePurchaseAlertEnabled());
        largePurchaseAlertOptInEnabled = parseFlag(this.alertResults.getLargePurchaseAlertOptIn());
        largePurchaseAlertAmount = this.alertResults.getLargePurchaseAmount();
        largePurchaseAlertEmailEnabled = parseFlag(this.alertResults.getLargePurchaseEmail());
        largePurchaseAlertSMSEnabled = parseFlag(this.alertResults.getLargePurchaseSMS());
        largePurchaseAlertModifiedDate = this.alertResults.getLargePurchaseLastModifiedDate();
        largePurchaseAlertOptOutDate =this.alertResults.getLargePurchaseOptOutDate();

        largePaymentAlertEnabled = parseFlag(this.alertResults.getLargePaymentAlertEnabled());
        largePaymentAlertOptInEnabled = parseFlag(this.alertResults.getLargePaymentAlertOptIn());
        largePaymentAlertEmailEnabled = parseFlag(this.alertResults.getLargePaymentEmail());
        largePaymentAlertSMSEnabled = parseFlag(this.alertResults.getLargePaymentSMS());
        largePaymentAlertModifiedDate = this.alertResults.getLargePaymentLastModifiedDate();
        largePaymentAlertOptOutDate = this.alertResults.getLargePaymentOptOutDate();

        billPaymentReminderAlertEnabled = parseFlag(this.alertResults.getBillPaymentReminderAlertEnabled());
        billPaymentReminderAlertOptInEnabled = parseFlag(this.alertResults.getBillPaymentReminderAlertOptIn());
        billPaymentReminderAlertDueIn = this.alertResults.getBillPaymentReminderAmount();
        billPaymentReminderAlertEmailEnabled = parseFlag(this.alertResults.getBillPaymentReminderEmail());
        billPaymentReminderAlertSMSEnabled = parseFlag(this.alertResults.getBillPaymentReminderSMS());
        billPaymentReminderAlertModifiedDate = this.alertResults.getBillPaymentReminderLastModifiedDate();
        billPaymentReminderAlertOptOutDate = this.alertResults.getBillPaymentReminderOptOutDate();

        maskedAccountNumber = this.alertResults.getMaskedAccountNumber();
        accountNickName = this.alertResults.getAccountNickName();
        shortNumber = this.alertResults.getShortNumber();
        centerCode = this.alertResults.getCenterCode();

        // Keeps only the last four characters of a longer account number: "1234567890" gives
        // "7890", while "123" is used whole and a null number becomes "".
        String accountToDisplay = accountNumber == null ? "" : accountNumber.length() > 4? accountNumber.substring(accountNumber.length() - 4): accountNumber;
        // Without an account number no label is added
        if (null != accountNumber) {
            // The nickname wins over the account type. Only when the nickname is null or empty
            // does shortNumber decide, by its first letter, between the Savings and Chequing
            // labels. The prefix test is case-sensitive, so "s12" matches neither branch and only
            // the bare last four digits are shown. Example: number "9876543210", no nickname and
            // shortNumber "C01" give "Chequing (3210)".
            if (null!=accountNickName && !accountNickName.isEmpty()) {
                accountToDisplay = accountNickName + " (" + accountToDisplay + ")";
            } else if (null!=shortNumber && shortNumber.startsWith("S")){
                accountToDisplay = "Savings (" + accountToDisplay +")";
            } else if (null!=shortNumber && shortNumber.startsWith("C")) {
                accountToDisplay = "Chequing (" + accountToDisplay + ")";
            }
        }
        shortDisplayAccount = accountToDisplay;

    }

    /**
     * Boolean.parseBoolean accepts only "true" ignoring case, so "TRUE" gives true, while "1",
     * "yes", "" and null all give false.
     */
    private static boolean parseFlag(String valuee) {
        return valuee != null && Boolean.parseBoolean(valuee);
    }

    /**
     * Returns an Android string resource id, not text. Seven days is the fallback for a null,
     * empty or unlisted value.
     */
    public int dueDaysDisplay() {
        int daysDueInDisplay = R.string.seven_days;
        if (null != this.billPaymentReminderAlertDueIn && !this.billPaymentReminderAlertDueIn.isEmpty()) {
            // Matches are exact string comparisons. "10" selects ten_days, but "010" or " 10" fall
            // through to seven_days, as does "7" itself.
            if (this.billPaymentReminderAlertDueIn.equals("10")) {
                daysDueInDisplay = R.string.ten_days;
            } else if (this.billPaymentReminderAlertDueIn.equals("5")) {
                daysDueInDisplay = R.string.five_days;
            } else if (this.billPaymentReminderAlertDueIn.equals("3")) {
                daysDueInDisplay = R.string.three_days;
            }
        }
        return daysDueInDisplay;
    }

    /**
     * The getters below return the values fixed at construction. The boolean ones never reflect a
     * null source, because parseFlag already mapped null to false.
     */
    public String getSurrogateID() {
        return surrogateID;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public boolean isCreditLimitAlertEnabled() {
        return creditLimitAlertEnabled;
    }

    public boolean isCreditLimitAlertOptInEnabled() {
        return creditLimitAlertOptInEnabled;
    }

    public String getCreditLimitAlertAmount() {
        return creditLimitAlertAmount;
    }

    public boolean isCreditLimitAlertEmailEnabled() {
        return creditLimitAlertEmailEnabled;
    }

    public boolean isCreditLimitAlertSMSEnabled() {
        return creditLimitAlertSMSEnabled;
    }

    public String getCreditLimitAlertModifiedDate() {
        return creditLimitAlertModifiedDate;
    }

    public String getCreditLimitAlertOptOutDate() {
        return creditLimitAlertOptOutDate;
    }

    public boolean isLargePurchaseAlertEnabled() {
        return largePurchaseAlertEnabled;
    }

    public boolean isLargePurchaseAlertOptInEnabled() {
        return largePurchaseAlertOptInEnabled;
    }

    public String getLargePurchaseAlertAmount() {
        return largePurchaseAlertAmount;
    }

    public boolean isLargePurchaseAlertEmailEnabled() {
        return largePurchaseAlertEmailEnabled;
    }

    public boolean isLargePurchaseAlertSMSEnabled() {
        return largePurchaseAlertSMSEnabled;
    }

    public String getLargePurchaseAlertModifiedDate() {
        return largePurchaseAlertModifiedDate;
    }

    public String getLargePurchaseAlertOptOutDate() {
        return largePurchaseAlertOptOutDate;
    }

    public boolean isLargePaymentAlertEnabled() {
        return largePaymentAlertEnabled;
    }

    public boolean isLargePaymentAlertOptInEnabled() {
        return largePaymentAlertOptInEnabled;
    }

    public boolean isLargePaymentAlertEmailEnabled() {
        return largePaymentAlertEmailEnabled;
    }

    public boolean isLargePaymentAlertSMSEnabled() {
        return largePaymentAlertSMSEnabled;
    }

    public String getLargePaymentAlertModifiedDate() {
        return largePaymentAlertModifiedDate;
    }

    public String getLargePaymentAlertOptOutDate() {
        return largePaymentAlertOptOutDate;
    }

    public boolean isBillPaymentReminderAlertEnabled() {
        return billPaymentReminderAlertEnabled;
    }

    public boolean isBillPaymentReminderAlertOptInEnabled() {
        return billPaymentReminderAlertOptInEnabled;
    }

    /**
     * Returns the raw due-in string; dueDaysDisplay gives the matching label resource.
     */
    public String getBillPaymentReminderAlertDueIn() {
        return billPaymentReminderAlertDueIn;
    }

    public boolean isBillPaymentReminderAlertEmailEnabled() {
        return billPaymentReminderAlertEmailEnabled;
    }

    public boolean isBillPaymentReminderAlertSMSEnabled() {
        return billPaymentReminderAlertSMSEnabled;
    }

    public String getBillPaymentReminderAlertModifiedDate() {
        return billPaymentReminderAlertModifiedDate;
    }

    public String getBillPaymentReminderAlertOptOutDate() {
        return billPaymentReminderAlertOptOutDate;
    }

    public String getMaskedAccountNumber() {
        return maskedAccountNumber;
    }

    public String getAccountNickName() {
        return accountNickName;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public String getRecordCreateDate() {
        return recordCreateDate;
    }

    public String getRecordLastModified() {
        return recordLastModified;
    }

    public String getCenterCode() {
        return centerCode;
    }

    /**
     * Returns the same AlertResults instance passed to the constructor, not a copy. Its property
     * map still holds every key, including the ones this class does not copy.
     */
    public AlertResults getAlertResults() {
        return alertResults;
    }

    /**
     * The label already includes the nickname or account-type prefix when one applied; the
     * constructor holds the exact rules.
     */
    public String getShortDisplayAccount() {
        return shortDisplayAccount;
    }
}
