/*
 * Binds a list of Payment objects to history rows and opens HistoryDetailFragment when a row is
 * tapped. The payment is passed as a serializable "payment" argument built with FlowFragment. Rows
 * alternate between dark and light backgrounds, hide the date in list type 1 and hide the account
 * subtitle for ET payments. Binding is skipped while the owning TransactionsFragment's UI is
 * inactive.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.DateUtils;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.webservices.models.payment.Payment;

import java.io.Serializable;
import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Payment> payments;
    /**
     * Fixed for the adapter's lifetime, so the date view hidden for type 1 never has to be shown
     * again on a recycled holder.
     */
    private int listType;
    private TransactionsFragment transactionsFragment;

    public HistoryListAdapter(List<Payment> payments, TransactionsFragment transactionsFragment, int listType) {
        this.transactionsFragment = transactionsFragment;
        this.payments = payments;
        this.listType = listType;

    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflating recycler item view
        RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_list_item, parent, false);

        return new HistoryViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int item) {
        // When the UI is inactive the holder is left as it was, possibly still showing the data it
        // was last bound to.
        if (transactionsFragment.isUiActive()) {
            Context context = holder.itemView.getContext();
            HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
            final Payment payment = payments.get(item);
            historyViewHolder.titleView.setText(payment.getPayee().getCompanyName());

            historyViewHolder.subtitleView.setText(payment.getPayee().getAccountNumber());
            // A payment without a date shows an empty date view.
            if (payment.getDate().date != null) {
                String strdate = DateUtils.formatDate(transactionsFragment.getResources(), payment.getDate().date);

                historyViewHolder.dateView.setText(strdate);
            } else {
                historyViewHolder.dateView.setText("");
            }
            if (listType == 1) {
                historyViewHolder.dateView.setVisibility(View.GONE);
            }
            // Subtitle visibility is set both ways because holders are recycled, and a holder last
            // used for an ET row would otherwise stay hidden.
            if (payment.getPaymentType().equalsIgnoreCase("ET")) {
                historyViewHolder.subtitleView.setVisibility(View.GONE);
            } else {
                historyViewHolder.subtitleView.setVisibility(View.VISIBLE);

            }

            // The visible text uses cents formatting, while the content description spoken by
            // accessibility services uses dollar formatting.
            historyViewHolder.amountView.setText(CurrencyFormat.formatCents(new DollarAmount(String.valueOf(payment.getPaymentAmount().getAmount()), false)));
            historyViewHolder.amountView.setContentDescription(CurrencyFormat.formatDollars(context, new DollarAmount(String.valueOf(payment.getPaymentAmount().getAmount()), false)));
            // Even positions get the dark background, so position 0 is dark, 1 is light, 2 is
            // dark.
            if (item % 2 == 0)
                historyViewHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_bg_dark));
            else
                historyViewHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_bg_light));

            historyViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle instParams = new Bundle();
                    // Uses the position captured at bind time; the key must match the one
                    // HistoryDetailFragment reads.
                    instParams.putSerializable("payment", (Serializable) payments.get(item));
                    FlowFragment newHistory = FlowFragment.getNewInstance(HistoryDetailFragment.class, instParams);
                    transactionsFragment.replaceFragment(newHistory);
                }
            });
        }
    }


    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public TextView dateView;
        public TextView amountView;
        public RelativeLayout itemLayout;

        /**
         * The views are looked up once per holder and reused each time it is bound.
         */
        public HistoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txtHistoryTitle);
            subtitleView = (TextView) itemView.findViewById(R.id.txtHistorysubtitle);
            amountView = (TextView) itemView.findViewById(R.id.txtAmount);
            dateView = (TextView) itemView.findViewById(R.id.txtHistoryDate);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rlHistoryItem);
        }
    }
}
