/*
 * Shows one row per account in a RecyclerView, with a display name followed by a parenthesised
 * account-number suffix, and a formatted balance. onCreateViewHolder inflates the row layout into
 * a QBViewHolder. onBindViewHolder then fills that holder from the QBAccount at the same position.
 * Before CurrencyFormat formats the balance text, the code strips any USD marker and normalises
 * the separators for the device's default locale. The constructor keeps the caller's list itself,
 * so the row count and contents follow that list.
 */
package com.valvario.mobile.bud.quickview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.movemoney.common.AccountNameHelper;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.webservices.models.quickbalance.QBAccount;

import java.util.List;
import java.util.Locale;

public class QuickBalanceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<QBAccount> accounts;
    private Context context;

    public QuickBalanceListAdapter(Context context, List<QBAccount> accounts) {
        this.accounts = accounts;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.accounts.size() ;
    }

    @Override
    public int getItemViewType(int position) {
       // Every position reports view type 0, so all rows share the single holder kind built in
       // onCreateViewHolder.
       return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The cast requires the row layout's root to be a RelativeLayout. attachToRoot is false
        // because RecyclerView attaches the row itself.
        RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_quickview_account_preview, parent, false);
        return new QBViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position != accounts.size()) {
            QBViewHolder qbViewHolder = ((QBViewHolder) holder);
            QBAccount qbAccount = accounts.get(position);
            String accNumber = AccountNameHelper.getLastFourDigits(qbAccount.getAccountNumberString());
            // The name line reads as the display name, a space, then the helper's result in
            // parentheses.
            qbViewHolder.accountName.setText(QBUtils.getAccountDisplayName(qbAccount)+" ("+accNumber+")");

            if (qbAccount.getBalance() != null) {
                String balance = qbAccount.getBalance();
                boolean isUSD = false;
                // A balance containing "usd" in any case is split on spaces and its second token
                // kept, so "USD 1,234.56" yields "1,234.56". A USD string with no space has the
                // marker removed instead, so "USD1,234.56" also yields "1,234.56".
                if (qbAccount.getBalance().toLowerCase().contains("usd")) {
                    String[] splitArr = qbAccount.getBalance().split(" ");
                    balance = splitArr.length > 1 ? splitArr[1].trim() : balance.replaceAll("(?i)usd", "").trim();
                    isUSD = true;
                }
                String strBalance;
                // For Canadian French, commas become decimal points and spaces are removed, so "1
                // 234,56" becomes "1 234.56" and then "1234.56". In every other locale, commas are
                // treated as grouping and dropped, so "1,234.56" becomes "1234.56".
                if (Locale.getDefault().equals( java.util.Locale.CANADA_FRENCH)) {
                    strBalance = balance.replace(",", ".").replace(" ", "");
                } else {
                    strBalance = balance.replace(",", "");
                }

                // If the cleaned text cannot be parsed or formatted, the raw server string is
                // shown instead, and the content description is cleared.
                try {
                    if (isUSD) {
                        // The visible text uses formatCents, and the screen-reader description
                        // uses formatDollars with the context. Both get the "USD " prefix only
                        // when the marker was found above.
                        qbViewHolder.balance.setText("USD " + CurrencyFormat.formatCents(new DollarAmount(String.valueOf(strBalance), false)));
                        qbViewHolder.balance.setContentDescription("USD " + CurrencyFormat.formatDollars(context, new DollarAmount(String.valueOf(strBalance), false)));
                    } else {
                        qbViewHolder.balance.setText(CurrencyFormat.formatCents(new DollarAmount(String.valueOf(strBalance), false)));
                        qbViewHolder.balance.setContentDescription(CurrencyFormat.formatDollars(context, new DollarAmount(String.valueOf(strBalance), false)));
                    }
                } catch (Exception ex) {
                    qbViewHolder.balance.setText(qbAccount.getBalance());
                    qbViewHolder.balance.setContentDescription(null);
                }
            } else {
                // An account without a balance shows the not-applicable string, and its
                // description is cleared as in the failure path.
                qbViewHolder.balance.setText(context.getString(R.string.not_applicable));
                qbViewHolder.balance.setContentDescription(null);
            }
        }
    }

    /**
     * Looks up the two TextViews once per inflated row, so that rebinding a recycled row only sets
     * text.
     */
    public class QBViewHolder extends RecyclerView.ViewHolder {
        public TextView accountName, balance;

        public QBViewHolder(View view) {
            super(view);
            accountName = (TextView) view.findViewById(R.id.txt_account_name);
            balance = (TextView) view.findViewById(R.id.txt_account_balance);
        }
    }
}
