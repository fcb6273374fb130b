/*
 * Holds the inputs of one transaction-validation call (a source account, a destination that is an
 * account, a payee or an e-transfer payee, the function type and the amount) and turns them into a
 * map of template placeholders to values for the request body. Each non-default constructor fills
 * the source, the function, the amount and one destination kind. getValueMap then writes function,
 * amount and source entries, followed by destination entries from whichever destination fields are
 * non-null. Values read from the models pass through StringUtility.escapeFields before they enter
 * the map.
 */
package com.valvario.mobile.webservices.service.ValidateTransaction;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.financialtransaction.FinancialFunctionType;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.StringUtility;

import java.util.HashMap;
import java.util.Map;

public class ValidateFinancialTransactionRequest implements RequestData {

    /**
     * Map keys used by getValueMap; each string is the placeholder token itself, so changing a
     * value here changes which template slot receives the data.
     */
    public static String AMOUNT1 = "${amount1}";
    public static String AMOUNT2 = "${amount2}";
    public static String AMOUNT_CURRENCY1 = "${amountCurrency1}";
    public static String AMOUNT_CURRENCY2 = "${amountCurrency2}";
    public static String FUNCTION = "${function}";
    public static String SOURCE_IS_PAYEE = "${sourceIsPayee}";
    public static String SOURCE_NAME = "${sourceName}";
    public static String SOURCE_BRANCH = "${sourceBranch}";
    public static String SOURCE_ACCOUNT_NUMBER = "${sourceAccountNumber}";
    public static String SOURCE_TYPE = "${sourceType}";
    public static String SOURCE_SHORT_NUMBER = "${sourceShortNumber}";
    public static String SOURCE_CURRENCY = "${sourceCurrency}";
    public static String DESTINATION_IS_PAYEE = "${destinationIsPayee}";
    public static String DESTINATION_NAME = "${destinationName}";
    public static String DESTINATION_PAYEE_ID1 = "${destinationPayeeId1}";
    public static String DESTINATION_PAYEE_ID2 = "${destinationPayeeId2}";
    public static String DESTINATION_TYPE = "${destinationType}";
    public static String DESTINATION_ACCOUNT_NUMBER = "${destinationAccountNumber}";
    public static String DESTINATION_SHORT_NUMBER = "${destinationShortNumber}";
    public static String DESTINATION_BRANCH = "${destinationBranch}";
    public static String DESTINATION_CLIENT_NUMBER = "${destinationClientNumber}";
    public static String INVOICE_NUMBER = "${invoiceNumber}";
    public static String DESTINATION_CURRENCY = "${destinationCurrency}";
    public static String CLIENT_NUMBER = "${clientNumber}";
    /**
     * Holds the same token as DESTINATION_PAYEE_ID2, so writing through either constant sets the
     * one map entry.
     */
    public static String COMPANY_ID_DESTINATION_PAYEEID = "${destinationPayeeId2}";

    /**
     * Each non-default constructor sets sourceAccount plus exactly one of targetAccount,
     * eTransferPayee and targetPayee; the others stay null, and that is what selects the
     * destination block in getValueMap.
     */
    private RBCAccount sourceAccount;
    private RBCAccount targetAccount;
    private FinancialFunctionType financialFunction;
    private DollarAmount amount;
    private ETransferPayee eTransferPayee;
    private Payee targetPayee;

    /**
     * Leaves every field null, so getValueMap returns an empty map until the setters fill
     * something in.
     */
    public ValidateFinancialTransactionRequest() {
        //No Code
    }


    public ValidateFinancialTransactionRequest(final RBCAccount sourceAccount, final RBCAccount targetAccount,
                                               final FinancialFunctionType financialFunction, final DollarAmount amount) {
        this.sourceAccount = sourceAccount;
        this.targetAccount = targetAccount;
        this.financialFunction = financialFunction;
        this.amount = amount;
    }

    public ValidateFinancialTransactionRequest(final RBCAccount sourceAccount, final ETransferPayee eTransferPayee, final FinancialFunctionType financialFunction, final DollarAmount amount) {
        this.sourceAccount = sourceAccount;
        this.eTransferPayee = eTransferPayee;
        this.financialFunction = financialFunction;
        this.amount = amount;
    }

    public ValidateFinancialTransactionRequest(final RBCAccount sourceAccount, final Payee targetPayee, final FinancialFunctionType financialFunction, final DollarAmount amount) {
        this.sourceAccount = sourceAccount;
        this.targetPayee = targetPayee;
        this.financialFunction = financialFunction;
        this.amount = amount;
    }

    /**
     * @return the targetAccount
     */
    public RBCAccount getTargetAccount() {
        return targetAccount;
    }

    /**
     * @param targetAccount
     *            the targetAccount to set
     */
    public void setTargetAccount(final RBCAccount targetAccount) {
        this.targetAccount = targetAccount;
        // Clears targetPayee so its block in getValueMap no longer runs; eTransferPayee is not
        // cleared, but the targetAccount block runs after it and overwrites all of its keys
        // anyway.
        targetPayee = null;
    }


    /**
     * @return the sourceAccount
     */
    public RBCAccount getSourceAccount() {
        return sourceAccount;
    }

    /**
     * @param sourceAccount
     *            the sourceAccount to set
     */
    public void setSourceAccount(final RBCAccount sourceAccount) {
        this.sourceAccount = sourceAccount;
    }

    /**
     * @return the financialFunction
     */
    public FinancialFunctionType getFinancialFunction() {
        return financialFunction;
    }

    /**
     * @param financialFunction
     *            the financialFunction to set
     */
    public void setFinancialFunction(final FinancialFunctionType financialFunction) {
        this.financialFunction = financialFunction;
    }

    /**
     * @return the targetPayee
     */
    public Payee getTargetPayee() {
        return targetPayee;
    }

    /**
     * @param targetPayee
     *            the targetPayee to set
     */
    public void setTargetPayee(final Payee targetPayee) {
        // Does not clear targetAccount, and the targetAccount block runs last, so a target account
        // set earlier still decides the destination entries.
        this.targetPayee = targetPayee;
    }

    /**
     * @return the amount
     */
    public DollarAmount getAmount() {
        return amount;
    }

    /**
     * @param amount
     *            the amount to set
     */
    public void setAmount(final DollarAmount amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        // Serializes the whole request, including any payee objects, to JSON through the shared
        // Gson helper.
        return GsonStatic.toJson(this);
    }

    /**
     * @return template placeholders mapped to the escaped values of the set fields
     */
    @Override
    public Map<String, String> getValueMap() {
        // Keys are added only for non-null parts, so a missing part leaves its placeholders out of
        // the map rather than mapping them to empty strings.
        Map<String , String> map = new HashMap<>();
        if(financialFunction != null){
            map.put(FUNCTION, StringUtility.escapeFields(financialFunction.getCode()));
        }

        if(amount != null){
            // Both amount slots get identical values: an amount of 1050 cents in CAD yields the
            // same cents value and the currency "CAD" under AMOUNT1 and AMOUNT2 alike.
            map.put(AMOUNT2, StringUtility.escapeFields(amount.getAmountInCents()));
            map.put(AMOUNT_CURRENCY2, StringUtility.escapeFields(amount.getCurrency()));
            map.put(AMOUNT1, StringUtility.escapeFields(amount.getAmountInCents()));
            map.put(AMOUNT_CURRENCY1, StringUtility.escapeFields(amount.getCurrency()));
        }

        if(sourceAccount != null){
            // The literal "false" marks the source as an account rather than a payee;
            // getTypeName() and getBalance() must be non-null here or this block throws a
            // NullPointerException.
            map.put(SOURCE_IS_PAYEE,"false");
            map.put(SOURCE_NAME,StringUtility.escapeFields(sourceAccount.getName()));
            map.put(SOURCE_BRANCH,StringUtility.escapeFields(sourceAccount.getBranchId()));
            map.put(SOURCE_ACCOUNT_NUMBER,StringUtility.escapeFields(sourceAccount.getAccountNumber()));
            map.put(SOURCE_TYPE,StringUtility.escapeFields(sourceAccount.getTypeName().getCode()));
            map.put(SOURCE_SHORT_NUMBER,StringUtility.escapeFields(sourceAccount.getSecondaryType() + sourceAccount.getShortNumber()));
            map.put(SOURCE_CURRENCY,StringUtility.escapeFields(sourceAccount.getBalance().getCurrency()));
        }

        // The three destination blocks write the same eleven keys and run in the order
        // targetPayee, eTransferPayee, targetAccount, so when more than one is set, the last
        // non-null one decides every destination entry.
        if(targetPayee != null){
            map.put(DESTINATION_IS_PAYEE,"true");
            map.put(DESTINATION_NAME,StringUtility.escapeFields(targetPayee.getName()));
            // Slots a payee has no value for (branch, short number, client number, invoice number)
            // are mapped to empty strings rather than left out.
            map.put(DESTINATION_BRANCH,"");
            map.put(DESTINATION_ACCOUNT_NUMBER,StringUtility.escapeFields(targetPayee.getAccountNumber()));
            map.put(DESTINATION_TYPE,StringUtility.escapeFields(targetPayee.getType()));
            map.put(DESTINATION_SHORT_NUMBER,"");
            // Both payee-id slots carry the same payee id for a regular payee.
            map.put(DESTINATION_PAYEE_ID1,StringUtility.escapeFields(targetPayee.getPayeeId()));
            map.put(DESTINATION_CLIENT_NUMBER,"");
            map.put(DESTINATION_PAYEE_ID2, StringUtility.escapeFields(targetPayee.getPayeeId()));
            // Currency is fixed to "CAD" here, whatever the amount's currency is.
            map.put(DESTINATION_CURRENCY, "CAD");
            map.put(INVOICE_NUMBER, "");
        }
        if(eTransferPayee != null){
            map.put(DESTINATION_IS_PAYEE,"true");
            // Only the first name is used as the destination name.
            map.put(DESTINATION_NAME,StringUtility.escapeFields(eTransferPayee.getFirstName()));
            map.put(DESTINATION_BRANCH,"");
            map.put(DESTINATION_ACCOUNT_NUMBER,StringUtility.escapeFields(eTransferPayee.getAccountNumber()));
            // The destination type comes from the nested payee when there is one; otherwise it is
            // an empty string.
            if(eTransferPayee !=null && eTransferPayee.getPayee() !=null) {
                map.put(DESTINATION_TYPE,StringUtility.escapeFields(eTransferPayee.getPayee().getType()));
            } else {
                map.put(DESTINATION_TYPE,"");
            }
            map.put(DESTINATION_SHORT_NUMBER,"");
            map.put(DESTINATION_PAYEE_ID1,StringUtility.escapeFields(eTransferPayee.getPayeeId()));
            map.put(DESTINATION_CLIENT_NUMBER,"");
            // Destination currency follows the amount's currency and skips escapeFields; amount is
            // read without a null check, so an e-transfer request needs a non-null amount.
            map.put(DESTINATION_CURRENCY, amount.getCurrency());
            map.put(INVOICE_NUMBER, "");
            // Unlike the regular payee case, the second payee-id slot stays empty for an
            // e-transfer.
            map.put(DESTINATION_PAYEE_ID2, "");
        }

        if(targetAccount != null){
            // For an account-to-account transfer, both payee-id slots and the account-number slot
            // carry the target account number.
            map.put(DESTINATION_IS_PAYEE,"false");
            map.put(DESTINATION_NAME,StringUtility.escapeFields(targetAccount.getName()));
            map.put(DESTINATION_PAYEE_ID1,StringUtility.escapeFields(targetAccount.getAccountNumber()));
            map.put(DESTINATION_PAYEE_ID2,StringUtility.escapeFields(targetAccount.getAccountNumber()));

            map.put(DESTINATION_TYPE,StringUtility.escapeFields(targetAccount.getTypeName().getCode()));
            map.put(DESTINATION_ACCOUNT_NUMBER,StringUtility.escapeFields(targetAccount.getAccountNumber()));
            // The short number comes from secondaryTypeAndShortNumber() here, whereas the source
            // side joins getSecondaryType() and getShortNumber() directly.
            map.put(DESTINATION_SHORT_NUMBER,StringUtility.escapeFields(targetAccount.secondaryTypeAndShortNumber()));
            map.put(DESTINATION_BRANCH,StringUtility.escapeFields(targetAccount.getBranchId()));
            // The currency is taken from the target balance, so getBalance() must be non-null,
            // just as getTypeName() must be non-null two lines above.
            map.put(DESTINATION_CURRENCY,StringUtility.escapeFields(targetAccount.getBalance().getCurrency()));
            map.put(DESTINATION_CLIENT_NUMBER,"");
            map.put(INVOICE_NUMBER,"");
        }
        return map;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // This request adds no headers; the method returns null, not an empty map.
        return null;
    }
}
