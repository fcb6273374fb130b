/*
 * Edits the nickname and account number of one bill payee, and lets the user delete the payee or
 * start paying it. The payee arrives in the arguments Bundle written by getNewInstance.
 * onViewCreated fills the fields from restored state or from that payee, then attaches a watcher
 * that recomputes the button states on every edit. previousNickname and previousAccountNumber are
 * the baseline that decides whether there are unsaved changes. A successful update moves that
 * baseline to the saved text, while delete and update each report back through their own
 * completion handler.
 */
package com.valvario.mobile.bud.manage_payees.payee;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.ValidationUtils;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.pay_bills.PayBillsFragment;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.DeletePayee.DeletePayeeService;
import com.valvario.mobile.webservices.service.UpdateBillPayee.UpdateBillPayeeService;

import java.util.ArrayList;
import java.util.List;

@FragmentContentView(viewId = R.layout.manage_payees_payee_update_fragment)
public class PayeeUpdateFragment extends BaseFragment {
    @Bind(R.id.txtPayeeName)
    TextView txtName;

    @Bind(R.id.nicknameEdit)
    CompoundEditInput nicknameEdit;

    @Bind(R.id.accountNumberEdit)
    CompoundEditInput accountNumberEdit;

    @Bind(R.id.btnSave)
    SpinnerButton btnSave;

    @Bind(R.id.btnPayNow)
    SpinnerButton btnPayNow;

    private static final String TAG = PayeeUpdateFragment.class.getSimpleName();
    private static final String PAYEE_KEY = "payee";
    private static final int NICKNAME_MAX_LENGTH = 30;
    private static final int ACCOUNT_NUMBER_MAX_LENGTH = 30;
    /**
     * Service status codes that are shown under the account number field. Any other code is shown
     * in a pop-up.
     */
    private static final int[] INLINE_ERROR_CODES = {260118, 260723};

    /**
     * Set in onCreateOptionsMenu. The delete flow uses it to hide and later show the delete
     * action, so the menu must exist before delete runs.
     */
    private Menu toolbarMenu;

    /**
     * Baseline values for the dirty checks. previousNickname is null until state is restored or
     * the payee is read.
     */
    private String previousAccountNumber;
    private String previousNickname;
    /**
     * Set only after a successful delete, so that isDirty reports no unsaved changes while
     * leaving.
     */
    private boolean isDeleted;
    /**
     * Read from the arguments. It is updated in place after a successful save, so later deletes
     * and payments use the saved values.
     */
    private Payee oldPayee;
    private Payee newPayee;

    /**
     * Create the fragment through this method. onViewCreated reads the payee from these arguments
     * and needs them to be present.
     */
    public static PayeeUpdateFragment getNewInstance(Payee payee) {
        PayeeUpdateFragment frag = new PayeeUpdateFragment();
        Bundle args = new Bundle();
        args.putSerializable(PAYEE_KEY, payee);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never called, and the delete action and
        // toolbarMenu stay missing.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("previousAccountNumber", previousAccountNumber);
        outState.putString("previousNickname", previousNickname);
        outState.putBoolean("isDeleted", isDeleted);
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        previousAccountNumber = savedInstanceState.getString("previousAccountNumber");
        previousNickname = savedInstanceState.getString("previousNickname");
        isDeleted = savedInstanceState.getBoolean("isDeleted");
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState);
        }

        // One watcher serves both fields. Any edit hides a stale inline error on the account
        // number and re-evaluates the Save and Pay Now buttons.
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //hide any old inline errors
                accountNumberEdit.setErrorVisible(false);
                updateButtonStates();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        oldPayee = (Payee) getArguments().getSerializable(PAYEE_KEY);
        txtName.setText(oldPayee.getName());

        // Only take the initial values from the payee when nothing was restored
        if (previousNickname == null) {
            // A missing nickname becomes "", so an empty nickname field counts as unchanged. For
            // example, a payee with a null nickname gives previousNickname "", and an empty field
            // equals that.
            previousNickname = oldPayee.getNickName() == null ? "" : oldPayee.getNickName();
            previousAccountNumber = oldPayee.getAccountNumber();
        }

        nicknameEdit.setText(previousNickname);
        accountNumberEdit.setText(previousAccountNumber);

        // The watchers are added after setText, so filling the fields does not run
        // updateButtonStates before the final call below.
        nicknameEdit.addTextWatcher(textWatcher);
        accountNumberEdit.addTextWatcher(textWatcher);
        setupAccountNumberFilters();
        setupNicknameFilters();

        setTitle(R.string.manage_payees_edit_payee_title);
        updateButtonStates();
    }

    private void setupNicknameFilters() {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(NICKNAME_MAX_LENGTH);

        nicknameEdit.getEditText().setFilters(filters);
    }

    private void setupAccountNumberFilters() {
        // The three filters are applied in array order. The length filter caps input at 30
        // characters.
        InputFilter[] filters = new InputFilter[3];
        filters[0] = new ValidationUtils.DefaultInputFilter();
        filters[1] = new ValidationUtils.AlphaNumericFilter();
        filters[2] = new InputFilter.LengthFilter(ACCOUNT_NUMBER_MAX_LENGTH);

        // Setting this input type replaces the field's earlier input type and turns off keyboard
        // suggestions for the account number.
        final int inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        accountNumberEdit.getEditText().setInputType(inputType);
        accountNumberEdit.getEditText().setFilters(filters);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit_payee, menu);
        toolbarMenu = menu;
    }

    /**
     * Returns at once, before the user answers. The request only runs from the dialog's confirm
     * action. That action shows the loading spinner and hides the delete action, which
     * DeletePayeeCompletionHandler shows again.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DialogFactory.createConfirmDialog(getContext(), getString(R.string.manage_payees_delete_bill_payee_dialog_title), getString(R.string.manage_payees_delete_bill_payee_dialog_content), new IButtonAction() {
            @Override
            public void performAction() {
                getParentActivity().showLoadingSpinner();
                //hide the delete action while the request runs
                toolbarMenu.findItem(R.id.action_delete).setVisible(false);
                new DeletePayeeService(getActivity()).runAsync(oldPayee, new DeletePayeeCompletionHandler());
            }
        }).show();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Error messages fall into 2 categories. Inline errors which are shown below the target field,
     * and pop-up errors which happen for exceptional circumstances.
     *
     * @param statusCode status code returned by the service
     * @return true if the error was shown inline
     */
    private boolean tryShowError(String statusCode) {
        // The code is parsed to an int and compared by value with the inline list. For example,
        // "260118" is in the list, so it is shown inline and the method returns true. Any other
        // code returns false, and the caller shows a pop-up.
        final int errorCode = Integer.parseInt(statusCode);
        final List<Integer> inlineErrorCodes = new ArrayList<>();
        for (int code : INLINE_ERROR_CODES) {
            inlineErrorCodes.add(new Integer(code));
        }

        final boolean inlineErrorTriggered = inlineErrorCodes.contains(errorCode);
        if (inlineErrorTriggered) {
            displayInlineError(errorCode);
        }

        return inlineErrorTriggered;
    }

    private void displayInlineError(int errorCode) {
        // StatusCodes maps the numeric code to a string resource. Every inline error is placed on
        // the account number field.
        final int resourceId = StatusCodes.getErrorMessageId(errorCode);
        final String errMsg = getString(resourceId);
        accountNumberEdit.setErrorText(errMsg);
    }

    /**
     * Save is enabled only when a field differs from its baseline and the account number is not
     * empty, and Pay Now takes the opposite state. For example, changing the nickname with account
     * "AB1" enables Save and disables Pay Now. Typing the old nickname back reverses both, so
     * payment is only offered when there are no unsaved edits.
     */
    private void updateButtonStates() {
        btnSave.setLoading(false);

        final boolean enableSave = (isAccountNumberDirty() || isNicknameDirty()) && isAccountNumberNonEmpty();
        btnSave.setEnabled(enableSave);
        btnPayNow.setEnabled(!btnSave.isEnabled());
    }

    @OnClick(R.id.btnSave)
    public void onSave() {
        hideSoftKeyboard(getParentActivity());
        btnSave.setLoading(true);
        btnSave.setEnabled(false);
        newPayee = new Payee();
        newPayee.setAccountNumber(accountNumberEdit.getInputText().toString().toUpperCase());
        newPayee.setNickName(nicknameEdit.getInputText().toString());
        new UpdateBillPayeeService(getActivity()).runAsync(oldPayee, newPayee, new UpdateBillPayeeServiceCompletionHandler());
    }

    private boolean isNicknameDirty() {
        // An exact text comparison, so an added space counts as a change.
        return !previousNickname.equals(nicknameEdit.getInputText());
    }

    private boolean isAccountNumberNonEmpty() {
        return accountNumberEdit.getInputText().length() > 0;
    }

    private boolean isAccountNumberDirty() {
        return !previousAccountNumber.equals(accountNumberEdit.getInputText());
    }

    @Override
    public boolean isDirty(boolean forceCheck) {
        return !isDeleted && (isNicknameDirty() || isAccountNumberDirty());
    }

    @Override
    public int getSafeNavigateDialogTitle() {
        return R.string.cancel_tx;
    }

    @Override
    public int getSafeNavigateDialogContent() {
        return R.string.manage_payees_tx_edit;
    }

    @OnClick(R.id.btnPayNow)
    public void onPayNow(){
        // Launch "Pay Bills"
        Bundle args = new Bundle();
        args.putSerializable("to_account", oldPayee);
        FlowFragment flow = FlowFragment.getNewInstance(PayBillsFragment.class, args);
        replaceFragment(flow);
    }

    public class UpdateBillPayeeServiceCompletionHandler extends ServiceCompletionHandlerImpl<BaseMessage> {
        public UpdateBillPayeeServiceCompletionHandler() {
            super(PayeeUpdateFragment.this);
        }

        @Override
        public final void handleSuccess(BaseMessage response) {
            Toast.makeText(getContext(), getString(R.string.manage_payees_update_bill_payee_success), Toast.LENGTH_LONG).show();
            previousAccountNumber = accountNumberEdit.getInputText();
            previousNickname = nicknameEdit.getInputText();
            oldPayee.setNickName(previousNickname);
            oldPayee.setAccountNumber(previousAccountNumber);
        }

        @Override
        public final void showMobilizerError(BaseMessage response) {
            final String statusCode = response.getStatusCode();
            if (!tryShowError(statusCode)) {
                //show error in a pop-up
                super.showMobilizerError(response);
            }
        }

        @Override
        public final void onComplete() {
            super.onComplete();
            updateButtonStates();
            hideSoftKeyboard(getParentActivity());
            getParentActivity().hideLoadingSpinner();
        }
    }

    class DeletePayeeCompletionHandler extends ServiceCompletionHandlerImpl {
        public DeletePayeeCompletionHandler() {
            super(PayeeUpdateFragment.this);
        }

        @Override
        public final void onComplete() {
            super.onComplete();
            toolbarMenu.findItem(R.id.action_delete).setVisible(true);
            getParentActivity().hideLoadingSpinner();
        }

        @Override
        public final void handleSuccess(BaseMessage response) {
            Toast.makeText(getActivity(), getString(R.string.manage_payees_payee_deleted), Toast.LENGTH_SHORT).show();
            // The flag is set before goBack, so isDirty is already false when the fragment leaves.
            isDeleted = true;
            BaseFragment currentFragment = (BaseFragment) getFragment();

            if (currentFragment != null) {
                currentFragment.goBack();
            }
        }
    }
}
