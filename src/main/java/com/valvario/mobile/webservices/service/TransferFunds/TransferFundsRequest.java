/*
 * Carries the data for one funds transfer between two accounts and flattens it into a string map
 * for the request body. It is filled either through the five-argument constructor or through the
 * setters. getValueMap later reads those fields and emits one entry per placeholder key, passing
 * each value through StringUtility.escapeFields. No headers are supplied, and toString renders the
 * object as JSON through GsonStatic.
 */
package com.valvario.mobile.webservices.service.TransferFunds;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.service.StringUtility;

import java.util.HashMap;
import java.util.Map;

public class TransferFundsRequest implements RequestData {

    /**
     * Placeholder keys of the form ${name}; getValueMap uses each one as a map key, so anything
     * reading the map must use these exact spellings.
     */
    public static String EXCHANGE_RATE = "${exchangeRate}";

    public static String AMOUNT = "${amount}";
    public static String AMOUNT_CURRENCY = "${amountCurrency}";
    public static String CONVERTED_AMOUNT = "${convertedAmount}";

    // source account
    public static String SOURCE_NAME = "${sourceName}";
    public static String SOURCE_BRANCH = "${sourceBranch}";
    public static String SOURCE_ACCOUNT_NUMBER = "${sourceAccountNumber}";
    public static String SOURCE_TYPE = "${sourceType}";
    public static String SOURCE_SHORT_NUMBER = "${sourceShortNumber}";
    public static String SOURCE_CURRENCY = "${sourceCurrency}";

    // destination account
    public static String DESTINATION_NAME = "${destinationName}";
    public static String DESTINATION_ACCOUNT_NUMBER = "${destinationAccountNumber}";
    public static String DESTINATION_BRANCH = "${destinationBranch}";
    public static String DESTINATION_TYPE = "${destinationType}";
    public static String DESTINATION_CURRENCY = "${destinationCurrency}";
    public static String DESTINATION_SHORT_NUMBER = "${destinationShortNumber}";

    private RBCAccount targetAccount;
    private RBCAccount sourceAccount;
    private String exchangeRate;
    private String convertedAmount;
    private DollarAmount amount;

    public TransferFundsRequest() {
    }

    /**
     * The first argument becomes sourceAccount and the second becomes targetAccount;
     * TransferFundsService passes its from and to accounts in that order.
     */
    public TransferFundsRequest(RBCAccount sourceAcc, RBCAccount returnAcc, String exchRate, String convAmount,
                                DollarAmount amt) {
        this.targetAccount = returnAcc;
        this.sourceAccount = sourceAcc;
        this.exchangeRate = exchRate;
        this.convertedAmount = convAmount;
        this.amount = amt;
    }

    public RBCAccount getTargetAccount() {
        return targetAccount;
    }

    public void setTargetAccount(RBCAccount targetAccount) {
        this.targetAccount = targetAccount;
    }

    public RBCAccount getSourceAccount() {
        return sourceAccount;
    }

    public void setSourceAccount(RBCAccount sourceAccount) {
        this.sourceAccount = sourceAccount;
    }

    public String getConvertedAmount() {
        return convertedAmount;
    }

    public void setConvertedAmount(String convertedAmount) {
        this.convertedAmount = convertedAmount;
    }

    public DollarAmount getAmount() {
        return amount;
    }

    public void setAmount(DollarAmount amount) {
        this.amount = amount;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return null;
    }

    @Override
    public Map<String, String> getValueMap() {
        // A new map is built on every call from the current field values. EXCHANGE_RATE and
        // CONVERTED_AMOUNT are always present, whatever the fields hold. The amount pair and each
        // six-entry account block appear only when their object is non-null. With everything set
        // the map holds 2 + 2 + 6 + 6 = 16 entries; after the no-argument constructor it holds 2.
        Map<String, String> valueMap = new HashMap<>();

        // Amount and exchange rate
        valueMap.put(EXCHANGE_RATE, StringUtility.escapeFields(exchangeRate));
        // Currency and cents come from the same DollarAmount, so the two keys are either both
        // present or both missing.
        if (amount != null) {
            valueMap.put(AMOUNT_CURRENCY, StringUtility.escapeFields(amount.getCurrency()));
            valueMap.put(AMOUNT, StringUtility.escapeFields(amount.getAmountInCents()));
        }
        valueMap.put(CONVERTED_AMOUNT, StringUtility.escapeFields(convertedAmount));


        // Source Account
        if (sourceAccount != null) {
            // Inside this block getTypeName() and getBalance() are dereferenced with no check, so
            // a source account that reaches here needs both set, or the call throws
            // NullPointerException.
            valueMap.put(SOURCE_NAME, StringUtility.escapeFields(sourceAccount.getName()));
            valueMap.put(SOURCE_BRANCH, StringUtility.escapeFields(sourceAccount.getBranchId()));
            valueMap.put(
                    SOURCE_ACCOUNT_NUMBER,
                    StringUtility.escapeFields(sourceAccount.getId()));
            valueMap.put(SOURCE_TYPE, StringUtility.escapeFields(sourceAccount.getTypeName().getCode()));
            valueMap.put(
                    SOURCE_SHORT_NUMBER,
                    StringUtility.escapeFields(sourceAccount.secondaryTypeAndShortNumber()));
            // The source currency is read from the account's balance, separately from
            // AMOUNT_CURRENCY; nothing here checks that the two agree.
            valueMap.put(
                    SOURCE_CURRENCY,
                    StringUtility.escapeFields(sourceAccount.getBalance().getCurrency()));
        }

        // Target Account
        if (targetAccount != null) {
            // Fills the same six keys as the source block, with DESTINATION_ prefixes, and needs
            // getTypeName() and getBalance() to be non-null in the same way.
            valueMap.put(DESTINATION_NAME, StringUtility.escapeFields(targetAccount.getName()));
            valueMap.put(DESTINATION_BRANCH, StringUtility.escapeFields(targetAccount.getBranchId()));
            valueMap.put(
                    DESTINATION_ACCOUNT_NUMBER,
                    StringUtility.escapeFields(targetAccount.getId()));
            valueMap.put(DESTINATION_TYPE, StringUtility.escapeFields(targetAccount.getTypeName().getCode()));
            valueMap.put(
                    DESTINATION_SHORT_NUMBER,
                    StringUtility.escapeFields(targetAccount.secondaryTypeAndShortNumber()));
            valueMap.put(
                    DESTINATION_CURRENCY,
                    StringUtility.escapeFields(targetAccount.getBalance().getCurrency()));
        }
        return valueMap;
    }
}
