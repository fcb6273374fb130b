package com.valvario.mobile.bud.movemoney.upcoming_history.upcoming_list_processor;

import android.content.Context;

import com.valvario.mobile.bud.movemoney.common.AccountNameHelper;
import com.valvario.mobile.bud.movemoney.common.PayeeNameHelper;
import com.valvario.mobile.bud.movemoney.upcoming_history.UpcomingListAdapter;
import com.valvario.mobile.webservices.models.postdated.UpcomingPayment;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryEnum;

import java.util.Locale;

public class UpcomingListProcessorTransfers extends UpcomingListProcessorBase {
    @Override
    public final void bindViewHolder(UpcomingListAdapter.CustomViewHolder holder, UpcomingPayment upcomingPayment, Locale locale, Context context, int position) {
        if (upcomingPayment.getType() == PaymentHistoryEnum.PAYMENTS) {
            new UpcomingListProcessorPayments().bindViewHolder(holder, upcomingPayment, locale, context, position);
        } else {
            if (upcomingPayment.getPayee().getNickname() != null) {
                holder.toText.setText(upcomingPayment.getPayee().getNickname() + " (" + AccountNameHelper.getLastFourDigits(upcomingPayment.getPayee().getAccountId()) + ")");
            } else {
                holder.toText.setText(getPayeeLabel(upcomingPayment, context) + " (" + AccountNameHelper.getLastFourDigits(upcomingPayment.getPayee().getAccountId()) + ")");
            }
        }
        super.bindViewHolder(holder, upcomingPayment, locale, context, position);
    }

    @Override
    public final String getPayeeLabel(UpcomingPayment upcomingPayment, Context context) {
        if (upcomingPayment.getType() == PaymentHistoryEnum.PAYMENTS) {
            return PayeeNameHelper.getDisplayName(upcomingPayment.getPayee());
        }
        return AccountNameHelper.getAccountTypeLabel(upcomingPayment.getPayee().getType(), context);
    }
}
