package com.valvario.mobile.bud.account.details.adapters;

import android.content.res.Resources;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.details.AccountDetailsModel;
import com.valvario.mobile.bud.account.details.common.AccountDetailsOverviewAdapter;
import com.valvario.mobile.bud.account.details.common.AccountDetailsOverviewListAdapter;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

/**
 * Loan overview: interest rate, then payment amount and due date.
 */
public class AccountLoanAdapter extends AccountDetailsOverviewAdapter {

    @Override
    public final String getTitle() {

        Resources res = fragment.getContext().getResources();
        return res.getString(R.string.current_balance);
    }

    @Override
    public final void populateRows(AccountDetailsModel model) {

        Resources res = fragment.getContext().getResources();
        RBCAccount account = model.account;
        AccountDetailsOverviewListAdapter listAdapter = this.listAdapter;
        final String NOT_APPLICABLE_STRING = res.getString(R.string.not_applicable);

        String interestRate;
        String rawInterest = account.getInterestRate();
        if (rawInterest != null) {
            // Cuts to two decimals after the last dot, e.g. "5.125" gives "5.12%"; fewer than two
            // decimals, or no dot, keeps the whole value.
            interestRate = rawInterest.substring(0, rateCutIndex(rawInterest)) + "%";
        } else {
            interestRate = NOT_APPLICABLE_STRING;
        }


        String paymentAmount = account.getPaymentAmount();
        if (paymentAmount == null) {
            // A missing payment amount is shown as zero rather than not applicable.
            paymentAmount = "0.00";
        }

        String dueDate = formatDateOr(account.getDueDate(), NOT_APPLICABLE_STRING);

        listAdapter.addToggledSubFooter();
        listAdapter.addToggledSimpleRow(res.getString(R.string.interest_rate), interestRate);
        listAdapter.addSubFooter();

        listAdapter.addToggledSubFooter();
        listAdapter.addSimpleDollarAmountRow(res.getString(R.string.payment_amount), new DollarAmount(paymentAmount));
        listAdapter.addSimpleRow(res.getString(R.string.payment_due_date), dueDate);
        listAdapter.addSubFooter();
    }

    /**
     * The end of the two-decimal cut shared by the loan, mortgage and credit line adapters: two
     * digits after the last dot, or the whole value when it has fewer decimals or no dot.
     */
    static int rateCutIndex(String rate) {
        int dot = rate.lastIndexOf('.');
        return dot < 0 ? rate.length() : Math.min(dot + 3, rate.length());
    }

}
