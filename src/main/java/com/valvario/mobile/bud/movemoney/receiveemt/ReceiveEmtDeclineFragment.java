package com.valvario.mobile.bud.movemoney.receiveemt;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.common.BaseConfirmationFragment;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.service.DeclineEMT.DeclineEMTMessage;
import com.valvario.mobile.webservices.service.DeclineEMT.DeclineEMTService;

import java.util.List;

/**
 * Move Money page for declining an incoming E.M.T. (E-Mail money Transfer).
 * <p/>
 * This page is in the format of {@link com.valvario.mobile.bud.movemoney.common.BaseConfirmationFragment}
 */
@FragmentContentView(viewId = R.layout.fragment_move_money_confirmation)
public class ReceiveEmtDeclineFragment extends BaseConfirmationFragment {
    /**
     * Decline page: a single call that declines the transfer, and no edit path is offered after a
     * failure.
     */
    private final static String TAG = "ReceiveEmtDecline";

    @InstanceState
    private String iemt;
    @InstanceState
    private String fieldFrom;
    @InstanceState
    private String fieldMessage;

    /**
     * The sender and message are sent on to the decline service as they are.
     */
    public static ReceiveEmtDeclineFragment getNewInstance(List<ListItem> confirmationList, String iemt, String fieldFrom, String fieldMessage) {
        ReceiveEmtDeclineFragment fragment = new ReceiveEmtDeclineFragment();
        fragment.iemt = iemt;
        fragment.fieldFrom = fieldFrom;
        fragment.fieldMessage = fieldMessage;

        return BaseConfirmationFragment.getNewInstance(fragment, confirmationList);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.receiveemt_title_decline));

        animatedHeader.setInfoText(getString(R.string.receiveemt_header_decline_cancel));
    }


    //<editor-fold desc="Overrides BaseConfirmationFragment">
    @Override
    protected void updateButtonStates(BaseConfirmationFragment.State state) {
        super.updateButtonStates(state);

        // Every state starts with only a Home middle button; the confirmation state then changes
        // the buttons.
        getButton_top().setVisibility(View.GONE);
        getButton_middle().setButtonText(getString(R.string.receiveemt_home));
        getButton_bottom().setVisibility(View.GONE);

        // Reads the fragment's state rather than the parameter, so the parameter is unused here.
        if (super.getState() == State.CONFIRMATION) {
            //Give the "Decline Now" button the secondary button style
            getButton_middle().button.setBackgroundResource(R.drawable.button_secondary1);
            getButton_middle().button.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_primary));
            getButton_middle().setButtonText(getString(R.string.receiveemt_decline_now));

            getButton_bottom().setVisibility(View.GONE);
            // The bottom button gets a label but stays hidden.
            getButton_bottom().setText(getString(R.string.receiveemt_edit));

            // The top button is used as "go back" and is visible only on the confirmation page.
            getButton_top().button.setBackgroundResource(R.drawable.button_secondary1);
            getButton_top().button.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_primary));
            getButton_top().setButtonText(getString(R.string.access_go_back));
            getButton_top().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ensure that the back button takes the user back to the correct page.
     *
     * @return Returns if the fragment handles the back press
     */
    @Override
    public boolean handlesOnBackPressed() {
        // Always consumes the back press: it pops back on the confirmation page and goes home
        // otherwise.
        super.handlesOnBackPressed();

        if (super.getState() == State.CONFIRMATION) {
            getFragmentManager().popBackStack();
        } else {
            getParentActivity().goHome();
        }

        return true;
    }

    @Override
    protected void button_topClicked() {
        // The top button is visible only in the confirmation state.
        goBack();
    }

    /**
     * On the Confirmation page the app makes the decline service call
     * Otherwise the user is taken home
     */
    @Override
    protected void button_middleClicked() {
        // Blocked for the whole call and released in both completion paths.
        blockUI(true, getButton_middle());

        //If on the Confirmation page
        if (super.getState() == State.CONFIRMATION) {
            new DeclineEMTService(getActivity()).runAsync(
                    iemt,
                    fieldFrom,
                    fieldMessage,
                    new ServiceCompletionHandlerImpl(this) {
                        @Override
                        public final void handleSuccess(BaseMessage message) {
                            DeclineEMTMessage response = (DeclineEMTMessage) message;


                            // It is unblocked both before and after the success UI, and doing so
                            // twice has no extra effect.
                            blockUI(false, getButton_middle());

                            // A null response skips the success animation, but the drawer is still
                            // unlocked.
                            if (response != null) {
                                animatedSuccess(getResources().getString(R.string.receiveemt_header_declined_completed), ContextCompat.getDrawable(getContext(), R.drawable.animation_movemoney));
                            }

                            showToolbarDrawerIcon();
                            getParentActivity().setNavDrawerLocked(false);
                            blockUI(false, getButton_middle());
                        }

                        @Override
                        public final void showMobilizerError(BaseMessage message) {

                            DeclineEMTMessage response = (DeclineEMTMessage) message;

                            blockUI(false, getButton_middle());

                            //Need to get header and error messages based on the status code returned
                            String errorMsg = getString(StatusCodes.getErrorMessageIdFromString(response.getStatusCode()));
                            String headerMsg = getString(StatusCodes.getHeaderMessageId(response.getStatusCode()));

                            //This will display an error with a "Home" button.
                            inlineError(headerMsg, errorMsg);

                            showToolbarDrawerIcon();
                            getParentActivity().setNavDrawerLocked(false);
                            blockUI(false, getButton_middle());
                        }
                    });

            //Else, user will be taken to Move Money Landing page
        } else {
            getParentActivity().goHome();
        }
    }

    /**
     * The toolbar icon is not hidden on this page
     *
     * @return False
     */
    @Override
    public boolean isToolbarIconHidden() {
        return false;
    }

    /**
     * On the Confirmation page, the user goes back to the previous page
     * Otherwise, the user will go back to the Move Money landing page
     */
    @Override
    protected void button_bottomClicked() {

        if (super.getState() == State.CONFIRMATION) {
            // The bottom button is hidden in every state, so this path is not reached from the UI
            // as laid out.
            goBack();

        } else {
            getParentActivity().goHome();
        }

    }
    //</editor-fold>
}
