/*
 * Static filters over a raw payee list, using the same rules as the like-named static methods of
 * PayeeListMessage. Entries are split by isPayee into payees and accounts. Payees are then chosen
 * by id 5000 or 6500 plus short description and type, and accounts by demand-deposit type and CAD
 * currency. getCanadianDepositAccounts builds on getAccounts; account results are regrouped
 * through AccountGroup, while payee results keep input order. No state is held, and every method
 * is static.
 */
package com.valvario.mobile.webservices.service.PayeeList;

import com.valvario.mobile.webservices.models.accounts.AccountGroup;
import com.valvario.mobile.webservices.models.accounts.AccountType;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.payees.Payee;

import java.util.ArrayList;
import java.util.List;

public class PayeeListServiceHelper {

    public static final String SHORT_DESCRIPTION_IEC = "IEC";
    public static final String SHORT_DESCRIPTION_IEC_FR = "VI";
    public static final String SEND_MONEY_FILTER_PAYEE_ID = "5000";
    public static final String PAY_BILLS_FILTER_PAYEE_ID = "6500";
    public static final String PAYEE_TYPE_OYHER = "Other";

    public static final String TAG = PayeeListServiceHelper.class.getCanonicalName();

    /**
     * Entries with isPayee false become RBCAccount objects. An entry whose isPayee is null goes
     * into neither accounts nor payees.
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
     * The loan check comes first, so non-loan accounts never reach the secondary-type dereference.
     */
    private static boolean getIsPersonalBusinessLoanAccount(RBCAccount acct) {
        return acct.getTypeName() == AccountType.LoanAccount && acct.getSecondaryType().equals(AccountType.PersonalBusinessLoan.getCode());
    }

    /**
     * Keeps named demand-deposit accounts whose currency is exactly CAD. A null name, type,
     * balance or currency drops the account.
     */
    public static List<RBCAccount> getCanadianDepositAccounts(final List<Payee> payees){
        final List<RBCAccount> resultAcct = getAccounts(payees);
        final List<RBCAccount> result = new ArrayList<>();

        for (RBCAccount acct : resultAcct) {
            if(null != acct.getName() && null != acct.getTypeName() && acct.getTypeName().equals(AccountType.DemandDeposit)
                    && null != acct.getBalance() && null != acct.getBalance().getCurrency() && acct.getBalance().getCurrency().equals("CAD")
                    && !getIsPersonalBusinessLoanAccount(acct)) {
                result.add(acct);
            }
        }
        return AccountGroup.getGroupedAccountList(result).getFlattenedSortedList();
    }

    /**
     * Keeps entries whose isPayee is true, in input order, without regrouping.
     */
    public static List<Payee> getPayeeList(final List<Payee> payees){
        final List<Payee> result = new ArrayList<>();
        for (Payee payee : payees) {
            if (payee.getIsPayee() != null && payee.getIsPayee()) {
                result.add(payee);
            }
        }

        return result;
    }


    /**
     * Keeps only payees with id 5000, which are exactly those getPayBillsPayeeList excludes.
     */
    public static List<Payee> getSendMoney3PPPayeeList(final List<Payee> payees){
        final List<Payee> result = new ArrayList<>();
        for (Payee payee : payees) {
            if (payee.getIsPayee() != null && payee.getIsPayee()) {
                if(payee.getPayeeId() != null && payee.getPayeeId().equals(SEND_MONEY_FILTER_PAYEE_ID)) {
                    result.add(payee);
                }
            }
        }

        return result;
    }

    /**
     * Keeps any payee id except 5000 and 6500. A null id drops the payee.
     */
    public static List<Payee> getPayBillsPayeeList(final List<Payee> payees){
        final List<Payee> result = new ArrayList<>();
        for (Payee payee : payees) {
            if (payee.getIsPayee() != null && payee.getIsPayee()) {
                if(payee.getPayeeId() != null && !payee.getPayeeId().equals(SEND_MONEY_FILTER_PAYEE_ID)
                        && !payee.getPayeeId().equals(PAY_BILLS_FILTER_PAYEE_ID)) {
                    result.add(payee);
                }
            }
        }

        return result;
    }

    /**
     * Requires id 6500, a short description of exactly IEC or VI, and type Other in any case.
     */
    public static List<Payee> getEtransferPayeeList(final List<Payee> payees){
        final List<Payee> result = new ArrayList<>();
        for (Payee payee : payees) {
            if (payee.getIsPayee() != null && payee.getIsPayee()) {
                if(payee.getPayeeId() != null && payee.getPayeeId().equals(PAY_BILLS_FILTER_PAYEE_ID)){
                    if(SHORT_DESCRIPTION_IEC.equals(payee.getShortDescription()) || SHORT_DESCRIPTION_IEC_FR.equals(payee.getShortDescription())){
                        if(payee.getType() != null && payee.getType().equalsIgnoreCase(PAYEE_TYPE_OYHER)){
                            result.add(payee);
                        }
                    }
                }
            }
        }

        return result;
    }
}
