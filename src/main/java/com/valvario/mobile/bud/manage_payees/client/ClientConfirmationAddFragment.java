/*
 * Shows a review screen for adding a bank client as a payee, and submits the add request once the
 * user confirms it. The factory methods pack the payee, its first and last name and a completion
 * flag into the arguments Bundle. onViewCreated unpacks them and fills the confirmation list with
 * a nickname row and an account row. The top button acts by state: in CONFIRMATION it starts the
 * asynchronous add service, and in SUCCESS it opens the send-money transfer to this payee. The add
 * service's completion handler either switches the screen to success or sends an error back to the
 * form.
 */
package com.valvario.mobile.bud.manage_payees.client;

import android.os.Bundle;
import android.view.View;

import com.valvario.mobile.bud.EventBusEvents.PayeeAddedEvent;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.manage_payees.ManagePayeesBaseConfirmationFragment;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.bud.movemoney.transfer3pp.Transfer3ppFragment;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.AddRBCClientPayee.AddRbcClientService;

import org.greenrobot.eventbus.EventBus;

@FragmentContentView(viewId = R.layout.manage_payees_confirmation_fragment)
public class ClientConfirmationAddFragment extends ManagePayeesBaseConfirmationFragment {
    /**********************************************************************************************
     * Constants
     **********************************************************************************************/
    private static final String PAYEE_BUNDLE_KEY = "ClientConfirmationAddFragment:PAYEE_BUNDLE_KEY";
    /**
     * The keys carry the class name as a prefix so they don't clash with other entries in the same
     * arguments Bundle.
     */
    private static final String PAYEE_FIRSTNAME_BUNDLE_KEY = "ClientConfirmationAddFragment:PAYEE_FIRSTNAME_BUNDLE_KEY";
    private static final String PAYEE_LASTNAME_BUNDLE_KEY = "ClientConfirmationAddFragment:PAYEE_LASTNAME_BUNDLE_KEY";
    /**
     * Starts as true and is overwritten from the arguments in extractArgsOrThrow. When it is
     * false, a successful add also posts a PayeeAddedEvent and clears the back stack.
     */
    private boolean showCompleteScreen = true;

    /**********************************************************************************************
     * Fields
     **********************************************************************************************/
    private String firstName;
    private String lastName;
    /**
     * Read from the arguments; it is sent to the add service and later handed to the transfer
     * screen under "to_account".
     */
    private Payee payee;

    /**********************************************************************************************
     * Factory/Creation
     **********************************************************************************************/
    public static ClientConfirmationAddFragment getNewInstance(Payee payee, String firstName, String lastName) {
        // Uses the default of true, so a successful add neither posts an event nor clears the back
        // stack.
        return getNewInstance(payee, firstName, lastName, true);
    }

    public static ClientConfirmationAddFragment getNewInstance
            (Payee payee, String firstName, String lastName, boolean showCompleteScreen) {

        Bundle b = new Bundle();
        ClientConfirmationAddFragment fragment = new ClientConfirmationAddFragment();

        // The payee is stored as a Serializable, so the fragment can get it back from its
        // arguments after being recreated.
        b.putSerializable(PAYEE_BUNDLE_KEY, payee);
        b.putString(PAYEE_FIRSTNAME_BUNDLE_KEY, firstName);
        b.putString(PAYEE_LASTNAME_BUNDLE_KEY, lastName);
        // The flag uses a literal key that extractArgsOrThrow reads with the same string. If the
        // two strings stop matching, getBoolean falls back to false and the event/back-stack path
        // runs instead.
        b.putBoolean("ClientConfirmationAddFragment:IS_FROM_MOVE_MONEY", showCompleteScreen);
        fragment.setArguments(b);

        return fragment;
    }

    /**********************************************************************************************
     * Fragment Methods
     **********************************************************************************************/
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        animatedHeader.setInfoText(getString(R.string.manage_payees_client_review_details));

        // Any failure while reading the arguments or building the rows ends as a RuntimeException,
        // so the screen never shows partial data.
        extractArgsOrThrow();

        setAnimatedHeaderTitle(R.string.manage_payees_client_review_details);
        setTitle(getResources().getString(R.string.manage_payees_add_client));
    }

    /**********************************************************************************************
     * Internal
     **********************************************************************************************/
    private void extractArgsOrThrow() {
        // The catch is broad. A null arguments Bundle, a wrong Payee type or a null nickname all
        // end in the same RuntimeException.
        try {
            Bundle args = getArguments();
            payee = (Payee)args.getSerializable(PAYEE_BUNDLE_KEY);
            firstName = args.getString(PAYEE_FIRSTNAME_BUNDLE_KEY);
            lastName = args.getString(PAYEE_LASTNAME_BUNDLE_KEY);
            showCompleteScreen = args.getBoolean("ClientConfirmationAddFragment:IS_FROM_MOVE_MONEY");

            createListItems(payee, firstName, lastName);
        }
        catch (Exception ex) {
            throw new RuntimeException("Invalid input for client confirmation fragment. Please pass a valid RBC Client");
        }
    }

    private void createListItems(Payee payee, String firstName, String lastName) {

        String label = getString(R.string.manage_payees_nickname);
        String nick = payee.getNickName();


        // An empty nickname falls back to the full name; for example, first "A" and last "B" give
        // "A B". A null nickname throws here instead.
        if (nick.isEmpty()) {
            nick = firstName + " " + lastName;
        }

        // The third argument is the spoken description, made of the label and the value joined by
        // ". ".
        ListItem nickname = ListItem.create(label, nick, label + ". " + nick);
        confirmationList.addItem(nickname);

        label = getString(R.string.manage_payees_client_account_number);
        // Branch and account number are joined by one space. The row shows this raw value, while
        // its description uses the spaceOutCharacters form.
        String value = payee.getBranch() + " " + payee.getAccountNumber();
        String valueToDisplay = CurrencyFormat.spaceOutCharacters(value);
        ListItem account = ListItem.create(label, value, label + ". " + valueToDisplay);
        confirmationList.addItem(account);
    }

    @Override
    protected void applyState(State state) {

        // Only CONFIRMATION and SUCCESS relabel the buttons; FAIL leaves them as they were.
        if (state == State.CONFIRMATION) {
            buttonTop.setButtonText(getString(R.string.manage_payees_confirm));
            buttonBottom.setText(getString(R.string.manage_payees_cancel));
        }
        else if(state == State.SUCCESS) {
            buttonTop.setButtonText(getString(R.string.manage_payees_send_money_now));
            buttonBottom.setText(getString(R.string.manage_payees_home));
        }
        else if(state == State.FAIL) {
        }
    }

    @Override
    protected void button1Clicked() {

        State state = getState();

        // Any state other than CONFIRMATION or SUCCESS makes the top button do nothing.
        if (state == State.CONFIRMATION) {

            // The loading indicator stays on until the handler's onComplete clears it.
            buttonTop.setLoading(true);

            AddRbcClientService service = new AddRbcClientService(getActivity());
            service.runAsync(payee, firstName, lastName, new AddClientServiceCompletionHandler());
        }
        else if(state == State.SUCCESS) {
            rememberLeaving(true);
            goToSendMoney();
        }
    }

    /**
     * Handles the add request's result. Its success, error and completion callbacks change this
     * fragment's form, buttons and state.
     */
    public class AddClientServiceCompletionHandler extends ServiceCompletionHandlerImpl<BaseMessage> {

        public AddClientServiceCompletionHandler() {
            super(ClientConfirmationAddFragment.this);
        }

        @Override
        public final void handleSuccess(BaseMessage message) {

            // On success the input form is hidden and removed before the success message is shown.
            formFragment.hideForm();
            formFragment.removeForm();
            showSuccess(getResources().getString(R.string.manage_payees_client_successfully_added));

            // When the completion screen is off, other EventBus subscribers learn about the new
            // payee and the back stack is cleared.
            if(!showCompleteScreen) {
                EventBus.getDefault().post(new PayeeAddedEvent(payee));
                clearBackStack();
            }
        }

        @Override
        public final void showMobilizerError(BaseMessage error) {

            String statusCode = error.getStatusCode().toString();

            // The form gets the first chance to show the status code as a field error; if it does,
            // the user goes back to the form to correct it.
            if (formFragment.tryShowError(statusCode)) {
                goBackToForm();
            }
            else {
                super.showMobilizerError(error);
            }
        }

        @Override
        public final void onComplete() {
            // Undoes the loading state set in button1Clicked so the top button can be pressed
            // again.
            buttonTop.setEnabled(true);
            buttonTop.setLoading(false);
            super.onComplete();
            getParentActivity().hideLoadingSpinner();
        }
    }

    private void goToSendMoney() {

        // Builds the same "to_account" Bundle as ClientUpdateFragment.onSendMoneyClick, wrapped in
        // a FlowFragment for Transfer3ppFragment.
        Bundle b = new Bundle();
        b.putSerializable("to_account", payee);
        replaceFragment(FlowFragment.getNewInstance(Transfer3ppFragment.class, b));
    }
}
