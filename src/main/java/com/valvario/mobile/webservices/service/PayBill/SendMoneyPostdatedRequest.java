/*
 * Carries the inputs of a scheduled payment and turns them into placeholder values for the JSON
 * body template used by SendMoneyPostDatedService. getValueMap maps ${name} keys to escaped
 * strings taken from the source account, the payee, the amount, the start date parts, the
 * frequency and the repeat count. The account, payee and amount keys are left out when their
 * object is null, while the date, frequency and count keys are put even when their field is null.
 * getHeaderMap returns null.
 */
package com.valvario.mobile.webservices.service.PayBill;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.StringUtility;

import java.util.HashMap;
import java.util.Map;

public class SendMoneyPostdatedRequest implements RequestData {
    private RBCAccount sourceAccount;
    private Payee targetPayee;
    /**
     * Frequency, count and date parts are strings passed straight through to the template; nothing
     * here checks their format or range.
     */
    private String frequency;
    private String numOfTimes;
    private DollarAmount amountToTransfer;
    private String startDateMonth;
    private String startDateDay;
    private String startDateYear;


     /**
      * Each key literal includes the ${ } wrapper, so map keys are the full placeholder text.
      */
     static final String ACCOUNT_ID = "${accountId}";
     static final String COMPANY_ID = "${companyId}";
     static final String START_DATE_DAY = "${startDateDay}";
     static final String START_DATE_MONTH = "${startDateMonth}";
     static final String START_DATE_YEAR = "${startDateYear}";
     static final String AMOUNT = "${amount}";
     static final String FREQUENCY = "${frequency}";
     /**
      * The key text is ${numberofTimes} with a lower-case o, and it has to match the template
      * exactly as written.
      */
     static final String NUMBER_OF_TIMES = "${numberofTimes}";
     static final String FROM_ACCOUNT_NUMBER = "${fromAccountNumber}";
     static final String FROM_ACCOUNT_TYPE = "${fromAccountType}";
     static final String FROM_SHORT_NUMBER = "${fromShortNumber}";

    /**
     * Leaves every field null; getValueMap then still puts the date, frequency and count keys,
     * holding whatever escapeFields returns for null.
     */
    public SendMoneyPostdatedRequest() {
    }

    /**
     * Parameters arrive in month, year, day order, while the fields are assigned day before year,
     * so callers must pass the parts in the parameter order.
     */
    public SendMoneyPostdatedRequest(final RBCAccount sourceAccount, final Payee targetPayee, final DollarAmount amountToTransfer
            , final String frequency, final String numOfTimes, final String startDateMonth, final String startDateYear, final String startDateDay){
        this.sourceAccount = sourceAccount;
        this.targetPayee = targetPayee;
        this.amountToTransfer = amountToTransfer;
        this.frequency = frequency;
        this.numOfTimes = numOfTimes;
        this.startDateMonth = startDateMonth;
        this.startDateDay = startDateDay;
        this.startDateYear = startDateYear;
    }

    public RBCAccount getSourceAccount() {
        return sourceAccount;
    }

    public void setSourceAccount(final RBCAccount sourceAccount) {
        this.sourceAccount = sourceAccount;
    }

    public Payee getTargetPayee() {
        return targetPayee;
    }

    public void setTargetPayee (final Payee targetPayee) {
        this.targetPayee = targetPayee;
    }

    public DollarAmount getAmountToTransfer() {
        return amountToTransfer;
    }

    public void setAmountToTransfer(final DollarAmount amountToTransfer) {
        this.amountToTransfer = amountToTransfer;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(final String frequency) {
        this.frequency = frequency;
    }

    public String getNumOfTimes() {
        return numOfTimes;
    }

    public void setNumOfTimes(final String numOfTimes) {
        this.numOfTimes = numOfTimes;
    }

    public String getStartDateMonth() {
        return startDateMonth;
    }

    public void setStartDateMonth(final String startDateMonth) {
        this.startDateMonth = startDateMonth;
    }

    public String getStartDateYear() {
        return startDateYear;
    }

    public void setStartDateYear(final String startDateYear) {
        this.startDateYear = startDateYear;
    }

    public String getStartDateDay() {
        return startDateDay;
    }

    public void setStartDateDay(final String startDateDay) {
        this.startDateDay = startDateDay;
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
        Map<String, String> valueMap = new HashMap<>();

        if(sourceAccount != null) {
            // With a branch ID, the branch ID comes first and the account number follows it as one
            // value; otherwise the account number is sent alone.
            if(sourceAccount.getBranchId() != null) {
                valueMap.put(FROM_ACCOUNT_NUMBER, StringUtility.escapeFields(sourceAccount.getBranchId()
                        + sourceAccount.getAccountNumber()));
            }else{
                valueMap.put(FROM_ACCOUNT_NUMBER, StringUtility.escapeFields(sourceAccount.getAccountNumber()));
            }

            // getTypeName must return non-null whenever sourceAccount is set, because getCode is
            // called on it directly.
            valueMap.put(FROM_ACCOUNT_TYPE, StringUtility.escapeFields(sourceAccount.getTypeName().getCode()));
            valueMap.put(FROM_SHORT_NUMBER, StringUtility.escapeFields(sourceAccount.getSecondaryType()
                    + sourceAccount.getShortNumber()));
        }

        if(targetPayee != null) {
            // ACCOUNT_ID takes the payee's account number, not the source account's.
            valueMap.put(ACCOUNT_ID, StringUtility.escapeFields(targetPayee.getAccountNumber()));
            valueMap.put(COMPANY_ID, StringUtility.escapeFields(targetPayee.getPayeeId()));
        }

        // The date parts are put unconditionally, so a null part still gets a key.
        valueMap.put(START_DATE_MONTH, StringUtility.escapeFields(startDateMonth));
        valueMap.put(START_DATE_DAY, StringUtility.escapeFields(startDateDay));
        valueMap.put(START_DATE_YEAR, StringUtility.escapeFields(startDateYear));

        if(amountToTransfer != null) {
            // The amount is sent in dollars, whereas PayBillsRequest sends cents.
            valueMap.put(AMOUNT, StringUtility.escapeFields(amountToTransfer.getAmountInDollars()));
        }

        // Frequency and count are also put unconditionally, so the template always receives both
        // keys.
        valueMap.put(FREQUENCY, StringUtility.escapeFields(frequency));
        valueMap.put(NUMBER_OF_TIMES, StringUtility.escapeFields(numOfTimes));

        return valueMap;
    }
}
