/*
 * Shows a failed-payment confirmation screen with an inline error and a single button that leads
 * home. getNewInstance stores the message in a static field, and onViewCreated reads it later, so
 * the message must be set through getNewInstance before the screen is shown.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.os.Bundle;
import android.view.View;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.NavDrawerItem;
import com.valvario.mobile.bud.movemoney.common.BaseConfirmationFragment;

@FragmentContentView(viewId = R.layout.fragment_move_money_confirmation)
public class UpcomingErrorScreen extends BaseConfirmationFragment {

    /**
     * Static, so every instance shares it; the latest getNewInstance call decides the text shown.
     */
    static String error_msg;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inlineError(getParentActivity().getResources().getString(R.string.sent_money_failed_pay_bills), error_msg);
    }


    public static UpcomingErrorScreen getNewInstance(final String message) {

        error_msg = message;

        return getNewInstance(new UpcomingErrorScreen(), null);
    }

    @Override
    protected void updateButtonStates(State state) {
        super.updateButtonStates(state);
        // Only the bottom button stays usable; it is relabelled and navigates home.
        getButton_middle().setVisibility(View.GONE);
        getButton_bottom().setText(getString(R.string.history_cancel_home_button));
    }

    @Override
    protected void button_bottomClicked() {
        getParentActivity().navigateTo(NavDrawerItem.HOME);
    }

    @Override
    protected void button_middleClicked() {
        // does not get called since middle button is hidden
    }
}
