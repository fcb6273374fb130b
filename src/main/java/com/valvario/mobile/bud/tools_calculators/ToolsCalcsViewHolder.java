/*
 * Holds one tools row and handles taps on it. A click maps the row's current adapter position to a
 * URL resource and a calculator-name resource and passes both to the listener. It then logs an
 * analytics tap event labeled with the calculator and with whether the session has an ID.
 */
package com.valvario.mobile.bud.tools_calculators;

import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.shared.session.UserSessionInformation;

public class ToolsCalcsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView titleView;
    /**
     * On each click both values are reset from the position, so anything the adapter stored in
     * calcNameRes is replaced.
     */
    public int urlRes, calcNameRes;
    ToolsCalcClickListener clickListener;

    interface ToolsCalcClickListener {
        void onToolCalcClicked(@StringRes int url, @StringRes int calcName);
    }

    public ToolsCalcsViewHolder(View itemView, ToolsCalcClickListener clickListener) {
        super(itemView);
        // Initialize the views.
        titleView = (TextView) itemView.findViewById(R.id.toolsrowstitle);
        this.clickListener = clickListener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String gaLabel = null;
        // getAdapterPosition returns NO_POSITION (-1) while a layout update is pending. In that
        // case no case matches, the listener still gets the previous values (urlRes is 0 on a
        // first tap), and no event is logged.
        switch (getAdapterPosition()) {
            case 0:
                urlRes = R.string.url_foreign_exchange;
                calcNameRes = R.string.foreign_exchange_calc;
                gaLabel = "Foreign Exchange Calculator";
                break;
            case 1:
                urlRes = R.string.url_mortgage;
                calcNameRes = R.string.mortgage_payment_calc;
                gaLabel = "Mortgage Payment Calculator";
                break;
        }
        // The listener is called before tracking, so navigation happens even if the analytics call
        // throws.
        clickListener.onToolCalcClicked(urlRes, calcNameRes);
        if (gaLabel != null) {
            // For example, tapping row 1 with no session ID builds a label from "Mortgage Payment
            // Calculator" and "Unauthenticated".
            Analytics.trackEvent("Tools & Calculators", "Tap", Analytics.buildLabel(gaLabel,
                    (UserSessionInformation.getInstance().getSessionID() == null ?
                            "Unauthenticated" : "Authenticated"), new String[0]));
        }
    }
}
