/*
 * Base screen for moving money from a chosen source account to a payee. It loads payees
 * asynchronously, offers picker dialogs, and collects an amount, a start date, a frequency and,
 * for repeats, an end date or a payment count. onCreate sets the date limits and reads the passed
 * accounts; onViewCreated builds the dialogs, listeners and rows;
 * PayeeListServiceCompletionHandler reports loads through onPayeeListLoaded. Start date, end date
 * and count stay consistent through FrequencyHelper.calculate, with flag fields keeping the
 * watcher and date listeners from re-triggering each other. Each change re-runs getIsValid for the
 * continue button.
 */
package com.valvario.mobile.bud.movemoney.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.EventBusEvents.PayeeAddedEvent;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.DateUtils;
import com.valvario.mobile.bud.account.picker.AccountPickerListDialog;
import com.valvario.mobile.bud.account.picker.IAccountFormatter;
import com.valvario.mobile.bud.annotations.EnableEventBus;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.CompoundEditAmount;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.CompoundEditSpinner;
import com.valvario.mobile.bud.common.RBCTextWatcher;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.UtilsAccessibility;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.dashboard.DashboardFragment;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.MobilizerStatusCodes;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.PayeeList.PayeeListMessage;
import com.valvario.mobile.webservices.service.PayeeList.PayeeListService;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

/**
 * The type Base move money fragment.
 *
 */
@EnableEventBus
public abstract class BaseMoveMoneyFragment extends BaseFragment implements ErrorOverlayInterface {

    /**
     * The Continue button.
     */
    @Bind(R.id.continue_btn)
    public SpinnerButton continueButton;

    /**
     * The Spinner select from account.
     */
    @Bind(R.id.selectFromAccount)
    public CompoundEditSpinner spinnerSelectFromAccount;

    /**
     * Source accounts handed to the from picker by setFromAccounts and searched by
     * setSelectedFromAccountFromArg. loadAccountList only calls the service while this list and
     * toAccountsList are both null or empty.
     */
    @InstanceState
    protected ArrayList<RBCAccount> fromAccountsList;
    /**
     * The Amount input layout.
     */
    @Bind(R.id.compoundEditAmount)
    public CompoundEditAmount compoundEditAmount;
    /**
     * The Value amount input.
     */
    public DollarAmount da;
    /**
     * The Selected from account.
     */
    @InstanceState
    public RBCAccount selectedFromAccount;
    /**
     * The Selected when date.
     */
    @InstanceState
    public Date selectedWhenDate;
    /**
     * The Spinner select to account.
     */
    @Bind(R.id.selectToAccount)
    public CompoundEditSpinner spinnerSelectToAccount;
    /**
     * The Spinner select when.
     */
    @Bind(R.id.selectWhen)
    public CompoundEditSpinner selectWhen;
    /**
     * The Spinner select until.
     */
    @Bind(R.id.selectUntil)
    protected CompoundEditSpinner selectUntil;
    /**
     * Latest allowed start date. onCreate and determineFrequencyVisibility both set it to three
     * years after today; setWhenDate clamps to it, and it is also the upper bound of the
     * until-date picker.
     */
    @InstanceState
    protected Date maxWhenDate;
    /**
     * The Selected until date.
     */
    @InstanceState
    public Date selectedUntilDate;
    /**
     * Payee reported by PayeeAddedEvent. While set, the next successful load selects its match
     * through findAddedPayeeInResult and then clears it.
     */
    @InstanceState
    Payee addedPayee;
    /**
     * The Frequency list dialog.
     */
    public FrequencyListDialog frequencyListDialog;
    /**
     * If all accounts loaded flag.
     */
    @InstanceState
    boolean accountsLoaded = false;
    /**
     * The Max amount to transfer.
     */
    public long maxAmountToTransfer;
    /**
     * The Spinner select no of times.
     */
    @Bind(R.id.selectNoOfTimes)
    public CompoundEditInput selectNumberOfTimes;

    /**
     * The From account dialog fragment.
     */
    protected AccountPickerListDialog<RBCAccount> fromAccountDialogFragment;

    /**
     * The To account dialog fragment.
     */
    public AccountPickerListDialog<Payee> toAccountDialogFragment;

    /**
     * The constant ARG_FROM_ACCOUNT_ID.
     */
    public static final String ARG_FROM_ACCOUNT_ID = "from_account";

    /**
     * The constant ARG_TO_ACCOUNT_ID.
     */
    public static final String ARG_TO_ACCOUNT_ID = "to_account";
    /**
     * The constant TAG.
     */
    private static final String TAG = "MoneyTransferBase";
    /**
     * Branch id followed by account number of the payee passed in the arguments. It is matched
     * against toAccountsList on every load, and cleared once an added payee has been selected so
     * the argument no longer overrides it.
     */
    @InstanceState
    protected String toPassedArgAccountNumber = null;
    /**
     * Branch-plus-number key of the source account passed in the arguments. onPayeeListLoaded
     * clears it after its first match attempt, so later loads keep the user's own choice.
     */
    @InstanceState
    protected String fromPassedArgAccountNumber = null;
    /**
     * The Frequency helper.
     */
    protected FrequencyHelper frequencyHelper;
    /**
     * The Today.
     */
    protected Date today;
    /**
     * The Tomorrow.
     */
    protected Date tomorrow;
    @Bind(R.id.fragment_money_transfer_ll)
    protected LinearLayout fragment_money_transfer_ll;
    /**
     * Container over which the error overlays are drawn.
     */
    @Bind(R.id.fragment_money_transfer_fl)
    protected FrameLayout fragment_money_transfer_fl;
    @Bind(R.id.rowEnterMsg_layout)
    public LinearLayout messageLayout;
    @Bind(R.id.sub_title_layout)
    public RelativeLayout subTitleLayout;
    @Bind(R.id.move_money_sub_title_textView)
    public TextView moveMoneySubTitleTextView;
    /**
     * The Error text view.
     */
    @Bind(R.id.errorTextView)
    public TextView errorTextView;
    /**
     * The Select frequency.
     */
    @Bind(R.id.selectFrequency)
    public CompoundEditSpinner selectFrequency;
    /**
     * Payees shown in the to picker. When null or empty, a tap on the to row opens the add-payee
     * dialog instead of the picker.
     */
    @InstanceState
    protected ArrayList<Payee> toAccountsList;
    /**
     * Earliest date the until picker offers. setWhenDate sets it to the start date, and a
     * repeating frequency raises it to tomorrow at least.
     */
    @InstanceState
    protected Date minUntilDate;
    /**
     * Earliest start date: today for ONCE, tomorrow for a repeating frequency (set in
     * determineFrequencyVisibility).
     */
    @InstanceState
    protected Date minWhenDate;
    /**
     * The Selected frequency position.
     */
    @InstanceState
    public FrequencyListEnum selectedFrequencyPosition =
            FrequencyListEnum.ONCE;
    /**
     * Chosen payee. It is set from the to picker, through setSelectedToAccount, or from the added
     * payee after a reload.
     */
    @InstanceState
    public Payee selectedToAccount;
    /**
     * The Formatted account values.
     */
    private String formattedAccountAmount = "";
    /**
     * formattedAccountName and formattedAccountAmount are shared by the to and from population
     * methods. Each call overwrites them, and getFormattedToAmount returns whatever value the last
     * call left.
     */
    private String formattedAccountName = "'";
    private String formattedAccountNumber = "";
    protected ArrayList<String> frequencyOptionsList;
    /**
     * Payment count last parsed by the watcher or written by setNumberofTimes. 0 stands for empty
     * or unparsable input, and only values above 1 drive the date calculation.
     */
    private int numberOfTimes = 1;
    /**
     * Set by handleSuccess when the loaded list holds 98 or more payees. While set, the to
     * picker's positive button shows an error instead of the add-payee screen.
     */
    public boolean atMaxPayees = false;
    /**
     * enableNumberOfTimesCalculation keeps the number-of-times watcher from recalculating when the
     * count text was written by a calculation; the watcher always sets it back to true when it
     * finishes. enableUntilDateCalculation stops that watcher from writing the until date while
     * the frequency dialog's confirm handler recalculates it.
     */
    private boolean enableNumberOfTimesCalculation = true;
    private boolean enableUntilDateCalculation = true;
    /**
     * The M account formatter.
     */
    protected IAccountFormatter mAccountFormatter = new IAccountFormatter() {
        @Override
        public String formatAccountNumber(String accountNum) {
            // Delegates to AccountNameHelper with the context the fragment has at the time of the
            // call.
            return AccountNameHelper.formatAccountNumber(accountNum,
                    getContext());
        }
    };

    /**
     * The framework recreates fragments through this no-argument constructor, so the accounts to
     * preselect travel in the arguments Bundle read by extractArgs.
     */
    public BaseMoveMoneyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the date window before any view exists. The start date defaults to today and the
        // until date is empty; the until picker starts at tomorrow and both pickers stop three
        // years out. maxAmountToTransfer is -1 until setMaxAmountToTransfer is called. The
        // arguments are read last, and the matching happens when the payee list arrives.
        super.onCreate(savedInstanceState);

        today = new Date();
        Calendar calTomorrow = Calendar.getInstance();
        // Tomorrow is now plus one calendar day at the same time of day, so 15:30 on the 31st
        // becomes 15:30 on the 1st of the next month.
        calTomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow = calTomorrow.getTime();

        maxAmountToTransfer = -1;

        selectedWhenDate = today;
        selectedUntilDate = null;
        minWhenDate = today;
        minUntilDate = tomorrow;
        maxWhenDate = FrequencyHelper.addYears(today, 3);

        extractArgs();
    }

    @Subscribe
    public void payeeAdded(PayeeAddedEvent ev) {

        // Called by the event bus after a payee has been added. The payee is kept, and the list is
        // reloaded so that handleSuccess can select the new entry.
        addedPayee = (Payee) ev.payee;

        // Get list and find added payee in list
        Context ctx = getContext();
        PayeeListService service = new PayeeListService(ctx);
        getActivity();
        PayeeListServiceCompletionHandler handler = new PayeeListServiceCompletionHandler();
        service.runAsync(handler);
    }

    /**
     * Display account number.
     *
     */
    public void displayToAccountNumber(boolean formatAccountNumber) {

        // Puts the selected payee's full account number into the to row's info text, either raw or
        // through mAccountFormatter. Nothing changes when there is no payee or the number is
        // empty.
        if (getSelectedToAccount() != null) {
            String accountNumberToDisplay = getSelectedToAccount().getFullAccountNumber();
            if (!TextUtils.isEmpty(accountNumberToDisplay)) {
                if (formatAccountNumber) {
                    spinnerSelectToAccount.setNameInfo(mAccountFormatter.formatAccountNumber
                            (accountNumberToDisplay));
                } else {
                    spinnerSelectToAccount.setNameInfo(accountNumberToDisplay);
                }
            }
        }
    }

    /**
     * Extract the passed from and to account args.
     */
    public void extractArgs() {
        Bundle args = getArguments();
        // Both account arguments are reduced to branch id plus account number, with a missing
        // branch treated as empty; branch "00102" and account "1234567" give "001021234567". The
        // same key is rebuilt from every loaded account to find the match.
        if (args != null && args.size() > 0) {
            if (args.containsKey(ARG_FROM_ACCOUNT_ID)) {
                RBCAccount fromAccountInfo =
                        (RBCAccount) args.getSerializable(ARG_FROM_ACCOUNT_ID);
                if (fromAccountInfo != null) {
                    String branchId = fromAccountInfo.getBranchId() != null ? fromAccountInfo
                            .getBranchId() : "";
                    fromPassedArgAccountNumber = branchId + fromAccountInfo.getAccountNumber();
                }
            }
            if (args.containsKey(ARG_TO_ACCOUNT_ID)) {
                Serializable toAccountInfo =
                        args.getSerializable(ARG_TO_ACCOUNT_ID);
                // The to argument may be an account or a payee; any other type leaves
                // toPassedArgAccountNumber unset.
                if (toAccountInfo instanceof RBCAccount) {
                    RBCAccount toAccount = (RBCAccount) toAccountInfo;
                    String branchId = toAccount.getBranchId() != null ?
                            toAccount.getBranchId() : "";
                    toPassedArgAccountNumber = branchId + toAccount.getAccountNumber();
                } else if (toAccountInfo instanceof Payee) {
                    Payee toAccount = (Payee) toAccountInfo;
                    String branchId = toAccount.getBranch() != null ?
                            toAccount.getBranch() : "";
                    toPassedArgAccountNumber = branchId + toAccount.getAccountNumber();
                }

                // Only the to argument is removed. If onCreate runs again with these arguments,
                // the from account is still preselected but the passed payee is not.
                args.remove(ARG_TO_ACCOUNT_ID);
            }
        }
    }

    /**
     * Sets selected from account from arg.
     */
    private void setSelectedFromAccountFromArg() {
        // Selects and shows the first source account whose branch-plus-number key equals the
        // passed one. With no match, no list or no key, the selection stays as it is.
        if (fromPassedArgAccountNumber != null && fromAccountsList != null) {
            for (RBCAccount account : fromAccountsList) {

                String branchId = account.getBranchId() != null ? account.getBranchId() : "";
                String accountNumber = branchId + account.getAccountNumber();
                if (accountNumber.equals(fromPassedArgAccountNumber)) {
                    selectedFromAccount = account;
                    populateSelectedFromAccountOnScreen();
                    break;
                }
            }
        }
    }

    /**
     * Sets selected to account from arg.
     */
    private void setSelectedToAccountFromArg() {
        // Same match for payees, but only while the UI is active, because a match is drawn into
        // the to row at once.
        if (isUiActive() && toPassedArgAccountNumber != null && toAccountsList != null) {
            for (Payee account : toAccountsList) {
                String branchId = account.getBranch() != null ? account.getBranch() : "";
                String accountNumber = branchId + account.getAccountNumber();
                if (accountNumber.equals(toPassedArgAccountNumber)) {
                    this.setSelectedToAccount(account);
                    populateSelectedToAccountOnScreen();
                    break;
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters here. The helper and the dialogs must exist before setListeners,
        // setFrequencyText and the account setters use them. The first validateContinueButton can
        // run before frequencyListDialog exists, and getIsValid then returns false, so continue
        // starts disabled. The fragment is modify-locked here and unlocked at the end of onResume.
        super.onViewCreated(view, savedInstanceState);
        setIsModifyLocked(true);
        frequencyHelper = FrequencyHelper.getInstance();
        validateContinueButton();
        showFieldsUntilTimes(false);

        initializeCurrencySpinner();
        showCurrencySpinner();

        frequencyOptionsList = new ArrayList<String>(Arrays.asList(getResources().getStringArray
                (R.array.send_money_frequency_optins)));
        frequencyListDialog = FrequencyListDialog.getNewInstance(getResources());

        toAccountDialogFragment = AccountPickerListDialog.getNewInstance();
        toAccountDialogFragment.setDialogTitle(R.string.move_money_to_whom);

        fromAccountDialogFragment = AccountPickerListDialog.getNewInstance();
        fromAccountDialogFragment.setDialogTitle(R.string.send_money_from_which_account);
        fromAccountDialogFragment.hideAddClientButton();

        // Fetches only when both lists are empty, so restored lists skip the service call.
        loadAccountList();
        // setWhenDate clamps the restored start date into the allowed window and moves
        // minUntilDate to it.
        setWhenDate(selectedWhenDate);
        setUntilDate(selectedUntilDate);

        // Besides the label, this sets which rows are visible and the minimum dates for the
        // restored frequency.
        setFrequencyText(selectedFrequencyPosition);

        compoundEditAmount.setDoneImeOption();
        compoundEditAmount.setDecimalPlaces(getAmountFilterLength());
        setListeners();
        fragment_money_transfer_ll.setFocusable(true);
        fragment_money_transfer_ll.setClickable(true);

        populateSelectedToAccountOnScreen();

        populateSelectedFromAccountOnScreen();

        selectNumberOfTimes.setErrorMessage(getResources().getString(R.string
                .move_money_number_of_payments));

        // Load list if dynamic payee load
        // has completed before fragment loads
        if (accountsLoaded) {
            // accountsLoaded is set by onPayeeListLoaded. If the load finished before this view
            // existed, the new dialogs are refilled from the stored lists.
            setFromAccounts(fromAccountsList);
            setToAccounts(toAccountsList);
        }

        // With payees loaded, the picker opens unless it is already added, so quick repeated taps
        // cannot show it twice. With none loaded, the subclass's add-payee dialog opens.
        spinnerSelectToAccount.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compoundEditAmount.clearFocus();
                // Check if accounts are already loaded
                if (toAccountsList != null && toAccountsList.size() > 0) {
                    FragmentManager fm = getFragmentManager();
                    if (toAccountDialogFragment != null) {
                        if (!toAccountDialogFragment.isAdded()) {
                            toAccountDialogFragment.show(fm, getResources().getString(R.string
                                    .move_money_to_whom));
                        }
                    }
                } else {
                    // Show add payee screen
                    showAddPayeeDialog();
                }
            }
        });

        // The from picker opens only when source accounts exist; with an empty list the tap does
        // nothing.
        spinnerSelectFromAccount.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compoundEditAmount.clearFocus();
                // Check if accounts are already loaded
                if (fromAccountsList != null && fromAccountsList.size() > 0) {
                    if (fromAccountDialogFragment != null) {
                        if (!fromAccountDialogFragment.isAdded()) {
                            FragmentManager fm = getFragmentManager();
                            fromAccountDialogFragment.show(fm,
                                    getResources().getString(R.string.send_money_from_which_account));
                        }
                    }
                }
            }
        });

        // The until picker runs from minUntilDate to maxWhenDate and starts on the current until
        // date.
        selectUntil.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compoundEditAmount.clearFocus();
                hideSoftKeyboard(getActivity());

                MoneyTransferUntilDateSetListener listener =
                        new MoneyTransferUntilDateSetListener();
                showDatePicker(listener, selectedUntilDate, minUntilDate, maxWhenDate);
            }
        });

        // The start-date picker is bounded by minWhenDate (today, or tomorrow for repeats) and
        // maxWhenDate.
        selectWhen.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compoundEditAmount.clearFocus();
                hideSoftKeyboard(getActivity());
                MoneyTransferWhenDateSetListener listener =
                        new MoneyTransferWhenDateSetListener();
                showDatePicker(listener, selectedWhenDate, minWhenDate, maxWhenDate);
            }
        });

        selectFrequency.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compoundEditAmount.clearFocus();
                if (frequencyListDialog != null) {
                    if (!frequencyListDialog.isAdded()) {
                        frequencyListDialog.show(getFragmentManager(), "Frequency");
                    }
                }
            }
        });

        // Returning false leaves the Done action unconsumed after focus and keyboard have been
        // dropped, so the field's default handling still runs.
        compoundEditAmount.getEditText().setOnEditorActionListener(new TextView
                .OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    // Collapse keyboard
                    compoundEditAmount.clearFocus();
                    hideSoftKeyboard(getActivity());
                }
                return false;
            }
        });

        // Only digits can be typed into the count, so parsing in the watcher fails only on empty
        // or overflowing text.
        selectNumberOfTimes.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }

    @Override
    public void onResume() {
        super.onResume();

        populateSelectedToAccountOnScreen();
        // The saved selections are redrawn only when an amount object, a payee and a source
        // account all exist. Otherwise only the to row is refreshed.
        if (da != null && selectedToAccount != null && selectedFromAccount != null) {
            populateSelectedFromAccountOnScreen();
            populateSelectedToAccountOnScreen();
            setFrequencyText(selectedFrequencyPosition);
            if (selectedWhenDate != null) {
                // The start date goes back through setWhenDate, which applies the clamping again
                // and resets minUntilDate. The until date is then recomputed from the count.
                setWhenDate(FrequencyHelper.addDays(selectedWhenDate, 0));
            }
            updateUntilUsingNumberOfTime();

            showCurrencySpinner();
        }
        setIsModifyLocked(false);
    }

    @Override
    public void onPause() {
        // Dismisses any visible picker or frequency dialog and hides the keyboard, so none stays
        // open over the paused screen.
        super.onPause();

        // Dismiss any dialogs
        if (toAccountDialogFragment != null && toAccountDialogFragment.isVisible()) {
            toAccountDialogFragment.dismiss();
        }

        if (fromAccountDialogFragment != null && fromAccountDialogFragment.isVisible()) {
            fromAccountDialogFragment.dismiss();
        }

        if (frequencyListDialog != null && frequencyListDialog.isVisible()) {
            frequencyListDialog.dismiss();
        }

        hideSoftKeyboard(getActivity());
    }

    /**
     * Load account list.
     */
    private void loadAccountList() {
        // only need to re-fetch if no data

        if ((toAccountsList == null || toAccountsList.size() == 0) && (fromAccountsList == null || fromAccountsList.size() == 0)) {

            // The spinner shown here is hidden by the handler's onComplete.
            getParentActivity().showLoadingSpinner();

            // Call service
            Context ctx = getContext();
            PayeeListService service = new PayeeListService(ctx);
            getActivity();
            PayeeListServiceCompletionHandler handler = new PayeeListServiceCompletionHandler();
            service.runAsync(handler);
        }
    }

    @Override
    public boolean isDirty(boolean stickyWarningDismissed) {
        // The sticky-warning argument is ignored; only the modified state is reported.
        return isModified();
    }

    /**
     * Sets listeners.
     */
    private void setListeners() {
        // Both pickers use one listener class, told apart by the "TO" or "FROM" tag that onClick
        // compares.
        toAccountDialogFragment.setOnClickListener(new AccountListDismissListener("TO"));
        fromAccountDialogFragment.setOnClickListener(new AccountListDismissListener("FROM"));

        // Leaving the field normalises the count and recalculates the dates, as pressing Done
        // does.
        selectNumberOfTimes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    numberOfTimes_LostFocus();
                }
            }
        });

        selectNumberOfTimes.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Empty or out-of-range input counts as 0, which afterTextChanged handles by
                // clearing the until date.
                numberOfTimes = 0;
                if (!selectNumberOfTimes.getInputText().equalsIgnoreCase("")) {
                    try {
                        // Digits-only text can still overflow an int: "3000000000" throws and is
                        // stored as 0, which clears the until date.
                        numberOfTimes = Integer.parseInt(selectNumberOfTimes.getInputText());
                    } catch (NumberFormatException e) {
                        numberOfTimes = 0;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A count above 1 recalculates the until date from the start date and frequency. A
                // count of 0 or 1 clears the until date.
                if (numberOfTimes > 1) {
                    if (enableNumberOfTimesCalculation) {
                        // Cleared first, because the setText inside setNumberofTimes re-enters
                        // this watcher and must skip the calculation.
                        enableNumberOfTimesCalculation = false;
                        // The helper's result can carry a different count than the one typed. The
                        // field is then rewritten with it and the cursor moved to the end of the
                        // new text.
                        FrequencyResult result = getUntilUsingNumberOfTime();
                        if (result != null) {
                            // update until
                            if (enableUntilDateCalculation) {
                                setUntilDate(result.endDate);
                                // if different reset and set cursor
                                if (numberOfTimes != result.numberOfTimes) {
                                    setNumberofTimes(result.numberOfTimes);
                                    selectNumberOfTimes.setCursorPosition(selectNumberOfTimes
                                            .getInputText().length());
                                }
                            }
                        }
                    }
                } else {
                    enableNumberOfTimesCalculation = false;

                    // Hide the view while clearing the until date, then restore its visibility
                    int vis = selectUntil.getVisibility();
                    selectUntil.setVisibility(View.GONE);
                    setUntilDate(null);
                    selectUntil.setVisibility(vis);
                }
                validateContinueButton();
                // Re-enabled on every exit, including nested calls made by setText.
                enableNumberOfTimesCalculation = true;
            }
        });
        selectNumberOfTimes.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    numberOfTimes_LostFocus();
                }
                return false;
            }
        });
        compoundEditAmount.addTextWatcher(new RBCTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any edit to the amount marks the form modified, hides the previous amount error
                // and rechecks the continue button.
                setIsModified(true);
                compoundEditAmount.setErrorVisible(false);
                validateContinueButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (compoundEditAmount.getInputText() != null && !compoundEditAmount.getInputText()
                        .toString().isEmpty()) {
                    setIsModified(true);
                }
            }
        });
        // Frequency selector
        frequencyListDialog.setOnDismissListener(new FrequencyListDialog.IDialogListener() {

            @Override
            public void onConfirmButtonClickListener() {

                // Choosing ONCE empties the count and the until date before the new frequency is
                // shown.
                if (frequencyListDialog.getSelectedPosition() == FrequencyListEnum.ONCE) {
                    selectNumberOfTimes.setText((CharSequence) "");
                    setUntilDate(null);
                }

                validateContinueButton();
                // While the flag is off, the watcher fired by a rewritten count does not set the
                // until date again; updateUntilUsingNumberOfTime sets it itself.
                enableUntilDateCalculation = false;
                setFrequencyText(frequencyListDialog.getSelectedPosition());

                // For a count above 1, the end date is recomputed for the newly chosen frequency
                // from the same start date and count.
                updateUntilUsingNumberOfTime();

                enableUntilDateCalculation = true;
                UtilsAccessibility.sendShortDelayedAccessibilityEvent(selectFrequency);
            }
        });
    }

    /**
     * Number of times lose focus.
     */
    public void numberOfTimes_LostFocus() {
        // The count is normalised here from the one the watcher parsed: 0, empty or out of range
        // becomes an empty field, and checkFrequencyVisibility then resets the frequency to ONCE.
        setNumberofTimes(numberOfTimes);
        // Cleared so that a count rewritten by the recalculation below does not start a second
        // calculation in the watcher.
        enableNumberOfTimesCalculation = false;
        updateUntilUsingNumberOfTime();

        checkFrequencyVisibility();
        hideSoftKeyboard(getActivity());
        selectNumberOfTimes.getEditText().setCursorVisible(false);
    }

    /**
     * Show fields until times.
     *
     */
    private void showFieldsUntilTimes(Boolean visible) {
        // The until row and the number-of-times row always appear or disappear together.
        if (visible) {
            selectUntil.setVisibility(View.VISIBLE);
            selectNumberOfTimes.setVisibility(View.VISIBLE);
        } else {
            selectUntil.setVisibility(View.GONE);
            selectNumberOfTimes.setVisibility(View.GONE);
        }
    }

    /**
     * Show currency spinner.
     */
    protected void showCurrencySpinner() {
        // The currency selector is shown only for a source account whose balance currency is not
        // CAD. No account or no balance hides it.
        if (this.selectedFromAccount != null && this.selectedFromAccount.getBalance() != null &&
                !this.selectedFromAccount.getBalance().getCurrency().equals("CAD")) {
            compoundEditAmount.setCurrencyVisible(true);
        } else {
            compoundEditAmount.setCurrencyVisible(false);
        }
    }

    /**
     * Gets number of times.
     *
     * @return the number of times
     */
    public String getNumberOfTimes() {
        // An empty field is read as "1", a single payment.
        return (selectNumberOfTimes.getInputText() != null && !selectNumberOfTimes.getInputText().isEmpty()) ? selectNumberOfTimes.getInputText() : "1";

    }

    /**
     * Set when date.
     *
     * @param date the date
     */
    private void setWhenDate(Date date) {

        // Clamps into the window from minWhenDate to maxWhenDate; a past date becomes today for
        // ONCE, or tomorrow for repeats. minUntilDate then equals the start, so the until picker
        // cannot go earlier.
        if (date.before(minWhenDate)) {
            selectedWhenDate = minWhenDate;
        } else if (date.after(maxWhenDate)) {
            selectedWhenDate = maxWhenDate;
        } else {
            selectedWhenDate = date;
        }
        minUntilDate = selectedWhenDate;

        // when Change.
        String dateStr = "";
        if (selectedWhenDate != null) {
            dateStr = dateString(selectedWhenDate);
        }

        selectWhen.setNameAndDescription(dateStr, null);

        String contentDescriptionValue;
        // An exception while building the spoken description is caught and ignored, which leaves
        // the previous description in place; the date itself is already set.
        try {
            contentDescriptionValue = getResources().getString(R.string.move_money_when) +
                    "   " + dateStr + "   " + getResources().getString(R.string.access_double_tap_change);
            selectWhen.setContentDescription(contentDescriptionValue);
        } catch (Exception e) {
            e.getMessage();
        }
        setIsModified(true);
    }

    /**
     * Sets until date.
     *
     * @param untilDate until date
     */
    private void setUntilDate(Date untilDate) {
        // null clears both the stored date and the row text. The spoken description then holds
        // only the label and the hint.
        selectedUntilDate = untilDate;
        String dateStr = "";
        String contentDescription = "";
        if (selectedUntilDate != null) {
            dateStr = dateString(selectedUntilDate);
        }
        selectUntil.setNameAndDescription(dateStr, null);
        if (!dateStr.equals("")) {
            dateStr = dateStr + ". ";
        }
        // until Change
        contentDescription = getResources().getString(R.string.move_money_until) + ". " +
                dateStr + getResources().getString(R.string.access_double_tap_select);

        selectUntil.setContentDescription(contentDescription);
        setIsModified(true);
    }

    /**
     * Sets frequency text.
     *
     * @param position the position
     */
    private void setFrequencyText(FrequencyListEnum position) {
        // Keeps the dialog's selection, the row text and the repeat rows in step with position.
        // determineFrequencyVisibility may also move the start date to tomorrow.
        selectedFrequencyPosition = position;
        String frequencyType = selectedFrequencyPosition.toString(getResources());
        frequencyListDialog.setSelectedFrequency(position);
        selectFrequency.setNameAndDescription(frequencyType, null);
        String a11yStr = getResources().getString(R.string.move_money_frequency) + ". "
                + frequencyType + ". "
                + getResources().getString(R.string.access_double_tap_select);
        selectFrequency.setContentDescription(a11yStr);
        determineFrequencyVisibility();
        setIsModified(true);
    }

    /**
     * Sets numberofTimes.
     *
     * @param numberofTimes the numberof times
     */
    private void setNumberofTimes(String numberofTimes) {
        // A null, empty or zero count empties the field and stores 0. Any other count is parsed
        // and written back, so "007" becomes "7". Writing the text fires the number-of-times
        // watcher.
        if (numberofTimes != null && !numberofTimes.equals("") && !Integer.valueOf(numberofTimes).equals(0)) {
            this.numberOfTimes = Integer.valueOf(numberofTimes);
            String numTimesStr = Integer.toString(this.numberOfTimes);
            selectNumberOfTimes.setText((CharSequence) numTimesStr);
            numberofTimes = numTimesStr + ". ";
        } else {
            this.numberOfTimes = 0;
            selectNumberOfTimes.setText(null);
        }
        setIsModified(true);
    }

    /**
     * Sets numberofTimes.
     *
     * @param numberofTimes the numberof times
     */
    private void setNumberofTimes(int numberofTimes) {
        // Called with counts from FrequencyResult and from the watcher; 0 empties the field.
        setNumberofTimes(Integer.toString(numberofTimes));
    }

    /**
     * Show date picker.
     *
     * @param listener    the listener
     * @param currentDate the current date
     */
    private void showDatePicker(android.app.DatePickerDialog.OnDateSetListener listener, Date currentDate,
                                Date minDate, Date maxDate) {
        // Blocks the rest of the UI while the dialog is up; the dismiss listener lifts the block
        // again.
        blockUI(true);

        Locale locale = getActivity().getResources().getConfiguration().locale;

        int theme;
        // Devices matched by isBrokenSamsungDevice get the platform Holo dialog theme unless the
        // locale's language starts with "fr" or "en". All other cases use the app's picker theme.
        if (isBrokenSamsungDevice() && !locale.getLanguage().startsWith("fr") && !locale.getLanguage().startsWith("en")) {
            theme = android.R.style.Theme_Holo_Light_Dialog;
        } else {
            theme = R.style.datePickerDialogTheme;
        }

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), theme);
        dialog.initialDate = currentDate;
        dialog.setMinDate(minDate);
        dialog.setMaxDate(maxDate);
        dialog.dateSetListener = listener;
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                blockUI(false);
            }
        });
    }

    /**
     * Validate money transfer button.
     */
    protected void validateContinueButton() {
        boolean valid = getIsValid();

        continueButton.setEnabled(valid);
    }

    /**
     * The method will check if all the data is valid and will be called for any condition change.
     *
     * @return - boolean to indicate if all data is valid. True - if valid otherwise, false.
     */
    public boolean getIsValid() {
        // If selectedFrequency position is ONCE
        if (frequencyListDialog != null) {
            // Reads the dialog's selected position, which setFrequencyText keeps equal to
            // selectedFrequencyPosition. ONCE needs a payee, a source account, a valid amount and
            // a start date. Any other frequency also needs an until date and a count. Without the
            // dialog the form is always invalid.
            if (frequencyListDialog.getSelectedPosition() == FrequencyListEnum.ONCE) {
                return (getSelectedToAccount() != null &&
                        selectedFromAccount != null &&
                        validateAmount() &&
                        selectedWhenDate != null);

            } else {
                return (getSelectedToAccount() != null &&
                        selectedFromAccount != null &&
                        validateAmount() &&
                        selectedWhenDate != null &&
                        selectedUntilDate != null &&
                        validateNoOfTimes());
            }
        }
        return false;
    }

    /**
     * Check is post dated boolean.
     *
     * @return the boolean
     */
    public boolean checkIsPostDated() {
        // True only when the start date lies after this moment. The today set in onCreate is
        // already past when checked, so a transfer that starts today counts as not post-dated.
        return (selectedWhenDate.after(new Date()));
    }

    /**
     * Check is usd boolean.
     *
     * @return the boolean
     */
    public boolean checkIsUsd() {
        // True when either the payee's or the source account's balance currency is USD.
        return (selectedToAccount != null &&
                selectedToAccount.getBalance() != null && selectedToAccount.getBalance
                ().getCurrency().equals("USD")) ||
                (selectedFromAccount != null && selectedFromAccount.getBalance() != null &&
                        selectedFromAccount.getBalance().getCurrency().equals("USD"));
    }

    /**
     * Date string string.
     *
     * @param date the date
     * @return the string
     */
    public String dateString(Date date) {
        // Formats through DateUtils with the activity's resources, so the fragment must be
        // attached to an activity.
        return DateUtils.formatDate(getActivity().getResources(), date);
    }

    /**
     * Validate amount boolean.
     *
     * @return the boolean
     */
    public boolean validateAmount() {
        // A zero amount passes this check; validateAmountValue is the stricter one.
        return !compoundEditAmount.getInputText().toString().isEmpty()
                && (compoundEditAmount.getAmount() >= 0);
    }

    /**
     * Validate amount value boolean.
     *
     * @return the boolean
     */
    protected boolean validateAmountValue() {
        // The first matching amount rule sets the message: not above 0; below 100 when post-dated;
        // below 100 when USD is involved. An amount of 50 with a future start date gets the
        // post-dated error. Separately, post-dated plus USD puts an error on the frequency row.
        // Failing either part returns false.
        long amount = compoundEditAmount.getAmount();
        boolean valid = true;
        boolean modifiedValid = true;
        if (amount <= 0) {
            compoundEditAmount.setErrorText(getString(R.string.move_money_amount_error));
            valid = false;
        } else if (amount < 100L && checkIsPostDated()) {
            compoundEditAmount.setErrorText(getString(R.string
                    .move_money_amount_error_post_dated));
            valid = false;
        } else if (amount < 100L && checkIsUsd()) {
            compoundEditAmount.setErrorText(getString(R.string
                    .move_money_amount_error_foriegn));
            valid = false;
        }
        if (checkIsPostDated() && checkIsUsd()) {
            selectFrequency.setErrorTextRes(R.string
                    .pay_bills_cannot_memorize_foreign_exchange_tx);
            modifiedValid = false;
        } else {
            selectFrequency.setErrorVisible(false);
        }
        valid = valid && modifiedValid;
        return valid;
    }

    /**
     * Validate no of times boolean.
     *
     * @return the boolean
     */
    public boolean validateNoOfTimes() {
        boolean valid = true;
        // Only an empty field fails; the count's value is not range-checked here.
        if (selectNumberOfTimes.getInputText().equals("")) {
            valid = false;
        }
        return valid;
    }

    /**
     * Gets until using number of time.
     *
     * @return the until using number of time
     */
    private FrequencyResult getUntilUsingNumberOfTime() {
        // The end date is passed as null, so the helper derives it from start date, frequency and
        // count. Counts of 0 or 1 return null and no until date is computed.
        FrequencyResult result = null;
        if (numberOfTimes > 1) {
            result = frequencyHelper.calculate(selectedWhenDate, null, selectedFrequencyPosition, numberOfTimes);
        }
        return result;
    }

    /**
     * Update until using number of time.
     */
    private void updateUntilUsingNumberOfTime() {
        // Applies the calculated end date (and any adjusted count) to the screen when the count is
        // above 1.
        if (numberOfTimes > 1) {
            updateFrequencyResult(frequencyHelper.calculate(selectedWhenDate, null, selectedFrequencyPosition, numberOfTimes));
        }
        getIsValid();
    }

    /**
     * Update number of times using until.
     */
    private void updateNumberOfTimesUsingUntil() {
        // The inverse calculation: with the until date fixed and a count of 0, the helper derives
        // the count, and updateFrequencyResult writes it back.
        if (selectedUntilDate != null) {
            updateFrequencyResult(frequencyHelper.calculate(selectedWhenDate, selectedUntilDate, selectedFrequencyPosition, 0));
        }
        validateContinueButton();
    }

    /**
     * Update frequency result.
     */
    private void updateFrequencyResult(FrequencyResult result) {

        // Writes the end date, rewrites the count only when it differs, then reverts to ONCE if
        // the count is 1 or less. A null result changes nothing.
        if (result != null) {
            setUntilDate(result.endDate);
            if (numberOfTimes != result.numberOfTimes) {
                setNumberofTimes(result.numberOfTimes);
            }
            checkFrequencyVisibility();
        }
    }

    /**
     * Check frequency visibility.
     */
    private void checkFrequencyVisibility() {
        // A count of 0 or 1 cannot repeat, so the form goes back to ONCE: rows hidden, count and
        // until date cleared. Through setFrequencyText this also resets minWhenDate to today.
        if (numberOfTimes <= 1) {
            showFieldsUntilTimes(false);
            setFrequencyText(FrequencyListEnum.ONCE);
            setNumberofTimes( (String) null);
            setUntilDate(null);

        }
    }

    protected void initializeCurrencySpinner() {
        // Fills the amount field's currency selector from the currency string array.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array
                .currency, R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        compoundEditAmount.setCurrencyAdapter(adapter);
    }


    /**
     * Show error overlay.
     *
     */

    public void showErrorOverlay(@StringRes int messageID) {
        // Picks one of two button texts by back-stack depth. onErrorOverlayClicked applies the
        // same depth test to either go back or replace the top fragment with the dashboard.
        if (this.getBackStackEntryCount() > 1) {
            showErrorOverlay(getString(messageID), R.string.move_money_back_to_home,
                    fragment_money_transfer_fl, this).show();

        } else {

            showErrorOverlay(getString(messageID), R.string.send_money_go_home,
                    fragment_money_transfer_fl, this).show();
        }
    }

    @Override
    public void onErrorOverlayClicked(@StringRes int buttonMessageId) {
        // try_again repeats the payee load behind the loading spinner. Any other button leaves the
        // screen.
        if (buttonMessageId == R.string.try_again) {
            getParentActivity().showLoadingSpinner();

            // Call service
            Context ctx = getContext();
            PayeeListService service = new PayeeListService(ctx);
            getActivity();

            PayeeListServiceCompletionHandler handler = new PayeeListServiceCompletionHandler();
            service.runAsync(handler);
        } else {
            if (this.getBackStackEntryCount() > 1) {

                getParentActivity().onBackPressed();

            } else {
                getParentActivity().setTopLevelFragment(DashboardFragment.getNewInstance());
            }
        }
    }
    
    protected void setToAccount(Payee toAccount) {
        this.selectedToAccount = toAccount;
    }

    protected void setFromAccount(RBCAccount fromAccount) {
        this.selectedFromAccount = fromAccount;
    }

    /**
     * Gets selected to account.
     *
     * @return the selected to account
     */
    public Payee getSelectedToAccount() {
        return selectedToAccount;
    }

    /**
     * Sets from accounts.
     *
     * @param fromAccountsList the from accounts list
     */
    public void setFromAccounts(ArrayList<RBCAccount> fromAccountsList) {
        // Stores the list and hands it to the from picker, marking the current source account so
        // the dialog opens on it.
        this.fromAccountsList = fromAccountsList;
        fromAccountDialogFragment.setAccounts(this.fromAccountsList);
        if (selectedFromAccount != null) {
            fromAccountDialogFragment.setSelectedAccount(selectedFromAccount);
        }
    }

    /**
     * Sets to accounts.
     *
     * @param toAccountsList the to accounts list
     */
    public void setToAccounts(ArrayList<Payee> toAccountsList) {
        // Hands the payees to the to picker. The current payee is marked in it only when a source
        // account is already selected.
        this.toAccountsList = toAccountsList;
        toAccountDialogFragment.setAccounts(this.toAccountsList);
        if (selectedFromAccount != null) {
            toAccountDialogFragment.setSelectedAccount(getSelectedToAccount());
        }
    }

    /**
     * On payee list loaded.
     *
     */

    protected void onPayeeListLoaded(PayeeListMessage message) {
        // Marks the lists as loaded, then applies the passed arguments. The from key is tried once
        // and cleared; the to key stays for later loads unless handleSuccess dropped it for an
        // added payee. Both rows are redrawn afterwards.
        accountsLoaded = true;

        setSelectedFromAccountFromArg();
        fromPassedArgAccountNumber = null;
        setSelectedToAccountFromArg();
        populateSelectedFromAccountOnScreen();
        populateSelectedToAccountOnScreen();

        showTestData();
    }

    private void showTestData() {
    }

    protected void populateSelectedToAccountOnScreen() {
        populateSelectedToAccountOnScreen(false);
    }

    public void populateSelectedToAccountOnScreen(boolean showFullLabel) {
        // Rebuilds the to row and its spoken description while the UI is active. The name and
        // balance come from the payee, and the row's label is replaced only when one was produced.
        if (isUiActive()) {
            StringBuilder a11yStr = new StringBuilder();
            a11yStr.append(getResources().getString(R.string.access_move_money_to_account) + "   ");

            if (getSelectedToAccount() != null) {
                // The label changes only when a name or nickname exists; otherwise the row is
                // left as it is.
                formattedAccountName = "";
                formattedAccountAmount = "";
                if ((getSelectedToAccount().getNickName() != null) || (getSelectedToAccount().getName() != null)) {
                    formattedAccountName = AccountNameHelper.getPayeeLabel(getSelectedToAccount(), showFullLabel);
                    a11yStr.append(AccountNameHelper.getPayeeAccessibleLabel(getActivity(), getSelectedToAccount()) + ". ");
                }

                if (getSelectedToAccount().getBalance() != null) {
                    // The balance is formatted from cents, and the same text goes into the row and
                    // the description.
                    formattedAccountAmount =
                            CurrencyFormat.formatCentsValue(Long.valueOf(getSelectedToAccount().getBalance().getAmountInCents()), false);
                    a11yStr.append(formattedAccountAmount + ". ");
                }

                if (!TextUtils.isEmpty(formattedAccountName)) {
                    spinnerSelectToAccount.setNameAndDescription(formattedAccountName, getFormattedToAmount());
                }
                if (formattedAccountNumber != null && !formattedAccountNumber.isEmpty()) {
                    spinnerSelectToAccount.setNameInfo(formattedAccountNumber);
                }
                setIsModified(true);
                a11yStr.append(getResources().getString(R.string.access_double_tap_change));

            } else {
                a11yStr.append(getResources().getString(R.string.access_double_tap_select));
            }
            spinnerSelectToAccount.setContentDescription(a11yStr);
        }
    }

    /**
     * Gets formatted to amount.
     *
     * @return the formatted to amount
     */
    protected String getFormattedToAmount() {
        return formattedAccountAmount;
    }

    /**
     * Populate selected from account on screen.
     */
    protected void populateSelectedFromAccountOnScreen() {
        // Mirrors the to version for the source account. The row shows the short label and the
        // cents-formatted balance, while the spoken text uses the long label and dollar
        // formatting.
        if (isUiActive()) {

            StringBuilder a11yStr = new StringBuilder();

            a11yStr.append(getString(R.string.access_move_money_from_account)).append("    ");

            if (selectedFromAccount != null) {
                if ((selectedFromAccount.getName() != null) || (selectedFromAccount.getNickName() != null)) {
                    formattedAccountName = AccountNameHelper.getAccountLabel(selectedFromAccount);
                    a11yStr.append(AccountNameHelper.getAccountLabel(getActivity(), selectedFromAccount, true)).append(". ");
                }

                if (selectedFromAccount.getBalance() != null) {
                    formattedAccountAmount =
                            CurrencyFormat.formatCentsValue(Long.valueOf(selectedFromAccount.getBalance().getAmountInCents()), false);
                    a11yStr.append(CurrencyFormat.formatDollars(getActivity(), selectedFromAccount.getBalance())).append(". ");
                }

                if (!TextUtils.isEmpty(formattedAccountName)) {
                    spinnerSelectFromAccount.setNameAndDescription(formattedAccountName, formattedAccountAmount);
                }
                setIsModified(true);
                a11yStr.append(getResources().getString(R.string.access_double_tap_change));

            } else {
                a11yStr.append(getResources().getString(R.string.access_double_tap_select));
            }

            spinnerSelectFromAccount.setContentDescription(a11yStr);
        }
    }

    /**
     * Determine frequency visibility.
     */
    protected void determineFrequencyVisibility() {
        // ONCE allows today as the start and hides the repeat rows. A repeating frequency needs a
        // start of tomorrow or later, so an earlier start moves to tomorrow and minUntilDate is
        // raised to tomorrow at least. A transfer starting today that switches to a repeat gets
        // tomorrow for both limits.
        if (selectedFrequencyPosition == FrequencyListEnum.ONCE) {
            minWhenDate = today;

            showFieldsUntilTimes(false);

        } else {
            if (selectedWhenDate.before(tomorrow)) {
                setWhenDate(tomorrow);

            }
            String dateStr = dateString(selectedWhenDate);
            minWhenDate = tomorrow;
            if (minUntilDate.before(tomorrow)) minUntilDate = tomorrow;
            showFieldsUntilTimes(true);
        }
        // maxWhenDate is recomputed from today on every call.
        maxWhenDate = FrequencyHelper.addYears(today, 3);
    }

    /**
     * Opens the add-payee screen. Called from the to picker's positive button when atMaxPayees is
     * false.
     */
    protected abstract void showAddPayeeFragment();

    /**
     * On continue clicked.
     */
    @OnClick(R.id.continue_btn)
    protected void continueClicked() {

        // The base handling only clears the amount field's focus.
        compoundEditAmount.clearFocus();
    }

    /**
     * Gets currency type.
     *
     * @return the currency type
     */
    public String getCurrencyType() {
        // The currency chosen in the amount field's selector, whose options
        // initializeCurrencySpinner loads.
        return compoundEditAmount.getCurrency();
    }

    /**
     * Gets date format.
     *
     * @return the date format
     */
    protected SimpleDateFormat getDateFormat() {
        // Builds a new formatter on each call from the send_money_date_format pattern, in the
        // default locale.
        return new SimpleDateFormat(getResources()
                .getString(R.string.send_money_date_format));
    }

    /**
     * Sets max amount to transfer.
     *
     * @param maxAmountToTransfer the max amount to transfer
     */
    public void setMaxAmountToTransfer(long maxAmountToTransfer) {
        this.maxAmountToTransfer = maxAmountToTransfer;
    }

    @OnClick(R.id.selectNoOfTimes)
    void onNoOfTimesClicked() {
        // A tap on the count row only marks the form modified; the view binder delivers it through
        // a debounced listener.
        setIsModified(true);
    }

    protected abstract void showAddPayeeDialog();

    /**
     * Passed to setDecimalPlaces on the amount field in onViewCreated.
     */
    protected abstract int getAmountFilterLength();

    /**
     * Returns the entry in the loaded list that matches the newly added payee; handleSuccess makes
     * the result selectedToAccount.
     */
    protected abstract Payee findAddedPayeeInResult(Payee payeeToFind, PayeeListMessage payeeList);

    /**
     * The type Move money until date set listener.
     */
    class MoneyTransferUntilDateSetListener implements android.app.DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

            // The count flag is cleared first, so the count rewritten by
            // updateNumberOfTimesUsingUntil does not recalculate the until date. The picked day
            // keeps the current time of day.
            enableNumberOfTimesCalculation = false;
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setUntilDate(cal.getTime());
            updateNumberOfTimesUsingUntil();
            UtilsAccessibility.sendLongDelayedAccessibilityEvent(selectUntil);
        }
    }

    /**
     * The type Move money when date set listener.
     */
    class MoneyTransferWhenDateSetListener implements android.app.DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

            // Sets the start date through the clamping in setWhenDate, then derives the until date
            // again from the existing count.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setWhenDate(cal.getTime());
            updateUntilUsingNumberOfTime();
            UtilsAccessibility.sendLongDelayedAccessibilityEvent(selectWhen);
        }
    }

    /**
     * The Account list dismiss listener.
     */
    public class AccountListDismissListener implements DialogInterface.OnClickListener {
        /**
         * The List type.
         */
        public String listType = "";

        /**
         * Instantiates a new Account list dismiss listener.
         *
         * @param type the type
         */
        public AccountListDismissListener(String type) {

            this.listType = type;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {


        // For TO, the positive button means adding a payee, or an error at the payee limit; any
        // other button takes the picker's selection. FROM always takes the selection, so a null
        // there clears the source account. The continue button is rechecked in every case.
        if (listType.equals("TO")) {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                if (atMaxPayees) {
                    showErrorOverlay(R.string.manage_payees_error_max_payees);
                }
                else {
                    showAddPayeeFragment();
                }
            }
            else {

                // A null selection clears the payee and leaves the row as it was drawn.
                selectedToAccount = toAccountDialogFragment.getSelectedAccount();
                if (selectedToAccount != null) {
                    setSelectedToAccount(selectedToAccount);
                }

                if (getSelectedToAccount() != null) {
                    populateSelectedToAccountOnScreen();

                    showCurrencySpinner();
                }
            }
            UtilsAccessibility.sendLongDelayedAccessibilityEvent(spinnerSelectToAccount);
        } else if (listType.equals("FROM")) {
            selectedFromAccount = fromAccountDialogFragment.getSelectedAccount();
            if (selectedFromAccount != null) {
                populateSelectedFromAccountOnScreen();

                showCurrencySpinner();
            }
            UtilsAccessibility.sendLongDelayedAccessibilityEvent(spinnerSelectFromAccount);
        }
        validateContinueButton();
    }
}

    /**
     * The type Payee list service completion handler.
     */
    public class PayeeListServiceCompletionHandler extends ServiceCompletionHandlerImpl {

    /**
     * Instantiates a new Payee list service completion handler.
     */
    public PayeeListServiceCompletionHandler() {
        super(BaseMoveMoneyFragment.this);
    }

    @Override
    public final void showMobilizerError(BaseMessage message) {

        // Partial data is handled as a normal load. UNKNOWN_ERROR shows its mapped message with a
        // retry button, and any other code shows the general fetch error. onComplete runs in each
        // branch.
        PayeeListMessage act = (PayeeListMessage) message;

        if(act.getStatusCode().equals(MobilizerStatusCodes.PARTIAL_DATA_RETURNED.toString()))
        {
            onPayeeListLoaded(act);
        }
        else if(act.getStatusCode().equals(MobilizerStatusCodes.UNKNOWN_ERROR.toString()))
        {
            String message1 = getString(StatusCodes.getErrorMessageIdFromString(act.getStatusCode()));
                showErrorOverlay(act.getStatusCode(),
                         message1,
                        R.string.try_again, fragment_money_transfer_fl, BaseMoveMoneyFragment
                                .this).show();
        }
        else {
            showErrorOverlay(R.string.move_money_accounts_fetch_error);
        }

        onComplete();
    }

    @Override
    public final void handleSuccess(BaseMessage message) {
        // After an added payee, its match becomes the selection and the passed to key is dropped,
        // so onPayeeListLoaded cannot replace it. A list of 98 or more payees sets atMaxPayees,
        // and the form is then marked unmodified.
        PayeeListMessage act = (PayeeListMessage) message;

        // Check if we added a payee
        if(addedPayee != null) {

            selectedToAccount = findAddedPayeeInResult(addedPayee, act);
            toPassedArgAccountNumber = null;
            // Reset available
            addedPayee = null;
        }

        onPayeeListLoaded(act);
        if (act.getPayeeList().size() >= 98) {
            atMaxPayees = true;
        }
        setIsModified(false);
    }

    @Override
    public final void showServiceError(ServiceError e) {
        // While the UI is inactive, both the overlay and onComplete are skipped.
        if (isUiActive()) {
            String errorMessage = getString(StatusCodes.getStatusMessageId((ResponseStatusCode) e.statusCode));
            showErrorOverlay(errorMessage, R.string.try_again, fragment_money_transfer_fl,
                    BaseMoveMoneyFragment.this).show();

            onComplete();
        }
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        // Hides the loading spinner shown by loadAccountList or onErrorOverlayClicked once the
        // base completion has run.
        getParentActivity().hideLoadingSpinner();
    }
}

    /**
     * Sets selected to account.
     *
     * @param selectedToAccount the selected to account
     */
    public void setSelectedToAccount(Payee selectedToAccount) {
        this.selectedToAccount = selectedToAccount;
    }

    /**
     * Is broken samsung device boolean.
     *
     * @return the boolean
     */
    public static boolean isBrokenSamsungDevice() {
        // Compares the manufacturer name without regard to case and accepts API levels 21 to 22
        // only.
        return Build.MANUFACTURER.equalsIgnoreCase("samsung") &&
                isBetweenAndroidVersions(
                        Build.VERSION_CODES.LOLLIPOP, Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    private static boolean isBetweenAndroidVersions(int lowerBound, int upperBound) {
        // Both bounds are inclusive.
        return Build.VERSION.SDK_INT >= lowerBound &&
                Build.VERSION.SDK_INT <= upperBound;
    }
}
