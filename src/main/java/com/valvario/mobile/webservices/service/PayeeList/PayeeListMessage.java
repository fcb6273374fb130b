/*
 * Turns one parsed payee-list reply into the lists that callers read through the getters. A single
 * raw list of Payee entries is split by isPayee into payees and account entries. Each side is then
 * filtered further by payee id, short description, type, account type and currency. The Response
 * constructor sets the status code and value, then fills the payee and account lists by calling
 * the public static filters below; PayeeListService's callback runs the same filters into an empty
 * message instead. Each account filter calls getAccounts afresh and regroups its result through
 * AccountGroup, and two of them rewrite secondary types on the accounts they keep.
 */
package com.valvario.mobile.webservices.service.PayeeList;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.webservices.models.accounts.AccountGroup;
import com.valvario.mobile.webservices.models.accounts.AccountType;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.payees.Payee;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class PayeeListMessage extends BaseMessage {

    /**
     * Short descriptions, compared case-sensitively, that getEtransferPayeeList accepts for payees
     * with id 6500.
     */
    static final String SHORT_DESCRIPTION_IEC = "IEC";
    static final String SHORT_DESCRIPTION_IEC_FR = "VI";
    /**
     * Payee id that getSendMoney3PPPayeeList keeps and getPayBillsPayeeList leaves out.
     */
    static final String SEND_MONEY_FILTER_PAYEE_ID = "5000";
    /**
     * Payee id required by getEtransferPayeeList and excluded by getPayBillsPayeeList.
     */
    static final String PAY_BILLS_FILTER_PAYEE_ID = "6500";
    static final String LOAN_ACCOUNT = "LoanAccount";
    static final String CREDIT_ACCOUNT = "CreditAccount";
    static final String DEMAND_SECONDARY_TYPE = "DEMAND";
    /**
     * Secondary types written onto the loan and credit accounts kept by getPayBillsFromAccounts
     * and getCanadianAccountsAndPersonal.
     */
    static final String LOAN_SECONDARY_TYPE = "L";
    static final String VISA_SECONDARY_TYPE = "V";
    static final String PAYEE_TYPE_OYHER = "Other";
    /**
     * Account names, compared ignoring case, that getPayBillsFromAccounts drops.
     */
    static final String PRODUCT_NAME = "Personal Loan";
    static final String PRODUCT_NAME_FRENCH = "Prêt personnel";

    static final String TAG = PayeeListServiceHelper.class.getCanonicalName();
    /**
     * These are set only by the Response constructor or the setters. A message built from a null
     * response or a null payee list leaves them null rather than empty.
     */
    private List<Payee> payeeList, sendMoneyPayeeList, paybillsPayeeList, eTransferPayeeList, quickCashPayeeList;
    private List<RBCAccount> accountList;
    private List<RBCAccount> accountListCanadianDDA;
    private List<RBCAccount> payBillsAccountList, accountListCanadianAndUS_DDA, accountListCanadianAndPersonal;
    private String responseStatus;

    /**
     * Same as the Response constructor. A null response gives a message with no status and null
     * lists.
     */
    public static PayeeListMessage toMsg(Response<PayeeListResponse> restXmlResp){
        return new PayeeListMessage(restXmlResp);
    }

    public PayeeListMessage() {
    }

    public PayeeListMessage(Response<PayeeListResponse> response) {
        // With a null response or body, the message keeps no status and no lists.
        if (response == null || response.body == null) {
            return;
        }
        // Status is copied before the payee-list check, so a reply without a payeeList element
        // still carries its code and value.
        setStatusCode(response.body.Status.code);
        setStatusValue(response.body.Status.value);

        if (response.body.payeeList == null) {
            return;
        }
        // One raw list holds both payees (isPayee true) and account entries (isPayee false). Each
        // filter below reads it separately, and each account filter rebuilds its accounts through
        // getAccounts.
        final List<Payee> payeeList = response.body.payeeList;
        setPayeeList(getPayeeList(payeeList));
        setPaybillsPayeeList(getPayBillsPayeeList(payeeList));
        setETransferPayeeList(getEtransferPayeeList(payeeList));
        setSendMoneyPayeeList(getSendMoney3PPPayeeList(payeeList));
        setAccountList(getAccounts(payeeList));
        setAccountListCanadianDDA(getCanadianDepositAccounts(payeeList));
        setPayBillsAccountList(getPayBillsFromAccounts(payeeList));
        setAccountListCanadianAndUS_DDA(getCanadianAndUSDepositAccounts(payeeList));
        setCanadianAccountsAndPersonal(getCanadianAccountsAndPersonal(payeeList));
    }

    public List<Payee> getPayeeList() {
        return this.payeeList;
    }

    public List<RBCAccount> getAccountList() {
        return this.accountList;
    }

    public List<RBCAccount> getAccountListCanadianDDA() {
        return this.accountListCanadianDDA;
    }

    /**
     * Sorts the stored list in place by RBCAccount's natural order, so later
     * getAccountListCanadianDDA calls also return it sorted. The list must be set first, since
     * Collections.sort throws NullPointerException on null.
     */
    public List<RBCAccount> getAccountListCanadianDDASortedByShortNum() {
        Collections.sort(this.accountListCanadianDDA);
        return this.accountListCanadianDDA;
    }

    public List<RBCAccount> getAccountListCanadianAndPersonal() {
        return this.accountListCanadianAndPersonal;
    }

    public List<Payee> getSendMoneyPayeeList() {
        return this.sendMoneyPayeeList;
    }

    public List<Payee> getETransferPayeeList() {
        return this.eTransferPayeeList;
    }

    public List<Payee> getQuickCashPayeeList() {
        return this.quickCashPayeeList;
    }

    public void setETransferPayeeList(List<Payee> eTransferPayeeList) {
        this.eTransferPayeeList = eTransferPayeeList;
    }

    public void setSendMoneyPayeeList(List<Payee> sendMoneyPayeeList) {
        this.sendMoneyPayeeList = sendMoneyPayeeList;
    }

    public void setQuickCashPayeeList(List<Payee> quickCashPayeeList) {
        this.quickCashPayeeList = quickCashPayeeList;
    }

    public List<Payee> getPaybillsPayeeList() {
        return this.paybillsPayeeList;
    }

    public void setPaybillsPayeeList(List<Payee> paybillsPayeeList) {
        this.paybillsPayeeList = paybillsPayeeList;
    }

    public void setAccountList(List<RBCAccount> accountList) {
        this.accountList = accountList;
    }

    public void setAccountListCanadianDDA(List<RBCAccount> accountListCanadianDDA) {
        this.accountListCanadianDDA = accountListCanadianDDA;
    }

    public void setPayeeList(List<Payee> payeeList) {
        this.payeeList = payeeList;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getResponseStatus() {
        return this.responseStatus;
    }

    public List<RBCAccount> getPayBillsAccountList() {
        return this.payBillsAccountList;
    }

    public void setPayBillsAccountList(List<RBCAccount> payBillsAccountList) {
        this.payBillsAccountList = payBillsAccountList;
    }

    public List<RBCAccount> getAccountListCanadianAndUS_DDA() {
        return this.accountListCanadianAndUS_DDA;
    }

    public void setAccountListCanadianAndUS_DDA(List<RBCAccount> accountListCanadianAndUS_DDA) {
        this.accountListCanadianAndUS_DDA = accountListCanadianAndUS_DDA;
    }

    public void setCanadianAccountsAndPersonal(List<RBCAccount> accountListCanadianAndPersonal) {
        this.accountListCanadianAndPersonal = accountListCanadianAndPersonal;
    }


    /**
     * Entries with isPayee false become RBCAccount objects. Entries whose isPayee is null end up
     * in neither this list nor getPayeeList. The result is regrouped by AccountGroup and returned
     * flattened in its sorted order.
     */
    public static List<RBCAccount> getAccounts(final List<Payee> payees){
        final List<RBCAccount> result = new ArrayList<>();
        for (Payee payee : payees) {
            if (payee.getIsPayee() != null && !payee.getIsPayee()) {
                result.add(new RBCAccount(payee));
            }
        }

        return AccountGroup.getGroupedAccountList(result).getFlattenedSortedList();
    }


    /**
     * Starts from a fresh getAccounts result, keeps the accounts that pass the pay-bills test,
     * then regroups them. Kept loan accounts get secondary type L and credit accounts get V,
     * written onto the kept RBCAccount objects.
     */
    public static List<RBCAccount> getPayBillsFromAccounts(final List<Payee> payees) {
        final List<RBCAccount> resultAcct = getAccounts(payees);
        final List<RBCAccount> result = new ArrayList<>();

        for (RBCAccount acct : resultAcct) {
            // The null checks come first in this && chain, so the three helper predicates, which
            // dereference secondary type and currency unchecked, only run on accounts that passed
            // those checks. Example: a LoanAccount named Personal Loan is dropped whatever its
            // currency. A CAD LoanAccount with another name, whose secondary type is neither
            // DEMAND nor a business-loan code, is kept and set to L.
            if ((acct.getTypeName() != AccountType.HomelineAccount)
                    && null != acct.getSecondaryType() && !acct.getSecondaryType().equalsIgnoreCase(DEMAND_SECONDARY_TYPE)
                    && null != acct.getBalance() && null != acct.getBalance().getCurrency()
                    && acct.getName() != null && !PRODUCT_NAME.equalsIgnoreCase(acct.getName()) && !PRODUCT_NAME_FRENCH.equalsIgnoreCase(acct.getName())
                    && !getIsUSCreditCard(acct)
                    && !getIsPersonalBusinessLoanAccount(acct)
                    && !getIsBusinessLoan(acct)) {
                if (acct.getTypeName() == AccountType.LoanAccount) {
                    acct.setSecondaryType(LOAN_SECONDARY_TYPE);
                } else if (acct.getTypeName() == AccountType.CreditAccount) {
                    acct.setSecondaryType(VISA_SECONDARY_TYPE);
                }
                result.add(acct);
            }
        }

        return AccountGroup.getGroupedAccountList(result).getFlattenedSortedList();
    }

    /**
     * The type check short-circuits first, so only loan accounts need a non-null secondary type
     * here.
     */
    private static boolean getIsPersonalBusinessLoanAccount(RBCAccount acct) {
        return acct.getTypeName() == AccountType.LoanAccount && acct.getSecondaryType().equals(AccountType.PersonalBusinessLoan.getCode());
    }

    private static boolean getIsBusinessLoan(RBCAccount acct) {
        return acct.getTypeName() == AccountType.LoanAccount && acct.getSecondaryType().equals(AccountType.BusinessLoan.getCode());
    }

    /**
     * Matches only when the currency is exactly USD (case-sensitive) and the secondary type is the
     * Visa or MC subtype code. Balance, currency and secondary type must be non-null, because
     * nothing here checks them.
     */
    private static boolean getIsUSCreditCard(RBCAccount acct) {
        return acct.getBalance().getCurrency().equals("USD") && (acct.getSecondaryType().equals(AccountType.VisaSubtype.getCode()) || acct.getSecondaryType().equals(AccountType.McSubtype.getCode()));
    }

    /**
     * Unlike getIsPersonalBusinessLoanAccount, this does not test the account type. Any USD
     * account whose secondary type is the personal-business-loan code matches.
     */
    private static boolean getIsUSPersonalLoan(RBCAccount acct) {
        return acct.getBalance().getCurrency().equals("USD") && acct.getSecondaryType().equals(AccountType.PersonalBusinessLoan.getCode());
    }

    /**
     * Uses the same demand-deposit checks as getCanadianDepositAccounts but has no currency test.
     * Any non-null currency passes, not only CAD and USD.
     */
    public static List<RBCAccount> getCanadianAndUSDepositAccounts(final List<Payee> payees) {
        final List<RBCAccount> resultAcct = getAccounts(payees);
        final List<RBCAccount> result = new ArrayList<>();

        for (RBCAccount acct : resultAcct) {
            if (null != acct.getName() && null != acct.getTypeName() && acct.getTypeName().equals(AccountType.DemandDeposit)
                    && null != acct.getBalance() && null != acct.getBalance().getCurrency()) {
                result.add(acct);
            }
        }
        return AccountGroup.getGroupedAccountList(result).getFlattenedSortedList();
    }

    /**
     * Keeps named demand-deposit accounts whose currency is exactly CAD. A null name, type,
     * balance or currency drops the account.
     */
    public static List<RBCAccount> getCanadianDepositAccounts(final List<Payee> payees) {
        final List<RBCAccount> resultAcct = getAccounts(payees);
        final List<RBCAccount> result = new ArrayList<>();

        for (RBCAccount acct : resultAcct) {
            if (null != acct.getName() && null != acct.getTypeName() && acct.getTypeName().equals(AccountType.DemandDeposit)
                    && null != acct.getBalance() && null != acct.getBalance().getCurrency() && acct.getBalance().getCurrency().equals("CAD")
                    && !getIsPersonalBusinessLoanAccount(acct)) {
                result.add(acct);
            }
        }
        return AccountGroup.getGroupedAccountList(result).getFlattenedSortedList();
    }

    /**
     * Keeps entries whose isPayee is true, in input order. Unlike the account filters, this list
     * is not regrouped or sorted.
     */
    public static List<Payee> getPayeeList(final List<Payee> payees) {
        final List<Payee> result = new ArrayList<>();
        for (Payee payee : payees) {
            if (payee.getIsPayee() != null && payee.getIsPayee()) {
                result.add(payee);
            }
        }

        return result;
    }


    /**
     * Keeps only payees with id 5000, which are exactly the payees getPayBillsPayeeList leaves
     * out.
     */
    public static List<Payee> getSendMoney3PPPayeeList(final List<Payee> payees) {
        final List<Payee> result = new ArrayList<>();
        for (Payee payee : payees) {
            if (payee.getIsPayee() != null && payee.getIsPayee()) {
                if (payee.getPayeeId() != null && payee.getPayeeId().equals(SEND_MONEY_FILTER_PAYEE_ID)) {
                    result.add(payee);
                }
            }
        }

        return result;
    }

    /**
     * Keeps payees with a non-null id other than 5000 and 6500. Example: ids 5000, 6500 and 1234
     * give a list holding only 1234, and a payee with a null id is dropped.
     */
    public static List<Payee> getPayBillsPayeeList(final List<Payee> payees) {
        final List<Payee> result = new ArrayList<>();
        for (Payee payee : payees) {
            if (payee.getIsPayee() != null && payee.getIsPayee()) {
                if (payee.getPayeeId() != null && !payee.getPayeeId().equals(SEND_MONEY_FILTER_PAYEE_ID) && !payee.getPayeeId().equals(PAY_BILLS_FILTER_PAYEE_ID)) {
                    result.add(payee);
                }
            }
        }

        return result;
    }

    /**
     * All four nested tests must pass: the entry is a payee, its id is 6500, its short description
     * is exactly IEC or VI, and its type is Other in any case. A 6500 payee whose description is
     * iec fails, because that comparison is case-sensitive.
     */
    public static List<Payee> getEtransferPayeeList(final List<Payee> payees) {
        final List<Payee> result = new ArrayList<>();
        for (Payee payee : payees) {
            if (payee.getIsPayee() != null && payee.getIsPayee()) {
                if (payee.getPayeeId() != null && payee.getPayeeId().equals(PAY_BILLS_FILTER_PAYEE_ID)) {
                    if (SHORT_DESCRIPTION_IEC.equals(payee.getShortDescription()) || SHORT_DESCRIPTION_IEC_FR.equals(payee.getShortDescription())) {
                        if (payee.getType() != null && payee.getType().equalsIgnoreCase(PAYEE_TYPE_OYHER)) {
                            result.add(payee);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * getSecondaryType gives "" for an account without a secondary type, so getIsUSCreditCard and
     * getIsUSPersonalLoan do not throw for such a USD account; it is kept.
     */
    public static List<RBCAccount> getCanadianAccountsAndPersonal(final List<Payee> payees) {
        // Starts from a fresh getAccounts result. It keeps every non-Homeline account that has a
        // currency, except USD Visa or MC cards and USD accounts carrying the
        // personal-business-loan code.
        final List<RBCAccount> resultAcct = getAccounts(payees);
        final List<RBCAccount> result = new ArrayList<>();

        for (RBCAccount acct : resultAcct) {
            if (acct.getTypeName() != AccountType.HomelineAccount && null != acct.getBalance() && null != acct.getBalance().getCurrency()) {
                // The nesting keeps the balance and currency checks ahead of the two predicates
                // that dereference them.
                if (!getIsUSCreditCard(acct) && !getIsUSPersonalLoan(acct)) {
                    // Relabels as getPayBillsFromAccounts does, with loans set to L and credit
                    // accounts to V. This changes the kept RBCAccount objects before they are
                    // regrouped.
                    if (acct.getTypeName() == AccountType.LoanAccount) {
                        acct.setSecondaryType(LOAN_SECONDARY_TYPE);
                    } else if (acct.getTypeName() == AccountType.CreditAccount) {
                        acct.setSecondaryType(VISA_SECONDARY_TYPE);
                    }
                    result.add(acct);
                }
            }
        }
        return AccountGroup.getGroupedAccountList(result).getFlattenedSortedList();
    }
}
