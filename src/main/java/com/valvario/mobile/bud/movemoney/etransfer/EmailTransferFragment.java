/*
 * Drives the first step of an e-transfer. It picks a recipient and a source account from the
 * loaded payee list, fetches the recipient's contact details, offers notification choices based on
 * which contacts exist, and checks the amount and message before moving to confirmation. A
 * recipient can also arrive through the arguments or a payee-added event; when its identifiers are
 * incomplete, it is matched by nickname against the list and confirmed one candidate at a time by
 * fetching details. The fields selectedToAccount, selectedPayeeDetail and the notification choice
 * are shared by the list dialog, the service callbacks and onResume. mSavePayee decides whether
 * continue runs a fee lookup or a transaction validation.
 */
package com.valvario.mobile.bud.movemoney.etransfer;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import butterknife.Bind;

import com.valvario.mobile.bud.EventBusEvents.PayeeAddedEvent;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.CompoundEditSpinnerDropdown;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.common.RBCTextWatcher;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.manage_payees.e_transfer.ETransferPayeeAddFragment;
import com.valvario.mobile.bud.movemoney.common.AccountNameHelper;
import com.valvario.mobile.bud.movemoney.common.BaseMoveMoneyFragment;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.financialtransaction.FinancialFunctionType;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.FetchETransferPayee.FetchETransferPayeeMessage;
import com.valvario.mobile.webservices.service.FetchETransferPayee.FetchETransferPayeeService;
import com.valvario.mobile.webservices.service.PayeeList.PayeeListMessage;
import com.valvario.mobile.webservices.service.PayeeList.PayeeListService;
import com.valvario.mobile.webservices.service.SendETransfer.GetFeeService;
import com.valvario.mobile.webservices.service.ValidateTransaction.ValidateTransactionMessage;
import com.valvario.mobile.webservices.service.ValidateTransaction.ValidateTransactionService;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Email transfer fragment - Allows user to send money via e-Transfer.
 * Money is sent from a Canadian account to a recipient, who gets notified
 * by email, text message or both.
 */
@SuppressWarnings("ConstantConditions")
@FragmentContentView(viewId = R.layout.fragment_money_transfer)
public class EmailTransferFragment extends BaseMoveMoneyFragment {
    /**
     * 9,999,999 cents is 99,999.99 dollars. It is handed to the base class in onViewCreated and
     * checked again in validateAmountValue.
     */
    public static final long MAX_AMOUNT_IN_CENTS = 9999999L;
    /**
     * Display labels for the notification choices; populateNotifySpinner resolves them with
     * getString each time it builds the choices.
     */
    @StringRes
    protected static Integer emailResId = R.string.manage_payees_notif_email;
    @StringRes
    protected static Integer mobileResId = R.string.manage_payees_notif_mobile;
    @StringRes
    protected static Integer bothResId = R.string.manage_payees_notif_both;
    /**
     * Returned by getAmountFilterLength as the filter length for the amount input.
     */
    public static final int MAX_AMOUNT_CHARS = 5;
    public static final String TAG = "EmailTransferStep1";
    /**
     * Argument key for a serialized ETransferPayee that preselects the recipient; read in
     * extractArgs.
     */
    public static final String EXTRA_SELECTED_E_TRANSFER_PAYEE = "ETRANSFERPAYEE_KEY";
    public static final String SHOW_PAYEE_SAVE_SWITCH = "show_payee_save_switch";
    /**
     * Maps each shown notification label to the code sent with the transfer ("SMS", "EMail" or
     * "Both"). Insertion order is the spinner order.
     */
    protected LinkedHashMap<String, String> notifySpinnerItems = new LinkedHashMap<>();
    protected ArrayAdapter<String> notifySpinnerAdapter;
    @Bind(R.id.editTextCountMessage)
    protected transient CompoundEditInput messageEditTextCount;
    @Bind(R.id.interac_imageView)
    protected transient ImageView interac_imageView;
    /**
     * Notification dropdown, found by id in switchToETransferUI rather than bound by the binder.
     */
    private transient CompoundEditSpinnerDropdown mCompoundEditSpinnerDropdown;
    /**
     * Full details of the chosen recipient, with list identifiers copied in. It is null until a
     * fetch or a passed-in payee supplies it, and getIsValid requires it.
     */
    private ETransferPayee selectedPayeeDetail;
    /**
     * Recipient handed in by the arguments or a payee-added event, still to be resolved against
     * the payee list.
     */
    private ETransferPayee payeeDetailFromPayeeManage;
    /**
     * Label of the chosen notification option, used as the key into notifySpinnerItems. The index
     * below restores the spinner position.
     */
    private transient String selectedNotifyItem;
    private int selectedNotifyItemIndex;
    /**
     * When true, continue validates the transaction with the recipient details; when false, only
     * the fee service runs. Only payeeAdded with an existing payee sets it false.
     */
    @InstanceState
    private boolean mSavePayee=true;


    /**
     * Keeps the caller's bundle so extractArgs can read the preselected payee key from it.
     */
    public static EmailTransferFragment getNewInstance(Bundle arguments) {

        final EmailTransferFragment emailTransferFragment = new EmailTransferFragment();

        emailTransferFragment.setArguments(arguments);

        return emailTransferFragment;
    }

    /**
     * An empty bundle keeps getArguments() non-null for the clear() in continueClicked, and
     * extractArgs treats it as having no arguments.
     */
    public static EmailTransferFragment getNewInstance() {
        final EmailTransferFragment emailTransferFragment = new EmailTransferFragment();
        Bundle arguments = new Bundle();
        emailTransferFragment.setArguments(arguments);
        return emailTransferFragment;
    }

    @Override
    protected int getAmountFilterLength() {
        return MAX_AMOUNT_CHARS;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        informationIcon.show(R.string.info_move_money_etransfer_new);

        // The cap goes to the base class; validateAmountValue also shows the cap-specific error
        // when it is exceeded.
        super.setMaxAmountToTransfer(MAX_AMOUNT_IN_CENTS);

        extractArgs();

        switchToETransferUI(view);

        // Each change to the message re-runs continue-button validation.
        messageEditTextCount.addTextWatcher(new RBCTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateContinueButton();
            }
        });

        // The TO list uses its own listener, which sends the positive button to adding a recipient
        // and clears cached details when the selection changes.
        toAccountDialogFragment.setOnClickListener(new EmailTransferAccountListDismissListener("TO"));
        toAccountDialogFragment.setAddButtonText(getString(R.string.add_recipient));
        toAccountDialogFragment.setBottomLayoutVisibility(View.GONE);

    }


    @Override
    public void extractArgs() {
        Bundle args = getArguments();
        // An empty bundle, such as after continueClicked clears it, skips both the base extraction
        // and the payee key, so a recreated view does not reapply the preselected recipient.
        if (args != null && args.size() > 0) {
            super.extractArgs();
            if (args.containsKey(EXTRA_SELECTED_E_TRANSFER_PAYEE)) {
                payeeDetailFromPayeeManage = (ETransferPayee) args.getSerializable(EXTRA_SELECTED_E_TRANSFER_PAYEE);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-shows the last chosen notification label and the recipient when the fragment resumes.
        if (mCompoundEditSpinnerDropdown != null && selectedNotifyItem != null) {
            mCompoundEditSpinnerDropdown.setNameAndDescription(selectedNotifyItem, null);
        }
        if (selectedToAccount != null || selectedPayeeDetail != null) {
            populateSelectedToAccountOnScreen();
        }
    }

    /**
     * Changes the Functionality of the view to move money as e transfer
     *
     * @param view the fragment's root view
     */
    private void switchToETransferUI(final View view) {

        setTitle(R.string.transaction_movemoney_title);
        moveMoneySubTitleTextView.setText(Html.fromHtml(getResources().getString(R.string.email_transfer)));
        moveMoneySubTitleTextView.setVisibility(View.VISIBLE);
        // This flow shows the notification dropdown, message and image, and hides the shared
        // layout's date, frequency and repeat controls.
        mCompoundEditSpinnerDropdown = (CompoundEditSpinnerDropdown) view.findViewById(R.id.notifyByLoadingSpinner);

        selectWhen.setVisibility(View.GONE);


        selectFrequency.setVisibility(View.GONE);
        selectNumberOfTimes.setVisibility(View.GONE);

        mCompoundEditSpinnerDropdown.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.VISIBLE);
        interac_imageView.setVisibility(View.VISIBLE);

    }

    /**
     * Returns -1 when either email is missing, 1 when both are equal and 0 when they differ;
     * isSamePayees treats -1 as "not comparable".
     */
    private int checkEmail(String selectedPayeeEmail, String matchingPayeeEmailAddress) {
        if (selectedPayeeEmail == null || matchingPayeeEmailAddress == null)
            return -1;
        else if (selectedPayeeEmail.equals(matchingPayeeEmailAddress))
            return 1;
        return 0;
    }

    /**
     * Same three-way result as checkEmail, for mobile numbers.
     */
    private int checkMobile(String selectedmobileNumber, String matchingPayeMobileNumber) {
        if (selectedmobileNumber == null || matchingPayeMobileNumber == null)
            return -1;
        else if (selectedmobileNumber.equals(matchingPayeMobileNumber))
            return 1;
        return 0;
    }

    /**
     * Payees match when every contact present on both sides is equal. Example: equal emails with a
     * mobile missing give 1 and -1, so true; equal emails with differing mobiles give 1 and 0, so
     * false; with no contact comparable the result is false.
     */
    private boolean isSamePayees(ETransferPayee selectedPayee, ETransferPayee newPayee) {
        int emailMatch = checkEmail(selectedPayee.getEmail(), newPayee.getEmail());
        int mobileMatch = checkMobile(selectedPayee.getMobileNumber(), newPayee.getMobileNumber());
        if (emailMatch != -1 && mobileMatch != -1)
            return (mobileMatch == 1 && emailMatch == 1) ? true : false;
        else if (emailMatch == -1)
            return (mobileMatch == 1) ? true : false;
        else if (mobileMatch == -1)
            return (emailMatch == 1) ? true : false;
        return false;
    }

    /**
     * True only when all five identifiers are present. In that case checkAddedPayee uses the payee
     * directly, without a fetch.
     */
    private boolean checkPayeeHasAllData(ETransferPayee e_payee) {
        return !(e_payee.getPayeeId() == null || e_payee.getAccountNumber() == null || e_payee.getBranchId() == null || e_payee.getCustomerPayeeId() == null || e_payee.getPayee().getNickName() == null);
    }

    /**
     * Keeps list entries whose nickname equals the payee's, in list order. When the payee's
     * nickname is empty, entries with an empty nickname match instead.
     */
    private ArrayList<Payee> getMatchedPayeeItems(ArrayList<Payee> fromList, ETransferPayee e_payee) {
        ArrayList<Payee> matchedPayee = new ArrayList<Payee>();
        String selectedNickName = e_payee.getPayee().getNickName();
        String payeeNickName = null;
        for (int index = 0; index < fromList.size(); index++) {
            payeeNickName = fromList.get(index).getNickName();
            if (!TextUtils.isEmpty(selectedNickName)) {
                if (selectedNickName.equals(payeeNickName)) {
                    matchedPayee.add(fromList.get(index));
                }
            } else if (TextUtils.isEmpty(selectedNickName) && TextUtils.isEmpty(payeeNickName))
                matchedPayee.add(fromList.get(index));
        }
        return matchedPayee;
    }

    /**
     * Fetches details for the candidate at index. If they match payeeDetailFromPayeeManage, that
     * entry becomes the selection; otherwise the method calls itself for the next index, so
     * fetches run one after another. Example: with three candidates where only the third matches,
     * indexes 0, 1 and 2 are fetched in turn.
     */
    private void checkPayeeDetailMatch(final ArrayList<Payee> matchedPayee, final int index) {
        final int nextIndex = index + 1;
        ServiceCompletionHandlerImpl sc = new ServiceCompletionHandlerImpl(this) {
            @Override
            public void showMobilizerError(BaseMessage baseMessage) {
                // Any failure ends the search and clears the chosen details without trying further
                // candidates.
                selectedPayeeDetail = null;
                getParentActivity().hideLoadingSpinner();
            }

            @Override
            public void handleSuccess(BaseMessage baseMessage) {
                FetchETransferPayeeMessage sendETransferMessage = (FetchETransferPayeeMessage) baseMessage;
                ETransferPayee payee = sendETransferMessage.getETransferPayee();
                if (isSamePayees(payee, payeeDetailFromPayeeManage)) {
                    // The fetched details lack list identifiers, so they are copied from the
                    // matched entry before it is shown as selected.
                    selectedToAccount = matchedPayee.get(index);
                    selectedPayeeDetail = sendETransferMessage.getETransferPayee();
                    selectedPayeeDetail.setPayeeId(selectedToAccount.getPayeeId());
                    selectedPayeeDetail.setAccountNumber(selectedToAccount.getAccountNumber());
                    selectedPayeeDetail.setBranchId(selectedToAccount.getBranch());
                    selectedPayeeDetail.setCustomerPayeeId(selectedToAccount.getCustomerPayeeId());
                    selectedPayeeDetail.setPayee(selectedToAccount);
                    toAccountDialogFragment.setSelectedAccount(selectedToAccount);
                    populateAccountNameAndPayeeDetail(selectedToAccount.getNickName(), selectedPayeeDetail);
                } else if (nextIndex < matchedPayee.size())
                    checkPayeeDetailMatch(matchedPayee, nextIndex);
                else
                    getParentActivity().hideLoadingSpinner();
            }

            @Override
            public void onComplete() {
                // Runs after each fetch, so continue is re-evaluated even while the search moves
                // on.
                validateContinueButton();
            }

            @Override
            public void showServiceError(ServiceError error) {
                selectedPayeeDetail = null;
                getParentActivity().hideLoadingSpinner();
            }
        };
        // An empty candidate list ends the search at once and hides the spinner that
        // checkAddedPayee showed.
        if (matchedPayee != null && matchedPayee.size() > 0)
            new FetchETransferPayeeService(getActivity())
                    .runAsync(matchedPayee.get(index), sc);
        else
            getParentActivity().hideLoadingSpinner();
    }

    /**
     * The loading spinner is shown here and hidden in populateAccountNameAndPayeeDetail. If no
     * candidate matches, checkPayeeDetailMatch hides it.
     */
    private void checkAddedPayee(ArrayList<Payee> list) {
        // Acts only when a recipient was passed in. Complete identifiers skip the nickname search.
        if (payeeDetailFromPayeeManage != null) {
            getParentActivity().showLoadingSpinner();
            if (checkPayeeHasAllData(payeeDetailFromPayeeManage)) {
                selectedPayeeDetail = payeeDetailFromPayeeManage;
                populateAccountNameAndPayeeDetail(selectedPayeeDetail.getPayee().getNickName(), selectedPayeeDetail);
            } else {
                ArrayList<Payee> matchedPayeeItems = getMatchedPayeeItems(list, payeeDetailFromPayeeManage);
                checkPayeeDetailMatch(matchedPayeeItems, 0);
            }
        }
    }

    @Override
    protected void onPayeeListLoaded(PayeeListMessage result) {
        // Recipients come from the e-transfer payee list and source accounts from the Canadian DDA
        // list.
        ArrayList<Payee> toAccountOptions = new ArrayList<Payee>(result.getETransferPayeeList());
        ArrayList arrayList = new ArrayList<>(result.getAccountListCanadianDDA());
        if (toAccountOptions.size() != 0) {
            setToAccounts(toAccountOptions);
            // Matching the passed-in recipient needs the list, so it runs after setToAccounts and
            // only when the list is non-empty.
            checkAddedPayee(toAccountOptions);
        }
        if (arrayList.size() != 0) {
            setFromAccounts(arrayList);
        } else {
            // With no eligible source account, an error overlay replaces the form.
            showErrorOverlay(R.string.send_money_between_own_no_eligible_accounts);
        }

        // The base handler runs after both lists are set.
        super.onPayeeListLoaded(result);

    }

    @Override
    protected void showAddPayeeDialog() {
        // The message is HTML with a color value formatted into it; the supplied action opens the
        // add-payee screen.
        DialogFactory
                .createDialog(getContext(),
                        getContext().getString(R.string.add_payee_dialog_title),
                        Html.fromHtml(
                                String.format(getContext().getString(R.string.add_first_recipient_msg_html), ContextCompat.getColor(getContext(), R.color.email_transfer_towhom_dialog_text))
                        ),
                        null, new IButtonAction() {
                            @Override
                            public void performAction() {
                                showAddPayeeFragment();
                            }
                        }, getActivity().getString(R.string.cancel), getActivity().getString(R.string.add_recipient), "").show();

    }

    @Override
    protected void showAddPayeeFragment() {
        // At the payee limit, an error overlay is shown instead of the add screen.
        if (atMaxPayees) {
            showErrorOverlay(R.string.manage_payees_error_max_payees);
        } else if (!atMaxPayees) {
            replaceFragment(FlowFragment.getNewInstance(ETransferPayeeAddFragment.class, ETransferPayeeAddFragment.getArgs(false)));
        }
    }

    /**
     * Builds the recipient summary: the recipient's name (or a generic label),
     * followed by the email address and/or mobile number, separated by line breaks.
     *
     * @param notificationType Email or text
     * @return The Name of user or generic name of the user, their email address and phone number
     */
    private String getReceiverInfo(String notificationType) {
        // Example: for nickname N, with the type equal to getString(R.string.email) and an email
        // present, the result is N, a newline, then the email.
        StringBuilder returnString = new StringBuilder();

        String selectedRecipient = "";

        // The list entry's nickname takes precedence over the first name from the details.
        if (selectedToAccount != null) {
            selectedRecipient = selectedToAccount.getNickName();
        } else if (selectedPayeeDetail != null) {
            selectedRecipient = selectedPayeeDetail.getFirstName();
        }

        //Add user name or generic name if user name is not provided
        if (!TextUtils.isEmpty(selectedRecipient)) {
            returnString.append(selectedRecipient);
        } else {
            returnString.append(getResources().getString(R.string.manage_payees_interac_etransfer));
        }

        returnString.append("\n");

        // Without details, only the name line and its newline are returned.
        if (selectedPayeeDetail != null) {
            if (notificationType.equals(getString(R.string.email)) && !TextUtils.isEmpty(selectedPayeeDetail.getEmail()))
                returnString.append(selectedPayeeDetail.getEmail());
            else if (notificationType.equals(getString(R.string.mobile)) && !TextUtils.isEmpty(selectedPayeeDetail.getMobileNumber()))
                returnString.append(selectedPayeeDetail.getMobileNumber());
            else {
                returnString.append(selectedPayeeDetail.getEmail());
                returnString.append("\n");
                returnString.append(selectedPayeeDetail.getMobileNumber());
            }

        }

        return returnString.toString();
    }

    /**
     * Validates the amount value and returns true/false depending on whether the value is valid.
     *
     * @return True iff the amount is valid.
     */
    @Override
    protected boolean validateAmountValue() {

        // The base check runs first; the cap can only turn a valid result invalid. Example:
        // 10,000,000 cents against a 9,999,999 cap shows the max-amount error with the cap
        // formatted by CurrencyFormat.formatCents. A cap of -1 skips this check.
        boolean validAmount = super.validateAmountValue();
        long amount = compoundEditAmount.getAmount();
        if (maxAmountToTransfer != -1L && amount > maxAmountToTransfer) {
            final DollarAmount dollarAmount = new DollarAmount("" + maxAmountToTransfer, Boolean.valueOf(true));
            compoundEditAmount.setErrorMessage(String.format(getString(R.string.transfer_funds_max_amount_error), CurrencyFormat.formatCents(dollarAmount)));
            compoundEditAmount.setErrorVisible(true);
            validAmount = false;
        }

        return validAmount;
    }

    @Override
    protected Payee findAddedPayeeInResult(Payee addedPayee, PayeeListMessage result) {
        // Always returns null in this fragment.
        return null;
    }

    /**
     * Validates the entered amount and message, then moves on to the confirmation screen
     */
    @Override
    protected void continueClicked() {
        super.continueClicked();
        // After clearing, a later extractArgs finds an empty bundle and does not reapply the
        // passed-in recipient.
        getArguments().clear();
        if (validateAmountValue() && messageEditTextCount.validate()) {
            //Convert the amount into DollarAmount Object
            da = new DollarAmount(compoundEditAmount.getAmount() + "", "CAD");
            // Continue stays blocked until the service callback unblocks it.
            blockUI(true, continueButton);
            if (!mSavePayee) {
                // Without saving, only the fee service runs, and confirmation gets a null fee;
                // navigation happens only on success.
                new GetFeeService(getParentActivity()).runAsync(new ServiceCompletionHandler() {
                    @Override
                    public void complete(Object result, ServiceError error) {
                        // The UI is unblocked whether or not the fee service succeeds.
                        if (error == null) {
                            goToConfirmation(null);
                        }
                        blockUI(false, continueButton);

                    }
                });
            } else {

                // Otherwise the transfer is validated for the source account and recipient
                // details, and the fee from the response goes to confirmation; onComplete unblocks
                // continue.
                ValidateTransactionService sendEMessageETransferService = new ValidateTransactionService(getActivity());
                sendEMessageETransferService.runAsync(selectedFromAccount, selectedPayeeDetail, FinancialFunctionType.MBSFunctionEMT, da,
                        new ServiceCompletionHandlerImpl(this) {
                            @Override
                            public void handleSuccess(BaseMessage baseMessage) {
                                ValidateTransactionMessage validateTxnMsg = (ValidateTransactionMessage) baseMessage;
                                DollarAmount dollarAmount = validateTxnMsg.getFee();
                                goToConfirmation(dollarAmount);
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                blockUI(false, continueButton);
                            }
                        });
            }
        }
    }

    /**
     * Navigates to the etransfer move money confirmation page
     */
    private void goToConfirmation(DollarAmount fee) {
        // Rows in order: From, To, Amount, Notify by, then Message only when one was entered.
        final ArrayList<ListItem> confirmationItems = new ArrayList<ListItem>();
        confirmationItems.add(ListItem.create(getResources().getString(R.string.move_money_from), selectedFromAccount.getName() + " (" + selectedFromAccount.getAccountNumber() + ")"));
        // The chosen notification label decides which contact lines follow the name in the To row.
        confirmationItems.add(ListItem.create(getResources().getString(R.string.move_money_to), getReceiverInfo(selectedNotifyItem)));
        confirmationItems.add(ListItem.create(getResources().getString(R.string.move_money_amount), CurrencyFormat.formatCents(da)));
        confirmationItems.add(ListItem.create(getResources().getString(R.string.notify_by), selectedNotifyItem));

        String etransferMessage = messageEditTextCount.getInputText();
        if (!TextUtils.isEmpty(etransferMessage)) {
            confirmationItems.add(ListItem.create(getResources().getString(R.string.message), etransferMessage));
        }

        //Use the confirmation info rows to configure the fragment via its factory method
        final EmailTransferConfirmationFragment confirmationFragment = EmailTransferConfirmationFragment.getNewInstance(confirmationItems, selectedFromAccount, da, messageEditTextCount.getInputText(), notifySpinnerItems.get(selectedNotifyItem), selectedPayeeDetail, fee, mSavePayee);
        //Navigate to the confirmation fragment
        replaceFragment(confirmationFragment);
    }

    /**
     * Offers mobile, then email, then both, each only when the needed contacts are present.
     * Example: both contacts give three labels mapped to SMS, EMail and Both; an email alone gives
     * one. A new map is built each call, so choices from a previous recipient are dropped.
     */
    protected void populateNotifySpinner(final ETransferPayee search) {
        final String emailString = getString(emailResId);
        final String smsString = getString(mobileResId);
        final String bothString = getString(bothResId);

        boolean email = false;
        boolean sms = false;

        notifySpinnerItems = new LinkedHashMap<>();

        if (!TextUtils.isEmpty(search.getEmail())) {
            email = true;
        }
        if (!TextUtils.isEmpty(search.getMobileNumber())) {
            sms = true;
        }
        if (sms) {
            notifySpinnerItems.put(smsString,
                    "SMS");

        }
        if (email) {
            notifySpinnerItems.put(emailString,
                    "EMail");
        }
        if (sms && email) {
            notifySpinnerItems.put(bothString,
                    "Both");
        }

        // The adapter is refilled only if setNotifyAdapter has already created it.
        if (notifySpinnerAdapter != null) {
            notifySpinnerAdapter.clear();
            notifySpinnerAdapter.addAll(notifySpinnerItems.keySet().toArray(new String[notifySpinnerItems.size()]));
        }

    }

    /**
     * Creates a fresh adapter, fills it through populateNotifySpinner and only then attaches it to
     * the dropdown.
     */
    public void setNotifyAdapter(ETransferPayee search) {
        notifySpinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.material_spinner_item);

        mCompoundEditSpinnerDropdown.setItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                // Stores the label and position, writes the matching code onto the chosen details,
                // then re-checks continue.
                selectedNotifyItem = (String) mCompoundEditSpinnerDropdown.getSpinner().getSelectedItem();
                selectedNotifyItemIndex = i;
                if (selectedPayeeDetail != null)
                    selectedPayeeDetail.setNotificationIndicator(notifySpinnerItems.get(selectedNotifyItem));

                validateContinueButton();
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {

            }
        });
        populateNotifySpinner(search);
        mCompoundEditSpinnerDropdown.setAdapter(notifySpinnerAdapter);

    }

    /**
     * @param mobileNumber the digits of a mobile number
     * @return the same digits, each followed by a space
     */
    private String getMobileNumberForAccessibility(String mobileNumber) {

        // Example: "123" becomes "1 2 3 ", with a trailing space.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mobileNumber.length(); i++) {
            sb.append(mobileNumber.charAt(i)).append(" ");
        }
        return sb.toString();
    }

    /**
     * @param accountName name of the receiver
     * @param accountDesc the email address and SMS address
     */
    protected void populateDataOnToAccountField(String accountName, String accountDesc) {

        // Skips the view updates when isUiActive() is false, since async service callbacks reach
        // this method.
        if(isUiActive()) {
            spinnerSelectToAccount.setNameAndDescription(accountName, null);
            spinnerSelectToAccount.setNameInfo(accountDesc);
        }
    }

    /**
     * Fetches details for selectedToAccount and copies its identifiers onto them before display;
     * name is shown as given. Failures clear the details, so getIsValid stays false.
     */
    private void getGetPayeeDetail(final Activity activity, final String name) {
        ServiceCompletionHandlerImpl sc = new ServiceCompletionHandlerImpl(this) {
            @Override
            public void showMobilizerError(BaseMessage baseMessage) {
                selectedPayeeDetail = null;
            }

            @Override
            public void handleSuccess(BaseMessage baseMessage) {
                FetchETransferPayeeMessage sendETransferMessage = (FetchETransferPayeeMessage) baseMessage;
                selectedPayeeDetail = sendETransferMessage.getETransferPayee();
                if (selectedToAccount != null) {
                    selectedPayeeDetail.setPayeeId(selectedToAccount.getPayeeId());
                    selectedPayeeDetail.setAccountNumber(selectedToAccount.getAccountNumber());
                    selectedPayeeDetail.setBranchId(selectedToAccount.getBranch());
                    selectedPayeeDetail.setCustomerPayeeId(selectedToAccount.getCustomerPayeeId());
                }
                populateAccountNameAndPayeeDetail(name, selectedPayeeDetail);
            }

            @Override
            public void onComplete() {
                validateContinueButton();
            }

            @Override
            public void showServiceError(ServiceError error) {
                selectedPayeeDetail = null;
            }
        };
        new FetchETransferPayeeService(getActivity()).runAsync(selectedToAccount, sc);
    }

    /**
     * Contact text is built from selectedPayeeDetail, not from payee, so that field must be set
     * first; payee feeds the notification choices. Example: email e and mobile m give "e\nm". Ends
     * by hiding the loading spinner that checkAddedPayee showed.
     */
    private void populateAccountNameAndPayeeDetail(String name, ETransferPayee payee) {

        final StringBuffer contactDetailInfo = new StringBuffer();
        final String emailTemp = selectedPayeeDetail.getEmail();
        String mobileNumberTemp;
        if (!TextUtils.isEmpty(emailTemp))
            contactDetailInfo.append(emailTemp);
        if (!TextUtils.isEmpty(selectedPayeeDetail.getMobileNumber())) {
            if (!TextUtils.isEmpty(emailTemp))
                contactDetailInfo.append("\n");
            mobileNumberTemp = selectedPayeeDetail.getMobileNumber();
            contactDetailInfo.append(mobileNumberTemp);
        }
        populateDataOnToAccountField(name, contactDetailInfo.toString());

        if (isUiActive()) {
            setNotifyAdapter(payee);
            setSpinnerDefaultSelection();
        }
        getParentActivity().hideLoadingSpinner();
    }

    public void setSpinnerDefaultSelection(){
        // Example: three choices select index 2 ("Both"), and a single choice selects index 0.
        if (notifySpinnerAdapter != null) {
            int count = notifySpinnerAdapter.getCount();
            if (count == 1)
                mCompoundEditSpinnerDropdown.getSpinner().setSelection(0);
            else
                mCompoundEditSpinnerDropdown.getSpinner().setSelection(count - 1);
        }
    }

    /**
     * Checks if the amount is the valid and that all the fields are entered
     *
     * @return true if the amount if valid false otherwise
     */
    @Override
    public boolean getIsValid() {
        validateAmount();
        // Continue needs fetched recipient details, a source account and a valid amount.
        return (selectedPayeeDetail != null &&
                selectedFromAccount != null
                && validateAmount());
    }


    /**
     * Populate the UI fields with the payee details and the account details
     */
    @Override
    protected void populateSelectedToAccountOnScreen() {
        // Uses the payee label when the entry has a name, falling back to the details' first name
        // when that label is empty.
        if (selectedToAccount != null || selectedPayeeDetail != null) {
            String name = null;
            if (selectedToAccount != null && selectedToAccount.getName() != null)
                name = AccountNameHelper.getPayeeLabel(selectedToAccount);
            if (selectedPayeeDetail != null) {
                populateAccountNameAndPayeeDetail((TextUtils.isEmpty(name)) ? selectedPayeeDetail.getFirstName() : name, selectedPayeeDetail);

                // The saved index is restored after populateAccountNameAndPayeeDetail, because
                // that call rebuilds the adapter and applies the default selection, which would
                // overwrite the user's choice.
                mCompoundEditSpinnerDropdown.getSpinner().setSelection(selectedNotifyItemIndex);
            } else getGetPayeeDetail(getActivity(), name);

            // Marks the form as changed.
            setIsModified(true);
        }

    }

    /**
     * Handles a newly added payee
     *
     * @param payee the event carrying the added payee
     */
    @Override
    public void payeeAdded(PayeeAddedEvent payee) {
        // An existing payee (isNew false) becomes the selection directly with mSavePayee false; a
        // new payee triggers a payee list reload with mSavePayee true.
        if (payee != null) {
            payeeDetailFromPayeeManage = (ETransferPayee) payee.payee;
            if(!payee.isNew){
                selectedPayeeDetail = payeeDetailFromPayeeManage;
                mSavePayee = payee.isNew;
                selectedToAccount = selectedPayeeDetail.getPayee();
            }else {
                PayeeListService payeeListService = new PayeeListService(getParentActivity());
                payeeListService.runAsync(new PayeeListServiceCompletionHandler());
                mSavePayee = true;
            }

        }
    }

    @Override
    public int getSafeNavigateDialogTitle() {
        return R.string.cancel_tx;
    }

    @Override
    public int getSafeNavigateDialogContent() {
        return R.string.cancel_etransfer_dialog_body;
    }

    /**
     * Handles dismissal of the account list dialogs; only the TO list has extra handling here.
     */
    private class EmailTransferAccountListDismissListener extends AccountListDismissListener {

        public EmailTransferAccountListDismissListener(String fromTo) {
            super(fromTo);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int selectedItem) {
            //Get which account list we clicked on (from/to)
            if (listType.equals("TO")) {
                //If they've clicked add payee
                if (selectedItem == DialogInterface.BUTTON_POSITIVE) {
                    showAddPayeeFragment();
                } else {
                    // Reference comparison: picking a different entry clears cached details and
                    // resets mSavePayee, so populateSelectedToAccountOnScreen fetches fresh
                    // details.
                    if (selectedToAccount != toAccountDialogFragment.getSelectedAccount()) {
                        selectedPayeeDetail = null;
                        mSavePayee = true;
                    }
                    selectedToAccount = toAccountDialogFragment.getSelectedAccount();
                    //Set the GUI with the new account data
                    if (selectedToAccount != null) {
                        //Bring the new account back to the UI
                        populateSelectedToAccountOnScreen();
                    }
                }
            }

            //validate and update the continue button
            continueButton.setEnabled(getIsValid());
        }
    }

}
