/*
 * Shows a review screen for a new bill payee passed in the arguments, submits it when the user
 * confirms, and then switches to a success state. onViewCreated reads the arguments and fills
 * confirmationList with a name row, an optional nickname row and an account-number row, and
 * applyState relabels the two buttons for each State. button1Clicked either sends the payee
 * through AddBillPayeeService or, after success, opens PayBillsFragment with a Payee built from
 * the same data. The inner completion handler unblocks the top button, routes errors to the form
 * or to the default display, and on success shows the success message, also clearing the back
 * stack and posting a PayeeAddedEvent when the success-screen flag is false.
 */
package com.valvario.mobile.bud.manage_payees.payee;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.valvario.mobile.bud.EventBusEvents.PayeeAddedEvent;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.manage_payees.ManagePayeesBaseConfirmationFragment;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.bud.movemoney.pay_bills.PayBillsFragment;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.payees.BillPayee;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.AddBillPayee.AddBillPayeeService;

import org.greenrobot.eventbus.EventBus;

@FragmentContentView(viewId = R.layout.manage_payees_confirmation_fragment)
public class BillPayeeAddConfirmFragment extends ManagePayeesBaseConfirmationFragment {
    private  static  final String TAG = "BillPayeeAddConfirmFrag";
    /**
     * Key for the serialized BillPayee; the flag below uses a separate literal key, written in
     * getNewInstance and read in extractArgsOrThrow, so the two literals must stay identical.
     */
    private static final String BILL_PAYEE_BUNDLE_KEY = "BillPayeeAddConfirmFragment:BILLPAYEE_BUNDLE_KEY";

    private BillPayee billPayee;
    
    /**
     * Defaults to true but is always overwritten from the arguments; when false, handleSuccess
     * also clears the back stack and posts a PayeeAddedEvent.
     */
    private boolean showCompleteScreen = true;

    /**
     * Passes true, so success only shows the success state and posts no event.
     */
    public static BillPayeeAddConfirmFragment getNewInstance(BillPayee billPayee) {
        return getNewInstance(billPayee, true);
    }

    public static BillPayeeAddConfirmFragment getNewInstance(BillPayee billPayee, boolean showSuccessScreen) {
        Bundle bundle = new Bundle();
        BillPayeeAddConfirmFragment fragment = new BillPayeeAddConfirmFragment();

        bundle.putSerializable(BILL_PAYEE_BUNDLE_KEY, billPayee);
        // Stored with putSerializable as a boxed Boolean and read back with getBoolean; a missing
        // key reads as false.
        bundle.putSerializable("ClientConfirmationAddFragment:IS_FROM_MOVE_MONEY", showSuccessScreen);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing after super removes any items added elsewhere, so this screen shows no menu
        // items even though setHasOptionsMenu(true) is set.
        menu.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Also fills billPayee, which button1Clicked and getPayee rely on later.
        extractArgsOrThrow();
        setHasOptionsMenu(true);

        setAnimatedHeaderTitle(R.string.manage_payees_add_bill_payee_review_details);
        setTitle(R.string.manage_payees_add_payee);
    }

    /**
     * Any exception while reading the arguments or building rows, such as missing arguments, a
     * null company or a null nickname, is rethrown as a RuntimeException so the screen never shows
     * partial data.
     */
    private void extractArgsOrThrow() {
        try {
            billPayee = (BillPayee) getArguments().getSerializable(BILL_PAYEE_BUNDLE_KEY);
            showCompleteScreen = getArguments().getBoolean("ClientConfirmationAddFragment:IS_FROM_MOVE_MONEY");

            String title = getString(R.string.manage_payees_name);
            String value = billPayee.getCompany().getCompanyName();
            // The third argument joins title and value with a period, giving a single combined
            // text for the row.
            confirmationList.addItem(ListItem.create(title, value, title + ". " + value));

            // The nickname row is added only when the nickname is non-empty.
            if (!billPayee.getNickName().isEmpty()) {
                title = getString(R.string.manage_payees_nickname);
                value = billPayee.getNickName();
                confirmationList.addItem(ListItem.create(title, value, title + ". " + value));
            }
            title = getString(R.string.manage_payees_account_client_number);
            value = billPayee.getAccountNumber();
            // Only the combined text passes the account number through
            // CurrencyFormat.spaceOutCharacters; the shown value stays unchanged.
            confirmationList.addItem(ListItem.create(title, value, title + ". " +CurrencyFormat.spaceOutCharacters(value)));


        } catch (Exception e) {
            throw new RuntimeException("Invalid input for e transfer confirmation fragment. Please pass a valid ETransferPayee");
        }
    }

    @Override
    protected void applyState(State state) {
        // Any other state leaves the button labels as they were.
        if (state == State.CONFIRMATION) {
            buttonTop.setButtonText(getString(R.string.manage_payees_confirm));
            buttonBottom.setText(getString(R.string.manage_payees_cancel));
        } else if (state == State.SUCCESS) {
            buttonTop.setButtonText(getString(R.string.nav_pay_now));
            buttonBottom.setText(getString(R.string.manage_payees_home));
        }
    }

    @Override
    protected void button1Clicked() {
        State state = getState();
        if (state == State.CONFIRMATION) {
            // The top button stays blocked until the handler's onComplete unblocks it, so a second
            // tap cannot send the request again while it is running.
            blockUI(true, buttonTop);
            new AddBillPayeeService(getActivity()).runAsync(billPayee, new AddBillPayeeCompletionHandler(this));
        } else if (state == State.SUCCESS) {
            // The new payee is then passed to PayBillsFragment under "to_account" as the
            // destination.
            rememberLeaving(true);
            Bundle args = new Bundle();
            args.putSerializable("to_account", getPayee());
            FlowFragment flowFragment = FlowFragment.getNewInstance(PayBillsFragment.class, args);
            replaceFragment(flowFragment);
        }
    }

    /**
     * Converts to the Payee type that PayBillsFragment and PayeeAddedEvent take, copying account
     * number, nickname and company name.
     */
    private Payee getPayee() {
        Payee payee = new Payee();
        payee.setAccountNumber(billPayee.getAccountNumber());
        payee.setNickName(billPayee.getNickName());
        payee.setName(billPayee.getCompany().getCompanyName());
        return payee;
    }

    private class AddBillPayeeCompletionHandler extends ServiceCompletionHandlerImpl<BaseMessage>{
        public AddBillPayeeCompletionHandler(BillPayeeAddConfirmFragment fragment) {
            super(fragment);
        }

        @Override
        public final void handleSuccess(BaseMessage result) {
            // getFragment can return null, so every callback checks it before touching the
            // fragment.
            BillPayeeAddConfirmFragment fragment = (BillPayeeAddConfirmFragment) getFragment();
            if (fragment != null) {
                // The form is hidden and removed before the success message is shown.
                fragment.formFragment.hideForm();
                fragment.formFragment.removeForm();
                fragment.showSuccess(fragment.getString(R.string.manage_payees_payee_successfully_added));
                // showCompleteScreen is read from the enclosing fragment that created this
                // handler.
                if (!showCompleteScreen) {
                    BillPayeeAddConfirmFragment currentFragment = (BillPayeeAddConfirmFragment) getFragment();
                    {
                        if (currentFragment != null) {
                            currentFragment.clearBackStack();
                    
                            EventBus.getDefault().post(new PayeeAddedEvent(currentFragment.getPayee()));
                        }
                    }
                }
            }
        }

        @Override
        public final void showMobilizerError(BaseMessage messageResult) {
            BillPayeeAddConfirmFragment fragment = (BillPayeeAddConfirmFragment) getFragment();
            if (fragment != null) {
                onComplete();
                // If the form recognizes the status code it shows the error and the user is
                // returned to the form to correct it; otherwise the default error display is used.
                if (fragment.formFragment.tryShowError(messageResult.getStatusCode())) {
                    fragment.goBackToForm();
                } else {
                    super.showMobilizerError(messageResult);
                }
            }
        }

        @Override
        public final void showServiceError(ServiceError<ResponseStatusCode> serviceError) {
            super.showServiceError(serviceError);
            // Unblocks the top button after a service error, just as the mobilizer-error path
            // does.
            onComplete();
        }

        @Override
        public final void onComplete() {
            BillPayeeAddConfirmFragment fragment = (BillPayeeAddConfirmFragment) getFragment();
            if (fragment != null) {
                fragment.blockUI(false, fragment.buttonTop);
            }
        }
    }
}
