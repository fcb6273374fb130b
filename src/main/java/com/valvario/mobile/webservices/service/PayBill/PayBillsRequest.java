/*
 * Carries the inputs of one bill payment and turns them into placeholder values for the XML body
 * template. PayBillService builds it in runAsync, and getValueMap maps each ${name} key to an
 * escaped string taken from the source account, the amount, the payee and the optional foreign
 * exchange. A group whose object is null is left out of the map, while the invoice number, rate
 * and formatted FX amount keys are present in every map. getHeaderMap returns null, so this
 * request supplies no headers of its own.
 */
package com.valvario.mobile.webservices.service.PayBill;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.financialtransaction.ForeignExchange;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.StringUtility;

import java.util.HashMap;
import java.util.Map;

public class PayBillsRequest implements RequestData {
    /**
     * When null, all five source keys are left out of the value map.
     */
    private RBCAccount sourceAccount;
    private Payee targetPayee;
    private DollarAmount amountToTransfer;
    /**
     * Set only through the four-argument constructor, since there is no setter; when null the rate
     * and formatted FX amount are sent as empty strings.
     */
    private ForeignExchange foreignExchange;

    /**
     * Each key literal includes the ${ } wrapper, so map keys are the full placeholder text as it
     * appears in the template.
     */
    static final String SOURCE_NAME_KEY = "${sourceName}";
    static final String SOURCE_BRANCH_KEY = "${sourceBranch}";
    static final String SOURCE_ACCOUNT_NUMBER_KEY = "${sourceAccountNumber}";
    static final String SOURCE_TYPE_NUMBER_KEY = "${sourceType}";
    static final String SOURCE_SHORT_NUMBER_KEY = "${sourceShortNumber}";
    static final String AMOUNT1_KEY = "${amount1}";
    static final String AMOUNT_CURRENCY1_KEY = "${amountCurrency1}";
    static final String SOURCE_CURRENCY_KEY = "${sourceCurrency}";
    static final String DESTINATION_NAME_KEY = "${destinationName}";
    static final String DESTINATION_ACCOUNT_NUM_KEY = "${destinationAccountNumber}";
    static final String DESTINATION_TYPE = "${destinationType}";
    static final String DESTINATION_PAYEE_ID_KEY = "${destinationPayeeId}";
    static final String AMOUNT2_KEY = "${amount2}";
    static final String AMOUNT_CURRENCY2_KEY = "${amountCurrency2}";
    static final String INVOICE_NUM_KEY = "${invoiceNum}";
    /**
     * Filled with the same cents value and currency as AMOUNT1_KEY and AMOUNT_CURRENCY1_KEY.
     */
    static final String AMOUNT3_KEY = "${amount3}";
    static final String AMOUNT_CURRENCY3_KEY = "${amountCurrency3}";
    static final String RATE_KEY = "${rate}";
    /**
     * Filled with the payee ID, the same value as DESTINATION_PAYEE_ID_KEY.
     */
    static final String COMPANY_ID_KEY = "${companyId}";
    static final String FORMATTED_FX_AMOUNT_KEY = "${formattedFxAmount}";

    /**
     * Leaves every field null, so getValueMap then yields only the invoice, rate and formatted FX
     * amount keys, each as an escaped empty string.
     */
    public PayBillsRequest() {

    }

    public PayBillsRequest(RBCAccount sourceAccount, Payee targetPayee, DollarAmount amountToTransfer, ForeignExchange fx) {
        this.sourceAccount = sourceAccount;
        this.targetPayee = targetPayee;
        this.amountToTransfer = amountToTransfer;
        foreignExchange = fx;
    }

    public RBCAccount getSourceAccount() {
        return sourceAccount;
    }

    public void setSourceAccount(final RBCAccount sourceAccount) {
        this.sourceAccount = sourceAccount;
    }

    public Payee getTargetPayee(){
        return targetPayee;
    }
    public void setTargetPayee(final Payee targetPayee){
        this.targetPayee = targetPayee;
    }

    public DollarAmount getAmountToTransfer() {
        return amountToTransfer;
    }

    public void setAmountToTransfer(final DollarAmount amountToTransfer) {
        this.amountToTransfer = amountToTransfer;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // Null rather than an empty map: this request contributes no headers.
        return null;
    }

    @Override
    public Map<String, String> getValueMap() {
        // A new map is built on every call, so changes made through the setters show up in the
        // next map.
        Map<String, String> valueMap = new HashMap<String, String>();

        if(sourceAccount != null) {
            valueMap.put(SOURCE_NAME_KEY, StringUtility.escapeFields(sourceAccount.getName()));
            valueMap.put(SOURCE_BRANCH_KEY, StringUtility.escapeFields(sourceAccount.getBranchId()));
            valueMap.put(SOURCE_ACCOUNT_NUMBER_KEY, StringUtility.escapeFields(sourceAccount.getAccountNumber()));
            // getTypeName must return non-null whenever sourceAccount is set, because getCode is
            // called on it directly.
            valueMap.put(SOURCE_TYPE_NUMBER_KEY, StringUtility.escapeFields(sourceAccount.getTypeName().getCode()));
            // The secondary type and the short number are combined into one value before escaping.
            valueMap.put(SOURCE_SHORT_NUMBER_KEY, StringUtility.escapeFields(sourceAccount.getSecondaryType()
                                                                                + sourceAccount.getShortNumber()));
        }

        if(amountToTransfer != null) {
            // The amount is sent in cents, whereas SendMoneyPostdatedRequest sends
            // getAmountInDollars.
            valueMap.put(AMOUNT1_KEY, StringUtility.escapeFields(amountToTransfer.getAmountInCents()));
            valueMap.put(AMOUNT_CURRENCY1_KEY, StringUtility.escapeFields(amountToTransfer.getCurrency()));
            // The source currency is taken from the amount, not from the source account.
            valueMap.put(SOURCE_CURRENCY_KEY, StringUtility.escapeFields(amountToTransfer.getCurrency()));
            valueMap.put(AMOUNT3_KEY, StringUtility.escapeFields(amountToTransfer.getAmountInCents()));
            valueMap.put(AMOUNT_CURRENCY3_KEY, StringUtility.escapeFields(amountToTransfer.getCurrency()));
        }

        if(targetPayee != null) {
            valueMap.put(DESTINATION_NAME_KEY, StringUtility.escapeFields(targetPayee.getName()));
            valueMap.put(DESTINATION_ACCOUNT_NUM_KEY, StringUtility.escapeFields(targetPayee.getAccountNumber()));
            valueMap.put(DESTINATION_TYPE, StringUtility.escapeFields(targetPayee.getType()));
            valueMap.put(DESTINATION_PAYEE_ID_KEY, StringUtility.escapeFields(targetPayee.getPayeeId()));
            // The payee ID is written a second time, under the company ID key.
            valueMap.put(COMPANY_ID_KEY, StringUtility.escapeFields(targetPayee.getPayeeId()));
        }

        // the invoice number is always sent empty
        valueMap.put(INVOICE_NUM_KEY, StringUtility.escapeFields(""));

        // Both FX keys are put in either branch, with empty strings when foreignExchange is null.
        if(foreignExchange != null){
            valueMap.put(RATE_KEY, StringUtility.escapeFields(foreignExchange.getRate()));
            valueMap.put(FORMATTED_FX_AMOUNT_KEY, StringUtility.escapeFields(foreignExchange.getFormattedFxAmount()));
        }else {
            valueMap.put(RATE_KEY, StringUtility.escapeFields(""));
            valueMap.put(FORMATTED_FX_AMOUNT_KEY, StringUtility.escapeFields(""));
        }
        // Keys of a null group are absent rather than empty, so what gets sent for them depends on
        // how the template treats a missing key.
        return valueMap;
    }
}
