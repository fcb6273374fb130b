/*
 * Fills the mortgage overview under an outstanding-principal title. It first turns each account
 * field into display text, using the not-applicable string for null values. Rows are then added in
 * two sections: one for the original mortgage amount, and one for the payment and term details.
 */
package com.valvario.mobile.bud.account.details.adapters;

import android.content.res.Resources;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.details.AccountDetailsModel;
import com.valvario.mobile.bud.account.details.common.AccountDetailsOverviewAdapter;
import com.valvario.mobile.bud.account.details.common.AccountDetailsOverviewListAdapter;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

public class AccountMortgageAdapter extends AccountDetailsOverviewAdapter {

    @Override
    public final String getTitle() {

        Resources res = fragment.getContext().getResources();
        return res.getString(R.string.outstanding_principal);
    }

    @Override
    public final void populateRows(AccountDetailsModel model) {

        Resources res = fragment.getContext().getResources();
        RBCAccount account = model.account;
        AccountDetailsOverviewListAdapter listAdapter = this.listAdapter;
        final String NOT_APPLICABLE_STRING = res.getString(R.string.not_applicable);

        DollarAmount original = account.getOriginalMortgageAmount();
        String paymentAmount = account.getPaymentAmount();
        // Cuts the rate to two digits after the last dot, so "4.7900" becomes "4.79%". A null rate
        // shows the not-applicable text without a percent sign.
        String interestRate = account.getInterestRate() != null ? account.getInterestRate()
                .substring(0, AccountLoanAdapter.rateCutIndex(account.getInterestRate())) + "%" : NOT_APPLICABLE_STRING;
        // The due date and the maturity date both go through formatDateOr, with the not-applicable
        // text as the fallback.
        String dueDate = formatDateOr(account.getDueDate(), NOT_APPLICABLE_STRING);
        String paymentFreq = account.getPaymentFrequency() != null ? account.getPaymentFrequency() : NOT_APPLICABLE_STRING;
        String currentTerm = (account.getCurrentTerm() != null ? account.getCurrentTerm() : NOT_APPLICABLE_STRING);
        String maturityDate = formatDateOr(account.getMaturityDate(), NOT_APPLICABLE_STRING);
        String mortgageType = account.getMortgageType() != null ? account.getMortgageType() : NOT_APPLICABLE_STRING;

        listAdapter.addToggledSubFooter();
        // The original amount is passed on as returned, with no null substitution like the other
        // fields.
        listAdapter.addSimpleDollarAmountRow(res.getString(R.string.original_mortgage), original);
        listAdapter.addSubFooter();

        listAdapter.addToggledSubFooter();
        // A missing payment amount shows as a 0.00 dollar amount rather than as not applicable.
        listAdapter.addSimpleDollarAmountRow(res.getString(R.string.regular_payment), new DollarAmount(paymentAmount != null ? paymentAmount : "0.00"));
        listAdapter.addSimpleRow(res.getString(R.string.interest_rate), interestRate);
        listAdapter.addSimpleRow(res.getString(R.string.payment_due_date), dueDate);
        listAdapter.addSimpleRow(res.getString(R.string.payment_frequency), paymentFreq);
        // The month label is always appended, so a null term shows the not-applicable text
        // followed by that label.
        listAdapter.addSimpleRow(res.getString(R.string.current_term), currentTerm + " " + res.getString(R.string.term_month));
        listAdapter.addSimpleRow(res.getString(R.string.maturity_date), maturityDate);
        listAdapter.addSimpleRow(res.getString(R.string.mortgage_type), mortgageType);
        listAdapter.addSubFooter();

    }
}
