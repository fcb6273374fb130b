/*
 * Lists an optional header view, then one checkbox row per QBAccount, then an optional footer
 * view, all in a single RecyclerView. List positions map onto accounts by subtracting the header
 * count. A tap on a row writes the checkbox state back into that QBAccount and tells the listener,
 * but only while the enabled snapshot is true. When the snapshot is false, the tap is undone and a
 * dialog is shown instead. refresh() copies fragment.isEnabled into that snapshot. Clicks see the
 * new value at once, but the dimmed look changes only when rows are bound again.
 */
package com.valvario.mobile.bud.quickview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.movemoney.common.AccountNameHelper;
import com.valvario.mobile.webservices.models.quickbalance.QBAccount;

import java.util.List;

/**
 * The accounts offered for quick balance, one checkbox row each, between the optional header and footer views.
 * While the setup screen's switch is off the rows cannot be changed.
 */
public class QBSetUpListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and read back in onCreateViewHolder.
     */
    private static final int HEADER = 0;
    private static final int ITEM = 1;
    private static final int FOOTER = 2;

    /**
     * Public and mutable; a header or footer assigned after construction counts from the next
     * getItemCount call.
     */
    public List<QBAccount> accounts;
    public View headerView;
    public View footerView;
    private final QBSetUpFragment fragment;
    private final OnCheckboxCheckedInterface listener;
    /**
     * Snapshot of the fragment's switch, read both when binding and when clicking; it changes only
     * through refresh().
     */
    private boolean enabled;

    public QBSetUpListAdapter(List<QBAccount> accounts, QBSetUpFragment fragment, OnCheckboxCheckedInterface listener) {
        this.accounts = accounts;
        this.fragment = fragment;
        this.listener = listener;
        // Called here so the snapshot holds the fragment's value before the first bind.
        refresh();
    }

    /** Takes the current state of the setup screen's switch. */
    public void refresh() {
        enabled = fragment.isEnabled;
    }

    private int headerCount() {
        // Always 0 or 1, and used as the offset between list positions and account indexes.
        return headerView != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Example: with a header, a footer and 3 accounts, the count is 1 + 3 + 1 = 5.
        return headerCount() + accounts.size() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return HEADER;
        }
        // Example: with a header and 3 accounts, position 0 is HEADER, 1 to 3 are ITEM and 4 is
        // FOOTER; without a footer, position 4 is never asked for.
        return position - headerCount() < accounts.size() ? ITEM : FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM) {
            return new QBViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_quickbalance_setup_account, parent, false));
        }
        // The header and footer holders wrap the stored views directly; the anonymous subclass is
        // needed because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(viewType == HEADER ? headerView : footerView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QBViewHolder) {
            // Position 1 with a header maps to account index 0.
            QBAccount account = accounts.get(position - headerCount());
            CheckBox checkBox = ((QBViewHolder) holder).checkBox;
            // The label is the display name followed by the last four digits in brackets.
            checkBox.setText(QBUtils.getAccountDisplayName(account) + " (" + AccountNameHelper.getLastFourDigits(account.getAccountNumberString()) + ")");
            checkBox.setChecked(account.isQuickBalanceAccountPref());
            // Rows are drawn at half opacity while the switch is off.
            checkBox.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    public class QBViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        public QBViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.account_name);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's list position minus the header offset gives the index into
                    // accounts.
                    int position = getAdapterPosition() - headerCount();
                    QBAccount account = accounts.get(position);
                    if (enabled) {
                        // The CheckBox has already toggled itself before onClick runs, so
                        // isChecked() is the new choice to store.
                        account.setQuickBalanceAccountPref(checkBox.isChecked());
                        listener.onQBCheckboxChecked(position);
                    } else {
                        // The checkbox has already toggled, so it is set back to the stored
                        // preference, leaving the account unchanged.
                        checkBox.setChecked(account.isQuickBalanceAccountPref());
                        DialogFactory.createSingleButtonDialog(fragment.getActivity(), null, fragment.getString(R.string.qb_af_turned_off_msg),
                                new DoNothingAction(QBViewHolder.this), fragment.getString(R.string.ok)).show();
                    }
                }
            });
        }

        /**
         * Button action that does nothing; it keeps a reference to the holder it came from.
         */
        static class DoNothingAction implements IButtonAction {
            /**
             * Only holds the holder it was created with; performAction never reads it.
             */
            final QBSetUpListAdapter.QBViewHolder holder;

            DoNothingAction(QBSetUpListAdapter.QBViewHolder holder) {
                this.holder = holder;
            }

            @Override
            public final void performAction() {
                //do nothing
            }
        }
    }
}
