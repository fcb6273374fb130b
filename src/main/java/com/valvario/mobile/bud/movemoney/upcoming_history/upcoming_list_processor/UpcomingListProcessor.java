package com.valvario.mobile.bud.movemoney.upcoming_history.upcoming_list_processor;

import android.content.Context;

import com.valvario.mobile.bud.movemoney.upcoming_history.UpcomingListAdapter;
import com.valvario.mobile.webservices.models.postdated.UpcomingPayment;

import java.util.Locale;

public interface UpcomingListProcessor {
    void bindViewHolder(UpcomingListAdapter.CustomViewHolder holder, UpcomingPayment upcomingPayment, Locale locale, Context context, int position);

    String getPayeeLabel(UpcomingPayment upcomingPayment, Context context);

}
