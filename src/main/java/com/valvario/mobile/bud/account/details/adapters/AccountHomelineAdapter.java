/*
 * Fills the home-line account overview under a current-balance title. It adds three dollar-amount
 * rows in sections: credit available, total credit limit and outstanding balance. It then adds one
 * child-account row for each sub-account, and the shading alternates through the list adapter's
 * shared striped flag.
 */
package com.valvario.mobile.bud.account.details.adapters;

import android.content.res.Resources;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.AccountUtils;
import com.valvario.mobile.bud.account.details.AccountDetailsModel;
import com.valvario.mobile.bud.account.details.common.AccountDetailsOverviewAdapter;
import com.valvario.mobile.bud.account.details.common.AccountDetailsOverviewListAdapter;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import java.util.List;

public class AccountHomelineAdapter extends AccountDetailsOverviewAdapter {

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

        listAdapter.addSimpleDollarAmountRow(res.getString(R.string.credit_available), account.getAvailableFunds());
        listAdapter.addToggledSubFooter();
        listAdapter.addSimpleDollarAmountRow(res.getString(R.string.total_credit_limit), account.getCreditLimit());
        listAdapter.addSubFooter();

        listAdapter.addToggledSubFooter();
        listAdapter.addSimpleDollarAmountRow(res.getString(R.string.outstanding_balance), account.getBalance());
        listAdapter.addSubFooter();

        // A null or empty child list adds no child rows, so only the balance sections appear.
        List<RBCAccount> children = account.getRBCChildAccountList();
        int i = 0;

        RBCAccount nextAccount = null;

        if (children != null) {
            if (children.size() > 0) {
                // i stays one past the child held in nextAccount, which lets the loop walk the
                // list without a second index.
                i++;
                nextAccount = children.get(0);
            }

            while (nextAccount != null) {
                RBCAccount acc = nextAccount;
                // The label comes from AccountUtils.valueOrDefault, given the child's name and
                // nickname.
                String alias = AccountUtils.valueOrDefault(acc.getName(), acc.getNickName());

                // alternate the row shading for each child account
                listAdapter.striped = !listAdapter.striped;
                // The striped flag lives on the list adapter, so shading continues from whatever
                // state it had before this call. If it starts false, three children get true,
                // false, true.
                listAdapter.rows.add(listAdapter.new ChildAccountRow(alias, acc, listAdapter.striped));

                if (i < children.size()) {
                    nextAccount = children.get(i++);
                } else {
                    nextAccount = null;
                }
            }
        }

    }

}
