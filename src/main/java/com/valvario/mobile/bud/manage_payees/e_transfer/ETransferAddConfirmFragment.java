/*
 * Shows a read-only summary of a new e-transfer payee and, once confirmed, sends it to the
 * add-payee service, then switches to a success view that offers to send money or go home. Callers
 * build it with getNewInstance, which stores the payee and the complete-screen flag in the
 * arguments. onViewCreated reads them back before any rows are shown. The base class state
 * (CONFIRMATION, SUCCESS, FAIL) drives both the button labels set in applyState and the action
 * button1Clicked takes. AddCompletionHandler receives the service result, uses the form fragment
 * handed in through setFormFragment to show field errors or drop the form, and unblocks the UI.
 */
package com.valvario.mobile.bud.manage_payees.e_transfer;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.valvario.mobile.bud.EventBusEvents.PayeeAddedEvent;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.manage_payees.ManagePayeesBaseConfirmationFragment;
import com.valvario.mobile.bud.movemoney.etransfer.EmailTransferFragment;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;
import com.valvario.mobile.webservices.service.AddETransferPayee.AddETransferPayeeService;

import org.greenrobot.eventbus.EventBus;

@FragmentContentView(viewId = R.layout.manage_payees_confirmation_fragment)
public class ETransferAddConfirmFragment extends ManagePayeesBaseConfirmationFragment
{

    /**
     * Bundle key for the serialized payee; the class-name prefix keeps it apart from other
     * argument keys.
     */
    private static final String PAYEE_BUNDLE_KEY = "ETransferAddConfirmFragment:PAYEE_BUNDLE_KEY";

    private ETransferPayee mETransferPayee;

    /**
     * When false, a successful add also clears the back stack and posts a PayeeAddedEvent for
     * listeners to continue from. Defaults to true and is overwritten from the arguments in
     * onViewCreated.
     */
    boolean showCompleteScreen = true;


    /**
     * Same as the two-argument factory with showCompleteScreen true, so a successful add stays on
     * the success view.
     */
    public static ETransferAddConfirmFragment getNewInstance(final ETransferPayee payee)
    {
        return getNewInstance(payee, true);
    }

    public static ETransferAddConfirmFragment getNewInstance(final ETransferPayee eTransferPayee, boolean showCompleteScreen)
    {
        final Bundle b = new Bundle();
        final ETransferAddConfirmFragment fragment = new ETransferAddConfirmFragment();
        b.putSerializable(PAYEE_BUNDLE_KEY, eTransferPayee);
        // The flag travels under this key, and extractArgsOrThrow reads it back under the same
        // literal string, so both must change together.
        b.putBoolean("ClientConfirmationAddFragment:IS_FROM_MOVE_MONEY", showCompleteScreen);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.manage_payees_add_recipient);
        setAnimatedHeaderTitle(R.string.manage_payees_add_this_recipient);
        // Must run before showConfirmStatePairs, which shows nothing while mETransferPayee is
        // still null.
        extractArgsOrThrow();
        showConfirmStatePairs();
    }

    /**
     * Any exception while reading the arguments, such as null arguments or a value of another type
     * failing the cast, becomes a RuntimeException, so the screen is not built from bad input. A
     * missing payee key gives null without throwing, which leaves the summary empty.
     */
    private void extractArgsOrThrow()
    {
        try
        {
            mETransferPayee = (ETransferPayee) getArguments().getSerializable(PAYEE_BUNDLE_KEY);
            showCompleteScreen = getArguments().getBoolean("ClientConfirmationAddFragment:IS_FROM_MOVE_MONEY");
        }
        catch (Exception e)
        {
            throw new RuntimeException("Invalid input for e transfer confirmation fragment. Please pass a valid ETransferPayee");
        }
    }

    /**
     * Any other state, FAIL included, leaves the buttons and rows as they were.
     */
    @Override
    protected void applyState(State state)
    {
        if (state == State.CONFIRMATION)
        {
            showConfirmStateButtons();
            showConfirmStatePairs();
        }
        else if (state == State.SUCCESS)
        {
            showSuccessStateButtons();
            showCompleteStatePairs();
        }
    }

    /**
     * The success summary keeps only name, nickname, email and mobile; notification, language and
     * security details are left out. resetConfirmList runs first so these rows replace the
     * confirmation rows instead of being appended to them.
     */
    private void showCompleteStatePairs()
    {
        if (mETransferPayee != null)
        {
            resetConfirmList();
            addToConfirmList(R.string.manage_payees_name, mETransferPayee.getFirstName());
            // getPayee() must not return null here, or the nickname lookup throws.
            addToConfirmList(R.string.manage_payees_nickname, mETransferPayee.getPayee().getNickName());
            addToConfirmListIfNotEmpty(getString(R.string.manage_payees_email_address), mETransferPayee.getEmail());
            addToConfirmListIfNotEmpty(getString(R.string.manage_payees_mobile), mETransferPayee.getMobileNumber());
        }
    }

    /**
     * Same leading rows as the success summary, followed by notify-by, preferred language and the
     * security question and answer.
     */
    private void showConfirmStatePairs()
    {
        if (mETransferPayee != null)
        {
            resetConfirmList();
            addToConfirmList(R.string.manage_payees_name, mETransferPayee.getFirstName());
            addToConfirmList(R.string.manage_payees_nickname, mETransferPayee.getPayee().getNickName());
            addToConfirmListIfNotEmpty(getString(R.string.manage_payees_email_address), mETransferPayee.getEmail());
            addToConfirmListIfNotEmpty(getString(R.string.manage_payees_mobile), mETransferPayee.getMobileNumber());
            // The notification indicator must be a key of notificationOptions; otherwise get
            // returns null and getString fails.
            addToConfirmList(R.string.manage_payees_notify_by, getString(ETransferPayeeFormHelper.notificationOptions.get(mETransferPayee.getNotificationIndicator())));
            addToConfirmList(R.string.manage_payees_preferred_language, mETransferPayee.getLanguage());
            addToConfirmList(R.string.manage_payees_security_question, mETransferPayee.getSecurityQuestion());
            addToConfirmList(R.string.manage_payees_security_answer, mETransferPayee.getSecurityAnswer());
        }
    }

    private void showConfirmStateButtons()
    {
        buttonTop.setButtonText(getString(R.string.manage_payees_continue_btn));
        buttonBottom.setText(getString(R.string.manage_payees_cancel));
    }

    private void showSuccessStateButtons()
    {
        buttonTop.setButtonText(getString(R.string.manage_payees_send_money_now));
        buttonBottom.setText(getString(R.string.manage_payees_home));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        //disable the existing options menu
    }

    /**
     * The top button's action follows the state: CONFIRMATION sends the add request, SUCCESS opens
     * the send-money flow with this payee, and FAIL returns to the previous screen.
     */
    @Override
    protected void button1Clicked()
    {
        final State state = getState();

        if (state == State.CONFIRMATION)
        {
            sendAddPayeeRequest();
        }
        else if (state == State.SUCCESS)
        {
            goToSendETransfer();
        }
        else if (state == State.FAIL)
        {
            goBack();
        }
    }

    private void goToSendETransfer()
    {
        rememberLeaving(true);
        Bundle b = new Bundle();
        // The payee is passed to the EmailTransferFragment flow under this key.
        b.putSerializable("ETRANSFERPAYEE_KEY", mETransferPayee);
        final FlowFragment emailTransfer = FlowFragment.getNewInstance(EmailTransferFragment.class, b);
        replaceFragment(emailTransfer);
    }

    private void sendAddPayeeRequest()
    {
        // Blocks the UI and the top button so the add request cannot be sent twice; onComplete
        // unblocks them.
        blockUI(true, buttonTop);

        AddETransferPayeeService addETransferPayeeService = new AddETransferPayeeService(getParentActivity());
        // The handler reaches this fragment only through getFragment, and its methods check that
        // for null before use, so a result that arrives after the fragment is gone changes
        // nothing.
        addETransferPayeeService.runAsync(mETransferPayee, new AddCompletionHandler(this));
    }

    /**
     * Turns the add-payee result into UI changes: the success view on success, form-level or
     * generic errors on failure, and a UI unblock through onComplete.
     */
    private class AddCompletionHandler extends ServiceCompletionHandlerImpl<BaseMessage>
    {
        public AddCompletionHandler(final ETransferAddConfirmFragment fragment)
        {
            super(fragment);
        }

        @Override
        public final void handleSuccess(final BaseMessage message)
        {
            final ETransferAddConfirmFragment fragment = (ETransferAddConfirmFragment) getFragment();
            if (fragment != null)
            {
                // The form is hidden and then removed, so going back from the success view does
                // not return to the filled-in form.
                fragment.formFragment.hideForm();
                fragment.formFragment.removeForm();
                fragment.showSuccess(fragment.getString(R.string.manage_payees_e_transfer_successfully_added));

                // showCompleteScreen here is the enclosing fragment's field, since this inner
                // class is not static.
                if (!showCompleteScreen)
                {
                    final ETransferAddConfirmFragment outerFragment = (ETransferAddConfirmFragment) getFragment();
                    if (outerFragment != null)
                    {
                        outerFragment.clearBackStack();

                        // Listeners receive the saved payee and take over navigation once the back
                        // stack has been cleared.
                        EventBus.getDefault().post(new PayeeAddedEvent<>(outerFragment.mETransferPayee));
                    }
                }
            }
        }

        @Override
        public final void showMobilizerError(final BaseMessage message)
        {
            final ETransferAddConfirmFragment fragment = (ETransferAddConfirmFragment) getFragment();
            if (fragment != null)
            {
                // Unblocks the UI first, so the user can act on whichever error view follows.
                this.onComplete();

                // If the form has text for this status code, the error is shown on the form and
                // the user is sent back to it; otherwise the base handler's generic error display
                // runs.
                if (fragment.formFragment.tryShowError(message.getStatusCode()))
                {
                    fragment.goBackToForm();
                } else {
                    super.showMobilizerError(message);
                }
            }
        }

        @Override
        public final void showServiceError(final ServiceError<ResponseStatusCode> serviceError)
        {
            super.showServiceError(serviceError);
            this.onComplete();
        }

        @Override
        public final void onComplete()
        {
            final ETransferAddConfirmFragment fragment = (ETransferAddConfirmFragment) getFragment();
            if (fragment != null)
            {
                fragment.blockUI(false, fragment.buttonTop);
            }
        }
    }

}
