package com.valvario.mobile.bud.movemoney.receiveemt;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.common.AccountNameHelper;
import com.valvario.mobile.bud.movemoney.common.BaseConfirmationFragment;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.MobilizerStatusCodes;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.service.DepositEMT.DepositEMTMessage;
import com.valvario.mobile.webservices.service.DepositEMT.DepositEMTService;

import java.util.List;

/**
 * Move Money confirmation page for depositing an incoming E.M.T. (E-Mail money Transfer) into an account.
 * <p/>
 * This page is in the format of {@link com.valvario.mobile.bud.movemoney.common.BaseConfirmationFragment}
 */
@FragmentContentView(viewId = R.layout.fragment_move_money_confirmation)
public class ReceiveEmtConfirmationFragment extends BaseConfirmationFragment {
    /**
     * Deposit status code that, like the three literal codes checked in onFailure, lets the user
     * go back and edit instead of only going home.
     */
    private final String FRENCH_CHARACTER_IN_MESSAGE_STATUSCODE = "270001";
    private final static String TAG = "ReceiveEmtConfirmation";

    @InstanceState
    private String iemt;
    @InstanceState
    private RBCAccount fieldTo;
    @InstanceState
    private String fieldMessage;
    @InstanceState
    private DollarAmount fieldAmount;

    /**
     * Set by the deposit failure handler; it decides both the button labels and whether the middle
     * button pops back or goes home.
     */
    private Boolean allowEdit = false;

    public static ReceiveEmtConfirmationFragment getNewInstance(List<ListItem> confirmationList, String iemt, RBCAccount fieldTo, String fieldMessage, DollarAmount fieldAmount) {
        ReceiveEmtConfirmationFragment fragment = new ReceiveEmtConfirmationFragment();
        fragment.iemt = iemt;
        fragment.fieldTo = fieldTo;
        fragment.fieldMessage = fieldMessage;
        fragment.fieldAmount = fieldAmount;

        // The base factory attaches the list that is shown, and it returns the same fragment.
        return BaseConfirmationFragment.getNewInstance(fragment, confirmationList);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.receiveemt_title_confirmation));
        hideToolbarNavIcon();
        getParentActivity().setNavDrawerLocked(true);

        animatedHeader.setInfoText(getString(R.string.receiveemt_header_confirm_cancel));
    }


    //<editor-fold desc="Overrides BaseFragment">

    /**
     * Ensure that the back button takes the user back to the correct page.
     *
     * @return Returns if the fragment handles the back press
     */
    @Override
    public boolean handlesOnBackPressed() {
        // The return value of the base class is ignored; this page always consumes the back press.
        super.handlesOnBackPressed();

        if (super.getState() == State.CONFIRMATION) {
            getFragmentManager().popBackStack();
        } else if (super.getState() == State.SUCCESS) {
            getParentActivity().goHome();
        } else if (super.getState() == State.FAIL) {
            getParentActivity().goHome();
        }

        return true;
    }
    //</editor-fold>

    //<editor-fold desc="Overrides BaseConfirmationFragment">

    /**
     * On the Confirmation page the app makes the deposit service call.
     * After a failure that allows editing, the user returns to the previous fragment for editing.
     * Otherwise the user is taken home.
     */
    @Override
    protected void button_middleClicked() {
        // The button is blocked before the async call, and every completion path below unblocks it
        // again.
        blockUI(true, getButton_middle());

        //If on the Confirmation page
        if (super.getState() == State.CONFIRMATION) {
            //Perform deposit service call to deposit the funds into the user's account
            new DepositEMTService(getParentActivity()).runAsync(
                    iemt,
                    fieldTo.getSecondaryType() + fieldTo.getShortNumber(),
                    fieldTo.getBranchId() + fieldTo.getAccountNumber(),
                    fieldTo.getTypeName().getCode(),
                    fieldMessage,
                    new ServiceCompletionHandlerImpl(this) {
                        @Override
                        public final void handleSuccess(BaseMessage message) {

                            DepositEMTMessage response = (DepositEMTMessage) message;

                            Analytics.trackEvent("Move Money", "Capture", "Incoming INTERAC Transfers");

                            // When the response is null, the list, the balance and the success
                            // page are skipped, but the drawer is still unlocked.
                            if (response != null) {
                                //Remove the "Into" field
                                confirmationList.removeByKey(getString(R.string.receiveemt_into));

                                //Add the "Confirmation Number" field
                                confirmationList.addItem(
                                        getString(R.string.receiveemt_confirmation),
                                        parseConfirmationNumber(response.getConfirmationNumber()));

                                //Update balance
                                fieldTo.getBalance().add(fieldAmount);

                                //Add the "Deposited into" field to the accessibility summary string
                                String accessibilitySummaryString = getString(R.string.receiveemt_into)
                                        + ", "
                                        + AccountNameHelper.getAccountLabel(fieldTo)
                                        + ", "
                                        + getString(R.string.new_balance)
                                        + CurrencyFormat.formatDollars(getContext(), fieldTo.getBalance());

                                // The first field gets an accessibility summary with the formatted
                                // dollars, while the visible line uses formatCents.
                                confirmationList.insertItem(0,
                                        ListItem.create(accessibilitySummaryString)
                                                .set(ListItem.LABEL, getString(R.string.receiveemt_into))
                                                .addString(AccountNameHelper.getAccountLabel(fieldTo))
                                                .addString(getString(R.string.new_balance) + " " + CurrencyFormat.formatCents(fieldTo.getBalance())));

                                //Present success page
                                animatedSuccess(
                                        getString(R.string.receiveemt_header_deposit_completed),
                                        ContextCompat.getDrawable(getContext(), R.drawable.animation_etransfer));
                            }

                            showToolbarDrawerIcon();
                            getParentActivity().setNavDrawerLocked(false);
                            blockUI(false, getButton_middle());
                        }

                        @Override
                        public final void showServiceError(ServiceError serviceError) {
                            // The base handler does the default handling first, then the button is
                            // unblocked.
                            super.showServiceError(serviceError);
                            blockUI(false, getButton_middle());
                        }

                        @Override
                        public final void showMobilizerError(BaseMessage message) {
                            DepositEMTMessage response = (DepositEMTMessage) message;

                            // The same event is tracked on success and on failure.
                            Analytics.trackEvent("Move Money", "Capture", "Incoming INTERAC Transfers");

                            //Error occurred in service call
                            if (response.getStatusCode().equals(MobilizerStatusCodes.UNKNOWN_ERROR.toString())) {
                                // Unknown errors use the base handler's default behaviour and
                                // leave allowEdit unchanged.
                                super.showMobilizerError(message);
                            } else {
                                //Need to get header and error messages based on the status code returned
                                allowEdit = false;
                                String errorMsg = getString(StatusCodes.getErrorMessageIdFromString(response.getStatusCode()));
                                String headerMsg = getString(StatusCodes.getHeaderMessageId(response.getStatusCode()));

                                //Edge Case: If the status code is one of the below, the user needs to be able to go back and edit
                                if(response.getStatusCode().equals("160043") ||
                                        response.getStatusCode().equals("270043") ||
                                        response.getStatusCode().equals("270054") ||
                                        response.getStatusCode().equals(FRENCH_CHARACTER_IN_MESSAGE_STATUSCODE)){
                                    // Must be set before inlineEditError, because
                                    // updateButtonStates reads allowEdit when it relabels the
                                    // buttons.
                                    allowEdit = true;

                                    inlineEditError(headerMsg, errorMsg);

                                } else {
                                    //This will display an error with a "Home" button.
                                    inlineError(headerMsg, errorMsg);
                                }

                                showToolbarDrawerIcon();
                                getParentActivity().setNavDrawerLocked(false);
                            }

                            blockUI(false, getButton_middle());
                        }
                    });
        }
        //If in State.FAIL and allowEdit is set to true, the user will be able to go back and edit
        else if (allowEdit && super.getState() == State.FAIL) {

            Analytics.trackEvent("Move Money", "Capture", "Incoming INTERAC Transfers");

            // Goes back to the previous page so the user can correct the input.
            getFragmentManager().popBackStack();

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
        // This page keeps the toolbar icon shown.
        return false;
    }

    /**
     * Update the text on the buttons located on this particular page
     * Confirmation. - Deposit Now, Edit Details
     * Fail / Success. - Edit Details, Home (when editing is allowed)
     * -  Home (otherwise)
     *
     * @param state The current state of the page
     */
    @Override
    protected void updateButtonStates(BaseConfirmationFragment.State state) {
        // This runs after the base setup, so the labels set here replace the default ones.
        super.updateButtonStates(state);

        if (state == State.CONFIRMATION) {
            getButton_middle().button.setText(getString(R.string.receiveemt_deposit_now));
            getButton_bottom().setText(getString(R.string.receiveemt_edit));

        } else if (state == State.FAIL || state == State.SUCCESS) {

            //If "Edit Details" is viable
            if (allowEdit) {
                getButton_middle().setButtonText(getString(R.string.receiveemt_edit));
                getButton_bottom().setText(getString(R.string.receiveemt_home));

                //User cannot edit page to amend error or this is the success page
            } else {
                getButton_middle().setButtonText(getString(R.string.receiveemt_home));
                // On success allowEdit is false, so only a Home button is shown.
                getButton_bottom().setVisibility(View.GONE);
            }
        }
    }

    /**
     * On the Confirmation page, the user goes back to the previous page
     * Otherwise, the user will go back to the Move Money landing page
     */
    @Override
    protected void button_bottomClicked() {
        if (super.getState() == State.CONFIRMATION) {
            // Uses the activity's back handling, which goes through handlesOnBackPressed and pops
            // the back stack.
            getParentActivity().onBackPressed();

        } else {
            getParentActivity().goHome();
        }
    }
    //</editor-fold>

    private String parseConfirmationNumber(String confirmationNumber) {
        // Returns the part before the first space, or the whole number when it has none. For
        // example, "ABC123 XYZ" gives "ABC123" and "ABC123" gives "ABC123".
        String result = confirmationNumber;

        if (confirmationNumber != null && confirmationNumber.contains(" ")) {
            result = confirmationNumber.split(" ")[0];
        }

        return result;
    }
}
