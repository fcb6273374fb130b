/*
 * Collects branch, account number, given name, surname and nickname for a new client payee, then
 * hands a filled Payee to a confirmation screen. One TextWatcher on four of the fields re-reads
 * every field through extractValues on each edit. It enables Continue once surname, branch and
 * account number are non-empty, unlocks the nickname and rebuilds it from the two names.
 * onContinueClick validates the names, shows ClientConfirmationAddFragment with this fragment as
 * its form, and hides itself. Through the FormFragment methods, that screen can later show, hide
 * or remove this form and pass service error codes to tryShowError.
 */
package com.valvario.mobile.bud.manage_payees.client;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.ValidationUtils;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.manage_payees.ManagePayeesBaseConfirmationFragment;
import com.valvario.mobile.webservices.models.payees.Payee;

import java.util.Arrays;
import java.util.List;

@FragmentContentView(viewId = R.layout.manage_payees_client_add_fragment)
public class ClientAddFragment extends BaseFragment implements ManagePayeesBaseConfirmationFragment.FormFragment {

    /**
     * Bundle key written by getArgs and read in onViewCreated to set showCompleteScreen.
     */
    public static final String SHOW_COMPLETE_SCREEN = "showCompleteScreen";

    @Bind(R.id.client_error)
    TextView errorTextView;

    @Bind(R.id.client_branch_edit)
    CompoundEditInput clientBranchEdit;

    @Bind(R.id.account_num_edit)
    CompoundEditInput clientAccountNumberEdit;

    @Bind(R.id.client_surname_edit)
    CompoundEditInput clientSurNameEdit;

    @Bind(R.id.client_given_name_edit)
    CompoundEditInput clientGivenNameEdit;

    @Bind(R.id.nickname_edit)
    CompoundEditInput clientNicknameEdit;

    @Bind(R.id.continue_btn)
    SpinnerButton continueBtn;

    /**
     * The default of true is kept when the arguments lack the key, as with the empty bundle from
     * getNewInstance; the value is passed on to the confirmation screen.
     */
    private boolean showCompleteScreen = true;
    private String errorText;
    private String branchNumber;
    private String accountNumber;
    private String firstName;
    private String lastName;
    private String nickName;
    /**
     * Recomputed by extractValues: true exactly when the trimmed surname is non-empty. It gates
     * both Continue and nickname editing.
     */
    private boolean isNameAvailable;

    /**
     * Service codes that tryShowError reports as wrong-data errors. 250118 also appears here, but
     * tryShowError checks it first, so it gets the already-exists message.
     */
    private List<String> badDataErrorCodes = Arrays.asList("250176", "250177", "250178", "250105", "250723", "250118");

    public static ClientAddFragment getNewInstance() {
        Bundle args = new Bundle();

        ClientAddFragment clientAddFragment = new ClientAddFragment();
        clientAddFragment.setArguments(args);
        return clientAddFragment;
    }

    /**
     * Returns the arguments needed to start this fragment
     *
     * @param showCompleteScreen - true if the complete screen is shown, false otherwise
     * @return Bundle Arguments needed by this fragment.
     */
    public static Bundle getArgs(boolean showCompleteScreen) {
        Bundle args = new Bundle();
        args.putBoolean(SHOW_COMPLETE_SCREEN, showCompleteScreen);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getResources().getString(R.string.manage_payees_add_client));
        clientGivenNameEdit.getEditText().setFilters(filters);
        clientSurNameEdit.getEditText().setFilters(filters);
        // The watcher only fires on later edits, so the initial button state is set here.
        // isFormValid also refreshes isNameAvailable, which the next line depends on.
        continueBtn.setEnabled(isFormValid());
        clientNicknameEdit.getEditText().setEnabled(isNameAvailable);

        Bundle args = getArguments();
        if (args.containsKey(SHOW_COMPLETE_SCREEN)) {
            showCompleteScreen = args.getBoolean(SHOW_COMPLETE_SCREEN);
        }

        attachTextWatcher();

        //Sets information icon description
        informationIcon.show(R.string.info_manage_payees);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Change the string for addClient page
        menu.clear();

        // Clearing first drops any items already in the menu; the help menu is then inflated fresh
        // on each call.
        inflater.inflate(R.menu.menu_help, menu);

        MenuItem action_help = menu.findItem(R.id.action_help);
        if(action_help != null) {
            // The help action is shown only while this fragment is visible, and it gets a title
            // specific to adding a client.
            action_help.setVisible(this.isVisible());
            action_help.setTitle(getString(R.string.help_button_addclient));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The selected item is not inspected: any item routed here opens the help screen before
        // the default handling runs.
        ClientAddHelpFragment clientAddHelpFragment = new ClientAddHelpFragment();
        replaceFragment(clientAddHelpFragment);
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.continue_btn)
    public void onContinueClick() {
        extractValues();

        if (validate()) {
            // The names are passed separately from the Payee because createPayee stores only
            // account, branch and nickname.
            ClientConfirmationAddFragment clientConfirmationAddFragment =
                ClientConfirmationAddFragment.getNewInstance(createPayee(), firstName, lastName, showCompleteScreen);
            clientConfirmationAddFragment.setFormFragment(this);
            // The confirmation is added on top instead of replacing this form, so the entered
            // values survive and showForm can bring the form back after an error.
            addFragment(clientConfirmationAddFragment, false);
            hide();
        }

    }

    private boolean validate() {
        boolean isValid = true;

        // The account field's error is cleared on every attempt. Only the two name fields are
        // checked here; branch and account emptiness already keep Continue disabled.
        clientAccountNumberEdit.setErrorVisible(false);

        // The surname must be non-empty as well as pass the safe-text check; the given name is
        // only checked with isSafeText.
        boolean isValidFirstName = ValidationUtils.isSafeText(firstName);
        boolean isValidLastName = ValidationUtils.isNonEmptySafeText(lastName);

        if (!isValidFirstName) {
            clientGivenNameEdit.setErrorTextRes(R.string.manage_payees_error_invalid_name);
        } else {
            clientGivenNameEdit.setErrorVisible(false);
        }

        if (!isValidLastName) {
            clientSurNameEdit.setErrorTextRes(R.string.manage_payees_error_invalid_name);
        } else {
            clientSurNameEdit.setErrorVisible(false);
        }

        isValid = isValidFirstName & isValidLastName;

        return isValid;
    }

    private void extractValues() {
        // Names and nickname are trimmed; branch and account number are used as typed.
        firstName = clientGivenNameEdit.getInputText().trim();
        lastName = clientSurNameEdit.getInputText().trim();
        branchNumber = clientBranchEdit.getInputText();
        accountNumber = clientAccountNumberEdit.getInputText();
        nickName = clientNicknameEdit.getInputText().trim();

        isNameAvailable = !lastName.isEmpty();
    }

    private boolean isFormValid() {
        extractValues();
        // Example: surname "Lee", branch "00123" and an empty account give false; filling in the
        // account makes it true. The given name plays no part.
        return isNameAvailable & !branchNumber.isEmpty() & !accountNumber.isEmpty();
    }

    private Payee createPayee() {
        Payee payee = new Payee();

        payee.setAccountNumber(accountNumber);
        payee.setBranch(branchNumber);
        payee.setNickName(nickName);

        return payee;
    }

    /**
     * Field initializers run at construction, so the filters exist before onViewCreated applies
     * them to the two name fields.
     */
    InputFilter[] filters = new InputFilter[] {
            new ValidationUtils.DefaultInputFilter()
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            continueBtn.setEnabled(isFormValid());

            //Nickname can only be edited once a last name is entered
            clientNicknameEdit.getEditText().setEnabled(isNameAvailable);

            // With given name "Ann" and surname "Lee", the nickname becomes "Ann Lee". Any edit to
            // a watched field overwrites a nickname typed by hand.
            if ((firstName.isEmpty()) && (lastName.isEmpty())) {
                clientNicknameEdit.setText("");
            } else {
                clientNicknameEdit.setText(firstName.trim() + " " + lastName.trim());
            }
        }
    };

    /**
     * The nickname field gets no watcher, so the watcher writing its text does not re-enter
     * afterTextChanged.
     */
    private void attachTextWatcher() {
        clientBranchEdit.addTextWatcher(textWatcher);
        clientGivenNameEdit.addTextWatcher(textWatcher);
        clientSurNameEdit.addTextWatcher(textWatcher);
        clientAccountNumberEdit.addTextWatcher(textWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when leaving the form, but only if some view still has focus to
        // supply a window token.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean isDirty(boolean isSignedIn) {
        // Refreshes the fields first so the check reflects current text; isSignedIn is not
        // consulted. Any non-empty field makes the form dirty, with names and nickname judged
        // after trimming.
        extractValues();

        return !(firstName.isEmpty() && lastName.isEmpty() &&
            accountNumber.isEmpty() && branchNumber.isEmpty() && nickName.isEmpty());
    }

    @Override
    public int getSafeNavigateDialogTitle() {
        return R.string.cancel_tx;
    }

    @Override
    public int getSafeNavigateDialogContent() {
        return R.string.manage_payees_tx_edit;
    }

    @Override
    public boolean tryShowError(String code) {

        // Unrecognised codes return false so the caller can handle them. Recognised codes put
        // their message in the inline error view and return true.
        boolean shouldShowMessage = false;

        if (code.equals("250118")) {
            errorText = getString(R.string.manage_payees_error_client_already_exists);
        } else if (badDataErrorCodes.contains(code)) {
            errorText = getString(R.string.manage_payees_error_client_data_wrong);
        } else {
            return shouldShowMessage;
        }

        errorTextView.setText(errorText);
        errorTextView.setVisibility(View.VISIBLE);

        return true;
    }

    @Override
    public void showForm() {
        show();
    }

    @Override
    public void hideForm() {
        hide();
    }

    @Override
    public void removeForm() {
        remove();
    }
}
