/*
 * Shows the detail rows for one payment-history entry, which arrives as the "payment" argument.
 * Non-ET payments are built straight from the Payment object. ET payments first fetch more details
 * through ETransferTransactionDetailService; its CompletionHandler stores the response, sets the
 * ButtonIndicator and calls loadETData. The footer with the edit/resend and cancel buttons is only
 * shown on the ET path, and those buttons open the edit or cancel flow using the stored response.
 * Request failures show a retry overlay inside frameLayout, and the parent activity's loading
 * spinner is hidden on completion, on error and on pause.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.DateUtils;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.common.controls.InformationIcon;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.common.AccountNameHelper;
import com.valvario.mobile.bud.movemoney.common.ConfirmationListControl;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.MobilizerStatusCodes;
import com.valvario.mobile.webservices.models.etransfer.ETransferDetails;
import com.valvario.mobile.webservices.models.payment.Payment;
import com.valvario.mobile.webservices.service.PaymentHistory.ETransferTransactionDetailMessage;
import com.valvario.mobile.webservices.service.PaymentHistory.ETransferTransactionDetailResponse;
import com.valvario.mobile.webservices.service.PaymentHistory.ETransferTransactionDetailService;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@FragmentContentView(viewId = R.layout.history_detail_fragment)
public class HistoryDetailFragment extends BaseFragment implements ErrorOverlayInterface {

    @Bind(R.id.historyDetailList)
    ConfirmationListControl historyDetailList;

    @Bind(R.id.frameLayout)
    FrameLayout frameLayout;

    /**
     * Button indicator ordinals: <br/>
     * 0 View details only - the transaction is read only.<br/>
     * 1 Edit, Cancel - the transaction can be edited or cancelled.<br/>
     * 2 Cancel - the transaction can only be cancelled.<br/>
     */
    enum ButtonIndicator {
        VIEW(0),
        EDIT_CANCEL(1),
        CANCEL(2);

        /**
         * Cached result of values() so that it can be accessed
         * as many times as needed without copying the array.
         */
        private static ButtonIndicator[] allValues = values();
        /**
         * Each code equals its constant's ordinal, so fromOrdinal and getCode agree.
         */
        private int code;

        ButtonIndicator(int code) {
            this.code = code;
        }

        public final int getCode() {
            return code;
        }
        /**
         * Indexes the cached array directly, so a server value of 2 gives CANCEL, and a value
         * outside 0 to 2 throws ArrayIndexOutOfBoundsException.
         */
        public static ButtonIndicator fromOrdinal(int n) { return allValues[n]; }
    }

    /**
     * Static, so every instance shares it; it is set again from the arguments each time a view is
     * created.
     */
    private static Payment paymentDetails;
    private SpinnerButton middleButton;
    private Button bottomButton;
    /**
     * Set only in handleSuccess, and read by both loadETData and createETDetailList, so it must be
     * assigned before either runs.
     */
    ButtonIndicator buttonIndicator;
    private InformationIcon informationIcon;
    Context context;
    private View footerView;
    private static ArrayList<ListItem> detailsListItems;
    /**
     * Kept on the instance, so when the view is recreated for the same fragment the details are
     * shown again without a new request.
     */
    private ETransferTransactionDetailResponse eTransferTransactionDetailResponse;


    /**
     * Sets no arguments, but onViewCreated reads the "payment" argument, so a caller must supply
     * it before the view is created.
     */
    public static HistoryDetailFragment getNewInstance() {
        HistoryDetailFragment frag = new HistoryDetailFragment();
        return frag;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title depends on the static list mode held by TransactionsFragment, not on this
        // payment.
        if (TransactionsFragment.VIEW_TYPE == PaymentHistoryEnum.PAYMENTS) {
            setTitle(getString(R.string.payment_history_details));
        } else {
            setTitle(getString(R.string.transaction_details));
        }

        // Inflated against the list for its layout params without attaching it; setFooter attaches
        // it, and it stays hidden unless the ET details load.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.baseconfirmation_footer, historyDetailList, false);
        historyDetailList.setFooter(footerView);
        footerView.setVisibility(View.GONE);

        // Must run before the payment type check below and before either load path, since both
        // read paymentDetails.
        getBundleExtras();

        // Both buttons are looked up before any data loads because loadETData changes their
        // visibility.
        middleButton = (SpinnerButton) footerView.findViewById(R.id.button_middle);
        middleButton.setButtonText(getString(R.string.history_edit_resend_button));
        middleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button1Clicked();
            }
        });

        bottomButton = (Button) footerView.findViewById(R.id.button_bottom);
        bottomButton.setText(getString(R.string.history_cancel_button));
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button2Clicked();
            }
        });

        // ET payments need a second request for their details; all other types show only what the
        // Payment already holds.
        if (paymentDetails.getPaymentType().equals("ET")) {
            if (eTransferTransactionDetailResponse == null) {
                getParentActivity().showLoadingSpinner();
                ETransferTransactionDetailService etService = new ETransferTransactionDetailService(getActivity());
                // The spinner shown above is hidden in CompletionHandler.onComplete, in the error
                // callbacks or in onPause.
                etService.runAsync(paymentDetails.getReferenceNumber(), new CompletionHandler());
            } else {
                loadETData();
            }
        } else {
            loadTPPData();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    private void getBundleExtras() {
        // The key matches the one HistoryListAdapter uses when it opens this fragment.
        paymentDetails = (Payment) getArguments().getSerializable("payment");
    }

    private void loadTPPData() {
        detailsListItems = createDetailList(paymentDetails);
        setRowItems(detailsListItems);
        // Adds the payee account number and the formatted source account number to the rows keyed
        // by the To and From labels, so setRowItems must have added those rows first; "1" is the
        // view type the ET rows use for secondary values.
        historyDetailList.addValueByKey(getResources().getString(R.string.transaction_label_to), paymentDetails.getPayee().getAccountNumber(), "1");
        historyDetailList.addValueByKey(getResources().getString(R.string.transaction_label_from), AccountNameHelper.formatAccountNumber(paymentDetails.getFromAccount().accountNumber, getContext()), "1");
    }

    @Override
    public void onErrorOverlayClicked(int buttonIndex) {
        getParentActivity().showLoadingSpinner();
        // reload the details
        ETransferTransactionDetailService etService = new ETransferTransactionDetailService(getActivity());
        etService.runAsync(paymentDetails.getReferenceNumber(), new CompletionHandler());
    }


    private void loadETData() {
        // All three are made visible first, so the switch only has to hide what the indicator
        // forbids.
        footerView.setVisibility(View.VISIBLE);
        middleButton.setVisibility(View.VISIBLE);
        bottomButton.setVisibility(View.VISIBLE);
        switch (buttonIndicator) {
            case VIEW:
                bottomButton.setVisibility(View.GONE);
                middleButton.setVisibility(View.GONE);
            // VIEW falls through to this case and so hides both buttons; CANCEL hides only the
            // edit button, and EDIT_CANCEL has no case, so it keeps both.
            case CANCEL:
                middleButton.setVisibility(View.GONE);
        }
        detailsListItems = createETDetailList(eTransferTransactionDetailResponse);
        setRowItems(detailsListItems);

        informationIcon = (InformationIcon) footerView.findViewById(R.id.informationIcon);
        // The icon keeps a reference to this fragment.
        informationIcon.fragment = this;
        informationIcon.show(R.string.info_move_money_etransfer_details);
    }

    /**
     * Turns the detail service's callbacks into UI updates on this fragment; each instance is made
     * per request.
     */
    private class CompletionHandler extends ServiceCompletionHandlerImpl {
        @Override
        public final void showMobilizerError(BaseMessage result) {

            ETransferTransactionDetailMessage message = (ETransferTransactionDetailMessage) result;

            /* error overlay when unknown error appear */
            if (message.getStatusCode().equals(MobilizerStatusCodes.UNKNOWN_ERROR.toString())) {
                // This fragment is passed as the overlay's listener, so the try-again button calls
                // onErrorOverlayClicked.
                showErrorOverlay(message.getStatusCode(), getString(StatusCodes.getErrorMessageIdFromString(message.getStatusCode())), R.string.try_again, frameLayout, HistoryDetailFragment.this).show();
                getParentActivity().hideLoadingSpinner();
            } else {
                // Every status other than UNKNOWN_ERROR is left to the base handler's default
                // display.
                super.showMobilizerError(message);
            }
        }

        @Override
        public final void handleSuccess(BaseMessage result) {
            ETransferTransactionDetailMessage message = (ETransferTransactionDetailMessage) result;

            // A null result adds nothing, though onComplete still hides the spinner.
            if (message != null) {
                eTransferTransactionDetailResponse = message.geteTransferTransactionDetailResponse();
                // The indicator is set before loadETData because both the button switch and the
                // expiry row depend on it.
                buttonIndicator = ButtonIndicator.fromOrdinal(eTransferTransactionDetailResponse.getButtonsIndicator());
                loadETData();
            }
        }

        /**
         * Creates a message handler bound to this fragment.
         */
        public CompletionHandler() {
            super(HistoryDetailFragment.this);
        }

        @Override
        public final void onComplete() {
            super.onComplete();
            getParentActivity().hideLoadingSpinner();
        }

        @Override
        public final void showServiceError(ServiceError error) {
            // Skips the overlay when the UI is not active, for example when the response comes
            // back after the user has left.
            if (isUiActive()) {
                showErrorOverlay(getString(StatusCodes.getStatusMessageId((ResponseStatusCode) error.statusCode)), R.string.try_again, frameLayout, HistoryDetailFragment.this).show();
                getParentActivity().hideLoadingSpinner();
            }
        }
    }

    /**
     * Builds the rows in a fixed order: From, To, Amount, Notify by, Source, Sent, Status, an
     * optional Expires, and Confirmation. Each row also gets a spoken description made of its
     * label and its values joined by ". ".
     */
    private ArrayList<ListItem> createETDetailList(ETransferTransactionDetailResponse response) {
        ArrayList<ListItem> pitems = new ArrayList<ListItem>();
        ETransferDetails details = response.geteTransferDetails();

        // Both dates arrive as text and are parsed with the "dd MMM yyyy" pattern in the Canadian
        // locale, then reformatted by DateUtils.
        Date parsedSentDate = Utils.parseDate("dd MMM yyyy", details.getSentDate().date, Locale.CANADA);
        Date parsedExpiryDate = Utils.parseDate("dd MMM yyyy", details.getExpiryDate().date, Locale.CANADA);

        HistoryKeysMappingHelper historyKeysMappingHelper = new HistoryKeysMappingHelper(getActivity());
        KeysMappingHelper keysMappingHelperHelper = new KeysMappingHelper(getActivity());
        String payeeNickName = details.geteTransferPayee().getFirstName();
        String payeeEmail = details.geteTransferPayee().getEmail();
        String mobileNumber = details.geteTransferPayee().getMobileNumber();
        DollarAmount amount = details.getAmount();
        String typeName = historyKeysMappingHelper.getAccountTypeLabel(details.getAccount().typeName);
        String fromAccountNumber = details.getAccount().accountNumber;
        String notificationType = historyKeysMappingHelper.getNotifyByText(details.geteTransferPayee().getNotificationIndicator().toLowerCase());
        String source = paymentDetails.getSource();
        String sentDate = DateUtils.formatDate(getResources(), parsedSentDate);
        String transactionStatus = historyKeysMappingHelper.getStatusText(details.getStatus());
        String expiresDate = DateUtils.formatDate(getResources(), parsedExpiryDate);
        String confirmationNumber = paymentDetails.getConfirmationNumber();

        List<String> valuesList = new ArrayList<>();
        List<String> viewTypesList = new ArrayList<>();
        // The To row always starts with the first name as view type "0"; the email and mobile
        // number, when present, follow as type "1" and are appended to the description, giving
        // "To. name. email. mobile".
        String contentDescp = getString(R.string.transaction_label_to) + ". " + payeeNickName;
        valuesList.add(payeeNickName);
        viewTypesList.add("0");
        if (payeeEmail != null) {
            valuesList.add(payeeEmail);
            contentDescp = contentDescp + ". " + payeeEmail;
            viewTypesList.add("1");
        }
        // An empty mobile string is skipped like a null one, while the email is only checked for
        // null.
        if (mobileNumber != null && !mobileNumber.equals("")) {
            valuesList.add(mobileNumber);
            contentDescp = contentDescp + ". " + mobileNumber;
            viewTypesList.add("1");
        }

        /** From account **/
        String contentDesc = getResources().getString(R.string.transaction_label_from) + ". " + typeName + " " +
                getActivity().getString(R.string.access_account_number) + " " + CurrencyFormat.spaceOutCharacters(AccountNameHelper.formatAccountNumber(fromAccountNumber, getContext()));
        // The From row holds two values: the account type label as type "0" and the formatted
        // account number as type "1".
        pitems.add(ListItem.create(getResources().getString(R.string.transaction_label_from),
                new ArrayList<>(Arrays.asList(typeName, AccountNameHelper.formatAccountNumber(fromAccountNumber, getContext()))),
                new ArrayList<>(Arrays.asList("0", "1")), contentDesc));

        /** To account **/
        pitems.add(ListItem.create(getResources().getString(R.string.transaction_label_to), valuesList, viewTypesList, contentDescp));
        /** Amount **/
        pitems.add(ListItem.create(getResources().getString(R.string.transaction_label_amount), CurrencyFormat.formatCents(new DollarAmount(String.valueOf(amount.getAmount()), false)),
                getResources().getString(R.string.transaction_label_amount) + ". " + CurrencyFormat.formatDollars(getActivity(), amount)));

        /** Notification type **/

        pitems.add(ListItem.create(getResources().getString(R.string.transaction_label_notify_by), notificationType,
                getResources().getString(R.string.transaction_label_notify_by) + ". " + notificationType));

        /** Source **/
        pitems.add(ListItem.create(getResources().getString(R.string.transaction_label_source), source,
                getResources().getString(R.string.transaction_label_source) + ". " + source));

        /** Date transaction was sent **/
        pitems.add(ListItem.create(getResources().getString(R.string.transaction_label_sent), sentDate, getResources().getString(R.string.transaction_label_sent) + ". " + sentDate));

        /** Transaction status **/
        pitems.add(ListItem.create(getResources().getString(R.string.transaction_label_status), transactionStatus, getResources().getString(R.string.transaction_label_status) + ". " + transactionStatus));

        /** Expiry date **/
        if (buttonIndicator == ButtonIndicator.EDIT_CANCEL) {
            // A status missing from statusKeys maps to "", which is not "failed", so the expiry
            // row is still added.
            String status = details.getStatus();
            String mappedStatus = keysMappingHelperHelper.statusKeys.containsKey(status) ? keysMappingHelperHelper.statusKeys.get(status) : "";
            if (!"failed".equalsIgnoreCase(mappedStatus)) {
                pitems.add(ListItem.create(getResources().getString(R.string.transaction_label_expires), expiresDate, getResources().getString(R.string.transaction_label_expires) + ". " + expiresDate));
            }
        }

        /** Confirmation number **/
        pitems.add(ListItem.create(getResources().getString(R.string.transaction_label_confirmation), confirmationNumber, getResources().getString(R.string.transaction_label_confirmation) + ". " + CurrencyFormat.spaceOutCharacters(confirmationNumber)));
        return pitems;
    }

    /**
     * Builds the non-ET rows from the Payment alone; From shows only the account type label, and
     * loadTPPData adds the account numbers afterwards.
     */
    private ArrayList<ListItem> createDetailList(Payment details) {
        ArrayList<ListItem> pitems = new ArrayList<ListItem>();

        HistoryKeysMappingHelper historyKeysMappingHelper = new HistoryKeysMappingHelper(getActivity());

        String payeeName = details.getPayee().getCompanyName();
        String amount = details.getPaymentAmount().getAmount();
        String typeName = historyKeysMappingHelper.getAccountTypeLabel(details.getFromAccount().typeName);
        String source = details.getSource();
        String paymentDate = DateUtils.formatDate(getResources(), details.getDate().date);
        // Every non-ET history entry is labelled with the same paid status, whatever the payment
        // holds.
        String status = getString(R.string.history_status_paid);
        String confirmationNumber = details.getConfirmationNumber();

        /** From account **/
        pitems.add(ListItem.create(getResources().getString(R.string.transaction_label_from), typeName, getResources().getString(R.string.transaction_label_from) + ". " + typeName));
        /** To account **/
        pitems.add(ListItem.create(getResources().getString(R.string.transaction_label_to), payeeName, getResources().getString(R.string.transaction_label_to) + ". " + payeeName));
        /** Amount **/
        pitems.add(ListItem.create(getResources().getString(R.string.transaction_label_amount), CurrencyFormat.formatCents(new DollarAmount(String.valueOf(amount), false)),
                getResources().getString(R.string.transaction_label_amount) + ". " + CurrencyFormat.formatDollars(getActivity(), new DollarAmount(String.valueOf(amount), false))));


        /** Source **/
        pitems.add(ListItem.create(getResources().getString(R.string.transaction_label_source), source, getResources().getString(R.string.transaction_label_source) + ". " + source));

        /** Payment date **/
        if (details.getDate().date != null)
            pitems.add(ListItem.create(getResources().getString(R.string.transaction_label_date), paymentDate, getResources().getString(R.string.transaction_label_date) + ". " + paymentDate));
        /** Transaction status **/
        pitems.add(ListItem.create(getResources().getString(R.string.transaction_label_status), status, getResources().getString(R.string.transaction_label_status) + ". " + status));
        /** Confirmation number **/
        pitems.add(ListItem.create(getResources().getString(R.string.transaction_label_confirmation), confirmationNumber, getResources().getString(R.string.transaction_label_confirmation) + ". " + confirmationNumber));
        return pitems;
    }

    /**
     * Only appends to the list control and never clears it, so each call adds rows after any
     * already shown.
     */
    public void setRowItems(ArrayList<ListItem> pitems) {
        for (ListItem item : pitems) {
            historyDetailList.addItem(item);
        }
    }

    /**
     * Reachable only after loadETData has shown the footer, so the response is already set; passes
     * the payee name and amount along with the full response to the edit-and-resend screen.
     */
    private void button1Clicked() {
        ArrayList<Pair<String, String>> detailsList = new ArrayList<>();
        ETransferDetails details = eTransferTransactionDetailResponse.geteTransferDetails();
        detailsList.add(new Pair<>(getResources().getString(R.string.transaction_label_to), details.geteTransferPayee().getFirstName()));
        detailsList.add(new Pair<>(getResources().getString(R.string.transaction_label_amount), CurrencyFormat.formatCents(new DollarAmount(String.valueOf(details.getAmount().getAmount()), false))));
        replaceFragment(EditAndResendETransferFragment.getNewInstance(eTransferTransactionDetailResponse, detailsList));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the spinner so a request still running does not leave it shown after this screen
        // is paused.
        getParentActivity().hideLoadingSpinner();
    }

    private void button2Clicked() {
        // Passes only the e-Transfer details part of the stored response to the cancel flow.
        replaceFragment(CancelETransferTransactionFragment.getNewInstance(eTransferTransactionDetailResponse.geteTransferDetails()));
    }
}
