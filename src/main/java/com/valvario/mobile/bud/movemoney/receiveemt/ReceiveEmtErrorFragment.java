package com.valvario.mobile.bud.movemoney.receiveemt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.movemoney.common.BaseConfirmationFragment;

import java.util.ArrayList;

@FragmentContentView(viewId = R.layout.fragment_move_money_confirmation)
public class ReceiveEmtErrorFragment extends BaseConfirmationFragment {

    private static final String TAG = "ReceiveEmtError";
    @InstanceState
    private String errorHeader;
    @InstanceState
    private String errorMessage;
    private String buttonText;
    /**
     * Returns a new instance showing the given error header and message.
     *
     * @param header error
     * @param errorMessage message
     */
    public static ReceiveEmtErrorFragment getNewInstance(String header, String errorMessage) {
        return getNewInstance(header, errorMessage, null);
    }

    /**
     * Returns a new instance showing the given error header and message.
     *
     * @param header error header
     * @param errorMessage error message
     * @param buttonText displayed inside middle button
     */
    public static ReceiveEmtErrorFragment getNewInstance(String header, String errorMessage, String buttonText) {
        ReceiveEmtErrorFragment frag = new ReceiveEmtErrorFragment();
        frag.errorHeader = header;
        frag.errorMessage = errorMessage;
        frag.buttonText = buttonText;
        // The base factory attaches the empty row list and returns the same fragment, typed for
        // the caller.
        return BaseConfirmationFragment.getNewInstance(frag, new ArrayList<>());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.receiveemt_deposit));
        // Shows the header and message inline in place of the confirmation rows.
        inlineError(errorHeader, errorMessage);
    }

    @Override
    protected void updateButtonStates(State newState) {
        super.updateButtonStates(newState);
        // The label and the hidden bottom button are set only in FAIL, which is the state this
        // screen is expected to reach.
        if (getState() == State.FAIL) {
            Analytics.trackEvent("Move Money", "Capture", "Incoming INTERAC Transfers Error");

            // If this was called with an empty String or null String as the text,
            // set it to default
            if(TextUtils.isEmpty(buttonText)){
                buttonText = getString(R.string.receiveemt_home);
            }
            getButton_middle().setButtonText(buttonText);

            getButton_bottom().setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handlesOnBackPressed() {
        // The base result is ignored. Back always goes home and reports the event as handled, so
        // the user cannot step back into the deposit flow.
        super.handlesOnBackPressed();
        getParentActivity().goHome();
        return true;
    }

    @Override
    protected void button_middleClicked() {
        getParentActivity().goHome();
    }

    @Override
    protected void button_bottomClicked() {
        getParentActivity().goHome();
    }
}
