/*
 * Copies one account's alert settings out of an AlertResults into typed fields, turning text flags
 * into booleans and building a short account label for display. The constructor stores the results
 * and calls populateData at once, so every getter reads values fixed at that moment.
 * setAlertResults only replaces the stored reference; the derived fields keep their old values
 * until populateData is called again. Java serialization of an instance also writes the held
 * AlertResults.
 */
package com.valvario.mobile.alerts.models.alertSetup;

import com.valvario.mobile.alerts.models.alertlist.AlertResults;

import java.io.Serializable;

public class BankingAlertSetUpDetails implements Serializable{

    private AlertResults alertResults;

    private String accountNumber;
    private String accountNickName;
    private String centerCode;
    private String shortNumber;
    private String shortDisplayAccount;
    private String maskedAccountNumber;
    private String surrogateID;
    private boolean lowBalanceAlertEnabled;
    private boolean largeDepositAlertEnable;
    private boolean largeWithdrawalAlertEnabled;
    private boolean lowBalanceAlertEmailEnabled;
    private boolean largeDepositAlertEmailEnable;
    private boolean largeWithdrawalAlertEmailEnabled;
    private boolean lowBalanceAlertPhoneEnabled;
    private boolean largeDepositAlertPhoneEnable;
    private boolean largeWithdrawalAlertPhoneEnabled;
    private String lowBalanceAlertAmount;
    private String largeDepositAlertAmount;
    private String largeWithdrawalAlertAmount;

    /**
     * alertResultsIn must not be null, because populateData dereferences it straight away.
     */
    public BankingAlertSetUpDetails(AlertResults alertResultsIn){

        alertResults = alertResultsIn;

        populateData();
    }

    // Getter Methods

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public String getAccountNickName() {
        return accountNickName;
    }

    public boolean getLowBalanceAlertEnabled() {
        return lowBalanceAlertEnabled;
    }

    public boolean getLargeDepositAlertEnable() {
        return largeDepositAlertEnable;
    }

    public boolean getLargeWithdrawalAlertEnabled() {
        return largeWithdrawalAlertEnabled;
    }

    public String getCenterCode() {
        return centerCode;
    }


    public String getShortDisplayAccount() {
        return shortDisplayAccount;
    }

    public String getSurrogateID() {
        return surrogateID;
    }

    public String getMaskedAccountNumber() {
        return maskedAccountNumber;
    }

    public AlertResults getAlertResults() { return alertResults; }

    public void setAlertResults(AlertResults alertResultsIn) {
        alertResults = alertResultsIn;
    }



    /**
     * Returns the same field as getLowBalanceAlertEnabled. Each of the three main alert flags has
     * both a get and an is accessor over one field.
     */
    public boolean isLowBalanceAlertEnabled() { return lowBalanceAlertEnabled; }

    public boolean isLargeDepositAlertEnable() { return largeDepositAlertEnable; }

    public boolean isLargeWithdrawalAlertEnabled() { return largeWithdrawalAlertEnabled; }

    public boolean isLowBalanceAlertEmailEnabled() { return lowBalanceAlertEmailEnabled; }

    public boolean isLargeDepositAlertEmailEnable() {
        return largeDepositAlertEmailEnable;
    }

    public boolean isLargeWithdrawalAlertEmailEnabled() {
        return largeWithdrawalAlertEmailEnabled;
    }

    public boolean isLowBalanceAlertPhoneEnabled() {
        return lowBalanceAlertPhoneEnabled;
    }

    public boolean isLargeDepositAlertPhoneEnable() { return largeDepositAlertPhoneEnable; }

    public boolean isLargeWithdrawalAlertPhoneEnabled() {
        return largeWithdrawalAlertPhoneEnabled;
    }

    public String getLowBalanceAlertAmount() {
        return lowBalanceAlertAmount;
    }

    public String getLargeDepositAlertAmount() {
        return largeDepositAlertAmount;
    }

    public String getLargeWithdrawalAlertAmount() {
        return largeWithdrawalAlertAmount;
    }



    /**
     * Can be run again at any time: each call overwrites every derived field from the current
     * alertResults, so values computed from an earlier results object do not survive.
     */
    public void populateData() {

        accountNumber = alertResults.getAccountNumber();
        accountNickName = alertResults.getAccountNickName();

        // Get alert preferences
        lowBalanceAlertEnabled = parseFlag(alertResults.getLowBalanceAlert());
        // Each alert kind (low balance, deposit, withdrawal) is read for three channels: general,
        // email and SMS, with SMS stored in the phone fields.
        largeDepositAlertEnable = parseFlag(alertResults.getDepositAlert());
        largeWithdrawalAlertEnabled = parseFlag(alertResults.getWithdrawalAlert());
        lowBalanceAlertEmailEnabled = parseFlag(alertResults.getLowBalanceAlertEmail());
        largeDepositAlertEmailEnable = parseFlag(alertResults.getDepositAlertEmail());
        largeWithdrawalAlertEmailEnabled = parseFlag(alertResults.getWithdrawalAlertEmail());
        lowBalanceAlertPhoneEnabled = parseFlag(alertResults.getLowBalanceAlertSMS());
        largeDepositAlertPhoneEnable = parseFlag(alertResults.getDepositAlertSMS());
        largeWithdrawalAlertPhoneEnabled = parseFlag(alertResults.getWithdrawalAlertSMS());


        // Amounts stay as raw strings with no parsing, and are null when the results carry none.
        lowBalanceAlertAmount = alertResults.getLowBalanceAlertAmount();
        largeDepositAlertAmount = alertResults.getDepositAlertAmount();
        largeWithdrawalAlertAmount = alertResults.getWithdrawalAlertAmount();

        shortNumber = alertResults.getShortNumber();

        centerCode =  alertResults.getCenterCode();

        // The label is built from the last four characters of the account number. For example,
        // account 123456789 with nickname Travel gives Travel (6789); with no nickname and
        // shortNumber S01 it gives Savings (6789).
        String tempString = this.accountNumber;

        // A null account number gives an empty label, and the nickname and shortNumber are not
        // consulted.
        if (tempString == null) {
            tempString = "";
        } else {
            // Numbers of four characters or fewer are used whole, so 123 stays 123.
            if (tempString.length() > 4){
                tempString = tempString.substring(tempString.length() - 4);
            }

            // A non-empty nickname takes precedence over the type prefix. When there is no
            // nickname and no shortNumber starting with S or C, the label is just the bare digits,
            // such as 6789.
            if (accountNickName != null && !accountNickName.isEmpty()) {

                tempString = accountNickName + " (" + tempString +
                        ")";

            } else if (shortNumber != null && shortNumber.startsWith("S")) {

                tempString = "Savings (" + tempString +
                             ")";

            } else if (shortNumber != null && shortNumber.startsWith("C")) {

                tempString = "Chequing (" + tempString +
                             ")";

            }
        }
        shortDisplayAccount = tempString;

        surrogateID = alertResults.getSurrogateId();
        maskedAccountNumber = alertResults.getMaskedAccountNumber();

    }

    // Methods
    private static boolean parseFlag(String value)
    {
        // Only a case-insensitive "true" gives true; null, empty, "yes" or "1" all give false.
        return value != null && Boolean.parseBoolean(value);
    }
}
