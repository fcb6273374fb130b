/*
 * Confirmation screen for resending an e-Transfer, driven by the base fragment's state
 * (CONFIRMATION, SUCCESS or FAIL), which sets the labels and actions of the two buttons. In
 * CONFIRMATION the middle button blocks itself and calls one of three resend services, chosen by
 * resendState. On success, the handler plays the success animation and then fetches the
 * transaction details by reference number. Their handler adds status and expiry rows to the
 * confirmation list and removes the form. Resend errors are passed to the FormFragment callback
 * and usually return to the form, so setFormFragment must be called before a resend, because the
 * error handlers call formFragment directly.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.DateUtils;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.common.BaseConfirmationFragment;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;
import com.valvario.mobile.webservices.service.PaymentHistory.ETransferTransactionDetailMessage;
import com.valvario.mobile.webservices.service.PaymentHistory.ETransferTransactionDetailResponse;
import com.valvario.mobile.webservices.service.PaymentHistory.ETransferTransactionDetailService;
import com.valvario.mobile.webservices.service.ResendETransfer.ResendETransferAsIsService;
import com.valvario.mobile.webservices.service.ResendETransfer.ResendETransferNoChangeService;
import com.valvario.mobile.webservices.service.ResendETransfer.ResendETransferService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@FragmentContentView(viewId = R.layout.fragment_move_money_confirmation)
public class EditAndResendETransferConfirmation extends BaseConfirmationFragment {

    private static String TAG = "EditAndResendETransferConfirmation";

    /**
     * Callback to the screen that holds the edit form; the two try methods return true when that
     * screen can show the given status code itself.
     */
    public interface FormFragment {
        void showForm();

        void removeForm();

        boolean tryShowError(String dto);

        boolean tryShowHttpError(String dto);

    }

    /**
     * Set through setFormFragment; read by goBackToForm and both resend error handlers, and
     * checked for null only after a successful details fetch.
     */
    private FormFragment formFragment;

    /**
     * Shows the form before removing this fragment, so the user lands back on the form.
     */
    private void goBackToForm() {
        formFragment.showForm();
        remove();
    }

    @InstanceState
    private String currentRefNo;
    @InstanceState
    private ETransferPayee eTransferPayee;
    @InstanceState
    private ETransferPayee newETransferPayee;
    /**
     * Selects the resend call: 1 uses the as-is service with only the original payee, 2 uses the
     * no-change service, and any other value uses ResendETransferService.
     */
    @InstanceState
    private int resendState;

    /**
     * Left empty; getNewInstance fills the fields.
     */
    public EditAndResendETransferConfirmation() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // When the view is created in SUCCESS state, the completion info icon is shown again, as
        // handleSuccess did.
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.history_edit_resend_title));
        updateButtonStates(getState());
        if (getState() == State.SUCCESS) {
            informationIcon.show(R.string.info_move_money_history_edit_resend_complete);
        }
        animatedHeader.setInfoText(getResources().getString(R.string.history_ready_to_resend));
    }

    /**
     * Sets the four resend fields directly on the new fragment, then passes it and the list rows
     * to the base getNewInstance.
     */
    public static EditAndResendETransferConfirmation getNewInstance(ArrayList<ListItem> list, ETransferPayee eTransferPayee, ETransferPayee newETransferPayee, String currentRefNo, int resendState) {
        final EditAndResendETransferConfirmation fragment = new EditAndResendETransferConfirmation();
        fragment.eTransferPayee = eTransferPayee;
        fragment.newETransferPayee = newETransferPayee;
        fragment.currentRefNo = currentRefNo;
        fragment.resendState = resendState;
        return getNewInstance(fragment, list);
    }

    /**
     * CONFIRMATION goes back to the editor, SUCCESS clears the back stack, and FAIL goes home.
     */
    @Override
    protected void button_bottomClicked() {
        if (getState() == State.CONFIRMATION) {
            getParentActivity().onBackPressed();
        } else if (getState() == State.SUCCESS) {
            clearBackStack();
        } else if (getState() == State.FAIL) {
            goHome();
        }
    }

    @Override
    protected void button_middleClicked() {
        // The middle button stays blocked until a resend handler's onComplete unblocks it.
        if (getState() == State.CONFIRMATION) {
            blockUI(true, button_middle);

            if (resendState == 1) {
                final ResendETransferAsIsService resendETransferAsIsService = new ResendETransferAsIsService(getParentActivity());
                resendETransferAsIsService.runAsync(this.eTransferPayee, this.currentRefNo, new UpdateETransferCompletionHandler(this));
            } else if (resendState == 2) {
                final ResendETransferNoChangeService resendETransferNoChangeService = new ResendETransferNoChangeService(getParentActivity());
                // For both the no-change and full resend calls, the same reference number is
                // passed as both reference arguments.
                resendETransferNoChangeService.runAsync(this.eTransferPayee, this.newETransferPayee, this.currentRefNo, this.currentRefNo, new UpdateETransferCompletionHandler(this));
            } else {
                final ResendETransferService resendETransferService = new ResendETransferService(getContext());
                resendETransferService.runAsync(this.eTransferPayee, this.newETransferPayee, this.currentRefNo, this.currentRefNo, new UpdateETransferCompletionHandler(this));
            }
        } else if (getState() == State.SUCCESS) {
            // In FAIL the middle button is labelled for editing and goes back; in SUCCESS it is
            // labelled and acts as Home.
            goHome();
        } else if (getState() == State.FAIL) {
            getParentActivity().onBackPressed();
        }
    }

    @Override
    protected void updateButtonStates(State pState) {
        super.updateButtonStates(pState);

        if (pState == State.CONFIRMATION) {
            getButton_middle().setButtonText(getString(R.string.history_resend_now_button));
            getButton_bottom().setText(getString(R.string.history_edit_button));
        } else if (pState == State.SUCCESS) {
            getButton_middle().setButtonText(getString(R.string.nav_home));
            getButton_bottom().setText(getString(R.string.go_to_history_button));
        } else if (pState == State.FAIL) {
            getButton_middle().setButtonText(getString(R.string.history_edit_button));
            getButton_bottom().setText(getString(R.string.nav_home));
        }
    }

    @Override
    public boolean handlesOnBackPressed() {
        if (getState() == State.SUCCESS) {
            clearBackStack();
        } else {
            goBackToForm();
        }
        return true;
    }

    /**
     * Handles the transaction-details fetch that follows a successful resend.
     */
    private class ETDetailsCompletionHandler extends ServiceCompletionHandlerImpl {

        public ETDetailsCompletionHandler() {
            super(EditAndResendETransferConfirmation.this);
        }

        @Override
        public final void onComplete() {
            super.onComplete();
            blockUI(false, button_middle);
        }

        @Override
        public final void showMobilizerError(BaseMessage pGenericMessageDto) {
            super.showMobilizerError((ETransferTransactionDetailMessage) pGenericMessageDto);
            confirmationList.addItem(0, 201, R.string.e_transfer_post_dated, -1, true, false);

            final ListItem source = ListItem.create(getResources().getString(R.string.transaction_label_source), getString(R.string.not_applicable));
            confirmationList.addItem(source);

            final ListItem status = ListItem.create(getResources().getString(R.string.transaction_label_status), getString(R.string.not_applicable));
            confirmationList.addItem(status);

            final ListItem expires = ListItem.create(getResources().getString(R.string.transaction_label_expires), getString(R.string.not_applicable));
            confirmationList.addItem(expires);
        }

        @Override
        public final void handleSuccess(BaseMessage pGenericMessageDto) {
            final ETransferTransactionDetailMessage message = (ETransferTransactionDetailMessage) pGenericMessageDto;
            if (message != null) {
                final ETransferTransactionDetailResponse response = message.geteTransferTransactionDetailResponse();
                HistoryKeysMappingHelper helper = new HistoryKeysMappingHelper(getActivity());

                // The expiry date is parsed with English month names whatever the device locale
                // is.
                SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyyy", Locale.ENGLISH);
                Date date = new Date();
                try {
                    date = format.parse(response.geteTransferDetails().getExpiryDate().date);
                } catch (ParseException ex) {
                    // Falls back to the current date.
                }

                // Adds the same leading row as the error path; unlike that path, no source row is
                // added here.
                confirmationList.addItem(0, 201, R.string.e_transfer_post_dated, -1, true, false);

                final ListItem status = ListItem.create(getResources().getString(R.string.transaction_label_status), helper.getStatusText(response.geteTransferDetails().getStatus()));
                confirmationList.addItem(status);

                final ListItem expires = ListItem.create(getResources().getString(R.string.transaction_label_expires), DateUtils.formatDate(getResources(), date));
                confirmationList.addItem(expires);

                // The form is removed only after the details arrive; the null check lets this run
                // without a form callback.
                if (formFragment != null)
                    formFragment.removeForm();
            }
        }
    }

    /**
     * Handles the result of whichever resend service button_middleClicked chose.
     */
    private class UpdateETransferCompletionHandler extends ServiceCompletionHandlerImpl {
        public UpdateETransferCompletionHandler(EditAndResendETransferConfirmation pActivity) {
            super(pActivity);
        }

        @Override
        public final void onComplete() {
            super.onComplete();
            blockUI(false, button_middle);
        }

        @Override
        public final void showServiceError(ServiceError pServiceError) {
            // Acts only while the fragment exists and its UI is active, and unblocks the button
            // first through onComplete.
            EditAndResendETransferConfirmation backingFragment = (EditAndResendETransferConfirmation) getFragment();
            if (backingFragment != null && backingFragment.isUiActive()) {
                onComplete();

                // Both branches return to the form; when the form cannot show the HTTP code, the
                // base error display runs first.
                if (backingFragment.formFragment.tryShowHttpError(((ResponseStatusCode) pServiceError.statusCode).toString())) {
                    backingFragment.goBackToForm();
                } else {
                    super.showServiceError(pServiceError);
                    backingFragment.goBackToForm();
                }

                // The inline "not resent" error is added on both branches, with the status code
                // mapped to a message resource.
                String message = getParentActivity().getResources()
                        .getString(StatusCodes.getStatusMessageId((ResponseStatusCode) pServiceError.statusCode));
                inlineError(getParentActivity().getResources().getString(R.string.money_not_resent), message);
            }
        }

        @Override
        public final void showMobilizerError(BaseMessage pGenericMessageDto) {
            final ETransferTransactionDetailMessage message = (ETransferTransactionDetailMessage) pGenericMessageDto;
            EditAndResendETransferConfirmation backingFragment = (EditAndResendETransferConfirmation) getFragment();
            // Unlike showServiceError, this path does not check isUiActive.
            if (backingFragment != null) {
                onComplete();

                // If the form cannot show this status code, the base error display runs and the
                // screen stays here instead of returning to the form.
                if (backingFragment.formFragment.tryShowError(message.getStatusCode())) {
                    backingFragment.goBackToForm();
                } else {
                    super.showMobilizerError(message);
                }
                // This inline error is added whether or not the form showed the error.
                String messageToDisplay = getParentActivity().getResources()
                        .getString(StatusCodes.getErrorMessageIdFromString(message.getStatusCode()));
                inlineError(getParentActivity().getResources().getString(R.string.money_not_resent), messageToDisplay);
            }
        }

        @Override
        public final void handleSuccess(BaseMessage pGenericMessageDto) {

            // Success is shown at once, and the details fetch then fills in status and expiry for
            // the same reference number.
            animatedSuccess(getResources().getString(R.string.history_money_resent), ContextCompat.getDrawable(getContext(), R.drawable.animation_etransfer));
            informationIcon.show(R.string.info_move_money_history_edit_resend_complete);
            final ETransferTransactionDetailService transactionDetailService = new ETransferTransactionDetailService(getActivity());
            transactionDetailService.runAsync(currentRefNo, new ETDetailsCompletionHandler());
        }

    }

    /**
     * Must be called before a resend can fail, since both error handlers call this callback.
     */
    public void setFormFragment(FormFragment formFragment) {
        this.formFragment = formFragment;
    }
}
