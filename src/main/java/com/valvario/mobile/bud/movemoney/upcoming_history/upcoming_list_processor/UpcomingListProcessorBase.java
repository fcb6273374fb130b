package com.valvario.mobile.bud.movemoney.upcoming_history.upcoming_list_processor;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.DateUtils;
import com.valvario.mobile.bud.movemoney.upcoming_history.UpcomingListAdapter;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.webservices.models.postdated.UpcomingPayment;

import java.util.Locale;

public abstract class UpcomingListProcessorBase implements UpcomingListProcessor {
    @Override
    public void bindViewHolder(final UpcomingListAdapter.CustomViewHolder holder, UpcomingPayment upcomingPayment, Locale locale, Context context, int position) {
        holder.nextDateText.setText(" " + DateUtils.formatDate(context.getResources(), upcomingPayment.getNextRunDate().convertedDate()));
        holder.amountText.setText(CurrencyFormat.formatCents(new DollarAmount(String.valueOf(upcomingPayment.getAmount()), false)));
        holder.amountText.setContentDescription(CurrencyFormat.formatDollars(context, new DollarAmount(upcomingPayment.getAmount(), false)));

        if (position % 2 == 0) {
            holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_bg_dark));
        } else {
            holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_bg_light));
        }
        holder.cancelDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.swipeLayout.close();
            }
        });

    }
}
