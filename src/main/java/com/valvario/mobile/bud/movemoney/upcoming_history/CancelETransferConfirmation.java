/*
 * Shows the result screen after an e-Transfer cancel request, with a success animation or an
 * inline error, and labels and routes its two buttons by state. The list-item factory keeps the
 * default SUCCESS state, while the state-and-message factory sets FAIL and stores the failure
 * text. The base class receives the instance from either factory. onViewCreated copies that text
 * into error_msg before updateViews draws the state. updateButtonStates branches on the state it
 * is given, while the click and back handlers branch on getState().
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.NavDrawerItem;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.movemoney.common.BaseConfirmationFragment;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;

import java.util.ArrayList;

@FragmentContentView(viewId = R.layout.fragment_move_money_confirmation)
public class CancelETransferConfirmation extends BaseConfirmationFragment {
    /**
     * Defaults to SUCCESS, so only the state-and-message factory can produce a failure screen.
     */
    private State mstate = State.SUCCESS;
    /**
     * Failure text from the factory; updateButtonStates also compares it to decide whether the
     * middle button is shown.
     */
    private String statusMessage;
    /**
     * Text shown under the failure heading; it stays null when the factory got no message.
     */
    private String error_msg;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Copies the message only when there is one, so a null message leaves error_msg null.
        if (statusMessage != null) {
            this.error_msg = statusMessage;
        }
        updateViews();
    }

    private void updateViews() {
        // A state other than SUCCESS or FAIL draws neither the animation nor the error.
        if (mstate == State.SUCCESS) {
            animatedSuccess(getResources().getString(R.string.history_money_returned), ContextCompat.getDrawable(getContext(), R.drawable.animation_etransfer));
        } else if (mstate == State.FAIL) {
            inlineError(getParentActivity().getResources().getString(R.string.history_cancel_transfer_fail), error_msg);
        }
    }

    public static CancelETransferConfirmation getNewInstance(ArrayList<ListItem> items) {
        return getNewInstance(new CancelETransferConfirmation(), items);
    }

    /**
     * Used by the cancel screen's error handler with FAIL and an already resolved message; it
     * passes an empty item list because the failure screen shows no details.
     */
    public static CancelETransferConfirmation getNewInstance(State state, String message) {
        CancelETransferConfirmation retval = new CancelETransferConfirmation();
        retval.mstate = state;
        retval.statusMessage = message;
        return getNewInstance(retval, new ArrayList<ListItem>());
    }

    @Override
    protected void updateButtonStates(State state) {
        super.updateButtonStates(state);

        if (state == State.SUCCESS) {
            getButton_middle().setButtonText(getString(R.string.history_cancel_home_button));
            getButton_bottom().setText(getString(R.string.go_to_history_button));
        } else if (state == State.FAIL) {
            // Compares resolved text rather than the code, so any message whose text equals the
            // one looked up for "160320" hides the middle button; every other failure offers the
            // edit button.
            if (statusMessage != null && statusMessage.equals(getString(StatusCodes.getErrorMessageIdFromString("160320")))) {
                getButton_middle().setVisibility(View.GONE);
            } else {
                getButton_middle().setButtonText(getString(R.string.history_edit_button));
            }
            getButton_bottom().setText(getString(R.string.history_cancel_home_button));
        }
    }

    @Override
    protected void button_bottomClicked() {
        // On success the bottom button reads go-to-history and clears the back stack; on failure
        // it reads home and navigates there.
        if (getState() == State.SUCCESS) {
            clearBackStack();
        } else if (getState() == State.FAIL) {
            getParentActivity().navigateTo(NavDrawerItem.HOME);
        }
    }

    @Override
    protected void button_middleClicked() {
        // The middle button reads home after success, and reads edit after failure, where it calls
        // goBack.
        if (getState() == State.SUCCESS) {
            getParentActivity().navigateTo(NavDrawerItem.HOME);
        } else if (getState() == State.FAIL) {
            goBack();
        }
    }

    @Override
    public boolean handlesOnBackPressed() {
        // After success, back clears the back stack and returns true to consume the press; in any
        // other state it returns false and leaves the press to the caller.
        if (getState() == State.SUCCESS) {
            clearBackStack();
            return true;
        }
        return false;
    }
}
