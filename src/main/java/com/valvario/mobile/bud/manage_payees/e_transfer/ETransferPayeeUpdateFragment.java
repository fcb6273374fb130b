/*
 * Screen for editing an existing e-Transfer recipient. It receives a Payee in its arguments,
 * fetches the full ETransferPayee details asynchronously and fills the shared form. From there the
 * user can save changes, delete the recipient from the options menu, or go on to send money.
 * Control leaves through service calls and returns through the inner FetchCompletionHandler and
 * UpdateCompletionHandler. These reach the fragment through getFragment and drive the progress
 * view, form visibility and save button state. The loaded eTransferPayee is shared state that
 * save, the send flow and the update success path all read or change, so it must be fetched before
 * they run.
 */
package com.valvario.mobile.bud.manage_payees.e_transfer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.manage_payees.DeletePayeeInUpdateCompletionHandler;
import com.valvario.mobile.bud.movemoney.etransfer.EmailTransferFragment;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.MobilizerStatusCodes;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.DeletePayee.DeletePayeeService;
import com.valvario.mobile.webservices.service.FetchETransferPayee.FetchETransferPayeeMessage;
import com.valvario.mobile.webservices.service.FetchETransferPayee.FetchETransferPayeeService;
import com.valvario.mobile.webservices.service.UpdateETransferPayee.UpdateETransferPayeeService;

@FragmentContentView(viewId = R.layout.manage_payees_e_transfer_form_fragment)
public class ETransferPayeeUpdateFragment extends ETransferPayeeFormFragment implements ErrorOverlayInterface {

    /**
     * Key under which getNewInstance stores the Payee and extractArgs reads it back.
     */
    private static final String PAYEE_BUNDLE_KEY = "ETransferPayeeAddFragment:PAYEE_BUNDLE_KEY";
    private static final int[] INLINE_ERROR_CODES = {202214};
    @Bind(R.id.btnSave)
    SpinnerButton vSaveButton;
    @Bind(R.id.etransfer_form_wrapper)
    View vFormWrapper;
    @Bind(R.id.etransfer_answer)
    CompoundEditInput etransferAnswer;
    @Bind(R.id.etransfer_question)
    protected CompoundEditInput vSecQuestion;
    @Bind(R.id.progress_bar)
    View vProgressView;
    @Bind(R.id.flManagePayeesEdit)
    FrameLayout flManagePayeesEdit;
    private Payee payee;
    private ETransferPayee eTransferPayee;

    /**
     * Packs the Payee into the arguments bundle, which Android keeps across fragment recreation;
     * the value is read only later, in onViewCreated.
     */
    public static ETransferPayeeUpdateFragment getNewInstance(final Payee payee) {
        Bundle args = new Bundle();
        args.putSerializable(PAYEE_BUNDLE_KEY, payee);
        ETransferPayeeUpdateFragment fragment = new ETransferPayeeUpdateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework never calls onCreateOptionsMenu, and the delete action
        // would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read and the form helper is built before fetching, because the fetch needs
        // payee and its success handler fills formHelper.
        extractArgs();
        setFormHelper(new UpdateFormHelper(view));
        setTitle(R.string.manage_payees_edit_recipient_title);
        // A payee already loaded on this instance is kept, so a view recreated on the same
        // fragment skips the network fetch.
        if (eTransferPayee == null) {
            fetchDetails();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getParentActivity().getMenuInflater().inflate(R.menu.menu_edit_payee, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Any menu item opens the delete confirmation, since the item id is not checked.
        // DeletePayeeService runs only if the user confirms, and its handler is given the
        // recipient-deleted message.
        DialogFactory.createConfirmDialog(getContext(),
                getString(R.string.manage_payees_delete_recipient_dialog_title),
                getString(R.string.manage_payees_delete_recipient_dialog_content),
                new IButtonAction() {
                    @Override
                    public void performAction() {
                        new DeletePayeeService(getActivity()).runAsync(payee,
                                new DeletePayeeInUpdateCompletionHandler(
                                        ETransferPayeeUpdateFragment.this,
                                        getString(R.string.manage_payees_recipient_deleted)));
                    }
                }).show();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Raises if there is no arguments bundle or the stored value is not a Payee, and either
     * failure is rethrown as a RuntimeException. A bundle without the key leaves payee null
     * without raising.
     */
    private void extractArgs() {
        try {
            payee = (Payee) getArguments().getSerializable(PAYEE_BUNDLE_KEY);
        } catch (Exception e) {
            throw new RuntimeException("Invalid input. Payee cannot be empty");
        }
    }

    @OnClick(R.id.btnSave)
    void save() {
        // Nothing is sent when the form fails validation.
        if (formHelper.validateForm()) {
            vSaveButton.setLoading(true);
            // The edited values go into a fresh ETransferPayee while eTransferPayee keeps the
            // loaded values; the service gets both, the old one first.
            ETransferPayee newPayee = new ETransferPayee();
            formHelper.fillPayee(newPayee);
            // The UI stays blocked until UpdateCompletionHandler.onComplete calls blockUI(false).
            blockUI(true, vSaveButton);
            hideSoftKeyboard(getActivity());

            // eTransferPayee must already be set by a successful fetch here; a missing email is
            // sent as an empty string.
            if (eTransferPayee.getEmail() == null) {
                eTransferPayee.setEmail("");
            }

            new UpdateETransferPayeeService(getActivity()).runAsync(eTransferPayee, newPayee, new UpdateCompletionHandler(this));
        }
    }

    private void fetchDetails() {
        // The form is hidden behind the progress view until FetchCompletionHandler.onComplete
        // swaps them back. The same path runs on a retry from the error overlay.
        vFormWrapper.setVisibility(View.GONE);
        vProgressView.setVisibility(View.VISIBLE);
        new FetchETransferPayeeService(getActivity()).runAsync(payee, new FetchCompletionHandler(this));
    }

    /**
     * Only 200001 targets the security question, with a fixed message. Every other code marks the
     * security answer with the message StatusCodes maps for it. The only caller passes 202214 or
     * 200001, so 202214 lands on the answer field.
     */
    private void displayInlineError(final int statusCode) {
        String errorMessage;

        if (statusCode == 200001) {
            errorMessage = getString(R.string.RECEIVE_ETRANSFER_ERROR_MSG191);
            // set error to the security question
            vSecQuestion.setErrorText(errorMessage);
            vSecQuestion.requestFocus();
        } else {
            errorMessage = getString(StatusCodes.getErrorMessageId(statusCode));
            // set error to the security answer
            etransferAnswer.setErrorText(errorMessage);
            etransferAnswer.requestFocus();
        }
    }

    /**
     * Retry from the fetch error overlay: the fragment registers itself as the overlay listener,
     * so tapping try again restarts fetchDetails.
     */
    @Override
    public void onErrorOverlayClicked(int actionId) {
        fetchDetails();
    }

    @OnClick(R.id.btnSendMoney)
    public void onSendClick(View view) {
        goToSendETransfer();
    }

    /**
     * The send flow receives the loaded payee with the form's first name and nickname applied,
     * even if those edits were never saved.
     */
    private void goToSendETransfer() {
        Bundle transaction = new Bundle();
        updateFirstAndNickName();
        transaction.putSerializable("ETRANSFERPAYEE_KEY", eTransferPayee);
        replaceFragment(FlowFragment.getNewInstance(EmailTransferFragment.class, transaction));
    }

    /**
     * fillPayee writes into a scratch payee so that only these two values are copied. getPayee is
     * non-null here because the fetch success handler sets it.
     */
    private void updateFirstAndNickName() {
        ETransferPayee eTransferPayeeFromForm = new ETransferPayee();
        formHelper.fillPayee(eTransferPayeeFromForm);
        eTransferPayee.setFirstName(eTransferPayeeFromForm.getFirstName());
        eTransferPayee.getPayee().setNickName(eTransferPayeeFromForm.getPayee().getNickName());
    }

    /**
     * Handles the result of the details fetch; the success and overlay paths here call onComplete
     * to hide the progress view and show the form.
     */
    private class FetchCompletionHandler extends ServiceCompletionHandlerImpl<BaseMessage> {

        public FetchCompletionHandler(final ETransferPayeeUpdateFragment fragment) {
            super(fragment);
        }

        @Override
        public void showServiceError(ServiceError<ResponseStatusCode> error) {
            // The overlay appears only while the fragment's UI is active; otherwise the error is
            // dropped and onComplete is not called.
            if (isUiActive()) {
                showErrorOverlay(getString(StatusCodes.getStatusMessageId(error.statusCode)),
                        R.string.try_again, flManagePayeesEdit, ETransferPayeeUpdateFragment.this).show();
                onComplete();
            }
        }

        @Override
        public void showMobilizerError(BaseMessage serviceMessage) {
            FetchETransferPayeeMessage message = (FetchETransferPayeeMessage) serviceMessage;
            // Only the unknown-error status gets the retry overlay here; any other status goes to
            // the base handler.
            if (message.getStatusCode().equals(MobilizerStatusCodes.UNKNOWN_ERROR.toString())) {
                showErrorOverlay(message.getStatusCode(), getString(StatusCodes.getErrorMessageIdFromString(message.getStatusCode())),
                        R.string.try_again, flManagePayeesEdit, ETransferPayeeUpdateFragment.this).show();
                onComplete();
            } else {
                super.showMobilizerError(serviceMessage);
            }
        }

        @Override
        public void handleSuccess(BaseMessage serviceMessage) {
            FetchETransferPayeeMessage message = (FetchETransferPayeeMessage) serviceMessage;
            // The fragment may be gone by the time the response arrives; a null reference skips
            // the update.
            final Fragment baseFragment = getFragment();
            if (baseFragment != null) {
                final ETransferPayeeUpdateFragment fragment = (ETransferPayeeUpdateFragment) baseFragment;
                fragment.eTransferPayee = message.getETransferPayee();
                // The nested payee in the fetched details is replaced by the one passed in the
                // arguments.
                fragment.eTransferPayee.setPayee(fragment.payee);
                fragment.formHelper.populateFromPayee(fragment.eTransferPayee);
                onComplete();
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            final ETransferPayeeUpdateFragment fragment = (ETransferPayeeUpdateFragment) getFragment();

            if (fragment != null) {
                // Undoes what fetchDetails and save changed: spinner off, form visible, progress
                // hidden.
                fragment.vSaveButton.setLoading(false);
                fragment.vFormWrapper.setVisibility(View.VISIBLE);
                fragment.vProgressView.setVisibility(View.GONE);
            }
        }
    }

    private class UpdateCompletionHandler extends ServiceCompletionHandlerImpl<BaseMessage> {
        public UpdateCompletionHandler(ETransferPayeeUpdateFragment fragment) {
            super(fragment);
        }

        @Override
        public void handleSuccess(BaseMessage serviceMessage) {
            // captureState is called before updateSaveButton, which in UpdateFormHelper enables
            // the send button exactly when save is disabled.
            final ETransferPayeeUpdateFragment fragment = (ETransferPayeeUpdateFragment) getFragment();
            if (fragment != null) {
                fragment.formHelper.captureState();
                fragment.formHelper.updateSaveButton();
                // Copies the saved form values into eTransferPayee, so a later save or send starts
                // from them.
                formHelper.fillPayee(eTransferPayee);

                Toast.makeText(fragment.getActivity(), fragment.getText(R.string.manage_payees_e_transfer_update_success),
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void showMobilizerError(BaseMessage serviceMessage) {
            // The status code is parsed before any branch, so a non-numeric code throws
            // NumberFormatException.
            int errorCode = Integer.parseInt(serviceMessage.getStatusCode());
            ETransferPayeeUpdateFragment fragment = (ETransferPayeeUpdateFragment) getFragment();
            if (fragment != null) {
                // Errors are tried in order: the form helper's text mapping, then the two inline
                // codes, then the base handler. For example, 202214 not claimed by the helper goes
                // to displayInlineError and marks the answer field.
                fragment.formHelper.clearErrors();
                boolean codeHandledByTextHelper = fragment.formHelper.showErrorCodeText(serviceMessage.getStatusCode());
                if (codeHandledByTextHelper) {
                    onComplete();
                } else if (serviceMessage.getStatusCode().equals("202214") || serviceMessage.getStatusCode().equals("200001")) {
                    displayInlineError(errorCode);
                } else {
                    super.showMobilizerError(serviceMessage);
                }
            }
        }

        @Override
        public void showServiceError(ServiceError<ResponseStatusCode> error) {
            super.showServiceError(error);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            ETransferPayeeUpdateFragment fragment = (ETransferPayeeUpdateFragment) getFragment();
            if (fragment != null) {
                // blockUI(false) may change the save button's enabled state, so it is read before
                // and restored after, keeping what updateSaveButton decided.
                boolean buttonState = fragment.vSaveButton.isEnabled();
                fragment.blockUI(false, fragment.vSaveButton);
                fragment.vSaveButton.setEnabled(buttonState);
            }
        }
    }
}
