package com.valvario.mobile.bud.movemoney.upcoming_history.upcoming_list_processor;

import android.content.Context;

import com.valvario.mobile.bud.movemoney.common.AccountNameHelper;
import com.valvario.mobile.bud.movemoney.common.PayeeNameHelper;
import com.valvario.mobile.bud.movemoney.upcoming_history.UpcomingListAdapter;
import com.valvario.mobile.webservices.models.postdated.UpcomingPayment;

import java.util.Locale;

public class UpcomingListProcessorPayments extends UpcomingListProcessorBase {
    @Override
    public final void bindViewHolder(UpcomingListAdapter.CustomViewHolder holder, UpcomingPayment upcomingPayment, Locale locale, Context context, int position) {
        holder.toText.setText(PayeeNameHelper.getDisplayName(upcomingPayment.getPayee()) + " (" + AccountNameHelper.getLastFourDigits(upcomingPayment.getPayee().getAccountId()) + ")");

        super.bindViewHolder(holder, upcomingPayment, locale, context, position);
    }

    @Override
    public final String getPayeeLabel(UpcomingPayment upcomingPayment, Context context) {
        return PayeeNameHelper.getDisplayName(upcomingPayment.getPayee());
    }
}
