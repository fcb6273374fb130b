/*
 * A screen that collects a nickname and an account number for a new bill payee of one company,
 * then passes them to a confirmation fragment. onViewCreated shows the company name, installs
 * input filters and adds one TextWatcher that enables Continue only while an account number is
 * entered. onContinueClick builds a BillPayee, opens BillPayeeAddConfirmFragment with this
 * fragment as its form, and hides itself. The help menu item fetches account-format help from
 * CompanyDetailsService, caches it and shows it in BillPayeeHelpFragment. Service failures show a
 * retry overlay whose click repeats the request.
 */
package com.valvario.mobile.bud.manage_payees.payee;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.ValidationUtils;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.manage_payees.ManagePayeesBaseConfirmationFragment;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.MobilizerStatusCodes;
import com.valvario.mobile.webservices.models.company.Company;
import com.valvario.mobile.webservices.models.payees.BillPayee;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.CompanyDetails.CompanyDetailsMessage;
import com.valvario.mobile.webservices.service.CompanyDetails.CompanyDetailsService;

import java.util.ArrayList;

@FragmentContentView(viewId = R.layout.manage_payees_payee_add_fragment)
public class PayeeAddFragment extends BaseFragment implements ErrorOverlayInterface,
    ManagePayeesBaseConfirmationFragment.FormFragment {

    @Bind(R.id.company_name_text)
    TextView nameText;

    @Bind(R.id.nickname_edit)
    CompoundEditInput nicknameEdit;

    @Bind(R.id.account_num_edit)
    CompoundEditInput accountNumEdit;

    @Bind(R.id.continue_btn)
    SpinnerButton continueBtn;

    @Bind(R.id.managePayeesAdd)
    FrameLayout managePayeesAdd;

    /**
     * Must be set before onViewCreated, which shows its name; it is also the request that both
     * help lookups send.
     */
    @InstanceState
    private Company company;

    private ArrayList<Pair<String, String>> displayList;

    private String nickName;

    private String accountNum;

    private static final int ACCOUNT_NUMBER_MAX_LENGTH = 30;

    private static final int NICKNAME_MAX_LENGTH = 30;

    /**
     * Filled from the first successful company-details response. getHelpInfo treats a non-null
     * helpMessage as the sign that no further request is needed.
     */
    private String helpMessage;
    private String helpIcon;

    /**
     * Passed on to the confirmation fragment; it stays true for instances not made through
     * newInstance.
     */
    private boolean showCompleteScreen = true;

    /**
     * Error codes that tryShowError shows under the account-number field; every other code is left
     * to the caller.
     */
    private static final int[] INLINE_ERROR_CODES = {260118, 260723};

    /**
     * Shared by both inputs. After each edit it re-reads both fields through isFormValid, so
     * nickName and accountNum stay current, and Continue is enabled only while the account number
     * is non-empty.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            continueBtn.setEnabled(isFormValid());
        }
    };

    public static PayeeAddFragment newInstance(Company company, boolean showCompleteScreen) {
        PayeeAddFragment f = new PayeeAddFragment();
        f.setCompany(company);
        f.setshowCompleteScreen(showCompleteScreen);
        return f;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public void setshowCompleteScreen(boolean showCompleteScreen) {
        this.showCompleteScreen = showCompleteScreen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the help item does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getResources().getString(R.string.manage_payees_add_payee));
        nameText.setText(company.getCompanyName());
        setupAccountNumberFilters();
        setupNicknameFilters();
        // Sets the initial state, because the watcher only fires on later edits; with empty fields
        // this disables Continue.
        continueBtn.setEnabled(isFormValid());
        attachTextWatcher();
    }

    /**
     * Filters run in array order, each on the previous one's output, so the 30-character cap
     * applies before DefaultInputFilter.
     */
    private void setupNicknameFilters() {
        InputFilter[] inFilters = new InputFilter[]{
            new InputFilter.LengthFilter(NICKNAME_MAX_LENGTH),
            new ValidationUtils.DefaultInputFilter()
        };
        nicknameEdit.getEditText().setFilters(inFilters);
    }

    /**
     * Here the cap comes last, so only characters that pass DefaultInputFilter and
     * AlphaNumericFilter count toward the 30.
     */
    private void setupAccountNumberFilters() {
        InputFilter[] inFilters = new InputFilter[]{
            new ValidationUtils.DefaultInputFilter(),
            new ValidationUtils.AlphaNumericFilter(),
            new InputFilter.LengthFilter(ACCOUNT_NUMBER_MAX_LENGTH)
        };
        accountNumEdit.getEditText().setFilters(inFilters);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getParentActivity().getMenuInflater().inflate(R.menu.menu_help, menu);
        MenuItem item = menu.findItem(R.id.action_help);
        item.setTitle(getString(R.string.help_button_addpayee));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every options item, not just help, triggers getHelpInfo; the result of super is still
        // returned.
        getHelpInfo();
        return super.onOptionsItemSelected(menuItem);
    }

    @OnClick(R.id.continue_btn)
    public void onContinueClick() {
        // Re-reads the fields so the payee reflects their content at the moment of the click.
        extractValues();
        createConfirmationList();

        final BillPayee billPayee = new BillPayee();
        billPayee.setCompany(company);
        billPayee.setNickName(nickName);
        // Only the payee gets the upper-cased number; for example, typing "ab12" sends "AB12",
        // while displayList keeps "ab12".
        billPayee.setAccountNumber(accountNum.toUpperCase());

        BillPayeeAddConfirmFragment f = BillPayeeAddConfirmFragment.getNewInstance(billPayee,
            showCompleteScreen);
        // Lets the confirmation fragment call showForm, hideForm or removeForm to return to this
        // screen or discard it.
        f.setFormFragment(this);
        addFragment(f, false);
        // Hidden rather than removed, so the entered values are still there if the user comes
        // back.
        hide();
        accountNumEdit.setErrorVisible(false);
    }

    private boolean validate() {
        boolean isValid = ValidationUtils.isNonEmptySafeText(accountNum);
        if (!isValid) {
            nicknameEdit.setErrorTextRes(R.string.manage_payees_error_invalid_nickname);
        } else {
            nicknameEdit.setErrorVisible(false);
        }
        return isValid;
    }


    private void extractValues() {
        // The nickname is trimmed but the account number is not.
        nickName = nicknameEdit.getInputText().trim();
        accountNum = accountNumEdit.getInputText();
    }


    private boolean isFormValid() {
        extractValues();
        // The nickname is optional: an empty nickname still allows Continue.
        return !accountNum.isEmpty();
    }

    private void createConfirmationList() {
        // Label and value pairs for the confirmation view, nickname first, then account number.
        displayList = new ArrayList<>();
        displayList.add(
            new Pair<>(getResources().getString(R.string.manage_payees_nickname), nickName));
        displayList.add(new Pair<>(
            getResources().getString(R.string.manage_payees_account_client_number), accountNum));
    }


    private Payee createPayee() {
        Payee p = new Payee();
        p.setAccountNumber(accountNum);
        p.setNickName(nickName);
        return p;
    }

    private void attachTextWatcher() {
        nicknameEdit.addTextWatcher(textWatcher);
        accountNumEdit.addTextWatcher(textWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when the fragment pauses; nothing is done when no view has
        // focus.
        InputMethodManager inputManager = (InputMethodManager) getActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getActivity().getCurrentFocus();
        if (focused != null) {
            inputManager.hideSoftInputFromWindow(focused.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    private void showHelpPage(String helpMessage, String helpIcon) {
        BillPayeeHelpFragment fragment =
            BillPayeeHelpFragment.newInstance(helpIcon, helpMessage);
        // Replaces this fragment, whereas Continue adds the confirmation screen and only hides
        // this one.
        replaceFragment(fragment);
    }

    @Override
    public boolean tryShowError(String  errorCode) {
        boolean showInlineError = false;
        // errorCode must be a decimal integer string, or parseInt throws NumberFormatException.
        // For example, "260118" returns true after the inline message is shown, while any code
        // outside the list returns false so the caller handles it.
        int errorCodeInt = Integer.parseInt(errorCode);
        for (int i=0; i<INLINE_ERROR_CODES.length;i++){
            if (errorCodeInt == INLINE_ERROR_CODES[i]) {
                showInlineError = true;
            }
        }
        if (showInlineError){
            displayInlineError(errorCodeInt);
        }

        return showInlineError;
    }

    private void displayInlineError(int errorCode) {
        // The message comes from StatusCodes' mapping of the numeric code to a string resource.
        String message = getString(StatusCodes.getErrorMessageId(errorCode));
        // reset the error text before setting the new one
        accountNumEdit.setErrorText("");
        accountNumEdit.setErrorText(message);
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

    @Override
    public void onErrorOverlayClicked(int id) {
        // The retry overlay repeats the same request as getHelpInfo, so a successful retry still
        // ends on the help page.
        FragmentActivity ctx = getActivity();
        CompanyDetailsService service = new CompanyDetailsService(ctx);
        service.runAsync(company, new CompanyDetailsServiceCompletionHandler());

    }


    /**
     * Routes company-details results back into this fragment, which is passed to the base handler
     * as its owner.
     */
    public class CompanyDetailsServiceCompletionHandler extends ServiceCompletionHandlerImpl {
        public CompanyDetailsServiceCompletionHandler() {
            super(PayeeAddFragment.this);
        }

        @Override
        public final void onComplete() {
            super.onComplete();
        }

        @Override
        public final void showMobilizerError(BaseMessage baseMessage) {
            CompanyDetailsMessage message= (CompanyDetailsMessage) baseMessage;
            String statusCode = message.getStatusCode();
            // Only UNKNOWN_ERROR gets the retry overlay here; every other status goes to the base
            // handler.
            if ( statusCode.equals(MobilizerStatusCodes.UNKNOWN_ERROR.toString())){
                int errorMessageResId = StatusCodes.getErrorMessageIdFromString(statusCode);
                String errorMessage = getString(errorMessageResId);
                showErrorOverlay(
                    message.getStatusCode(),
                    errorMessage, R.string.try_again,
                    managePayeesAdd, PayeeAddFragment.this).show();
            }else {
                super.showMobilizerError(message);
            }
        }

        @Override
        public final void handleSuccess(BaseMessage baseMessage) {
            CompanyDetailsMessage message = (CompanyDetailsMessage) baseMessage;//positive case

            // Cached before the help page is shown, so later help taps skip the request.
            helpMessage = message.getAccountNumberFormatText();
            helpIcon = message.getAccountNumberFormatImageUrl();
            showHelpPage(helpMessage, helpIcon);
        }

        @Override
        public final void showServiceError(ServiceError serviceError) {

            // The overlay is shown only while isUiActive() is true; otherwise the error is dropped
            // silently.
            if (isUiActive()) {
                showErrorOverlay(
                    getString(StatusCodes.getStatusMessageId((ResponseStatusCode) serviceError.statusCode)),
                    R.string.try_again, managePayeesAdd, PayeeAddFragment.this).show();

            }
        }
    }

    public void getHelpInfo() {
        // Only helpMessage is checked; helpIcon is passed on as cached, even if it is null.
        if (helpMessage!=null) {
            showHelpPage(this.helpMessage, this.helpIcon);
        } else {
            FragmentActivity ctx = getActivity();
            CompanyDetailsService service = new CompanyDetailsService(ctx);
            service.runAsync(company, new CompanyDetailsServiceCompletionHandler());
        }
    }

    @Override
    public boolean isDirty(boolean ignore) {
        // The form counts as changed when either field has any text. A nickname of only spaces
        // counts, because it is not trimmed here.
        return isNicknameDirty() || isAccountNumberDirty();
    }

    private boolean isNicknameDirty() {
        String nickname = nicknameEdit.getInputText();
        return nickname != null && !nickname.equals("");
    }

    private boolean isAccountNumberDirty() {
        String accountNumber = accountNumEdit.getInputText();
        return accountNumber != null && !accountNumber.equals("");
    }


    @Override
    public int getSafeNavigateDialogTitle() {
        // The resource ids returned here and by getSafeNavigateDialogContent are the title and
        // content of the safe-navigate dialog.
        return R.string.cancel_tx;
    }

    @Override
    public int getSafeNavigateDialogContent() {
        return R.string.manage_payees_tx_edit;
    }
}
