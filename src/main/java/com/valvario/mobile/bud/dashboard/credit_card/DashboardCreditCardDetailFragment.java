/*
 * Shows one credit card as a dashboard card: its title, its current balance split into dollars and
 * cents, and a spoken description with the card's position. newInstance packs the account, card
 * count and position into arguments, and onViewCreated reads them back through extractArgs. It
 * then either requests fresh account details from AccountDetailsService or redraws a detail it
 * already holds. A successful response goes through onCompleteForAccountDetail and a failed one
 * through displayError; both end in displayResponse and a call to the optional
 * CreditCardDetailListener. Tapping the card logs an analytics event and opens the full account
 * details screen.
 */
package com.valvario.mobile.bud.dashboard.credit_card;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.details.AccountDetailsFragment;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.DollarAmountUtils;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.controls.autofit_textview.AutofitTextView;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.service.AccountDetails.AccountDetailsMessage;
import com.valvario.mobile.webservices.service.AccountDetails.AccountDetailsService;

/**
 * Fragment is used to display credit card details.
 * The section's title, current balance for a account
 */

@FragmentContentView(viewId = R.layout.dashboard_credit_card_detail_fragment)
public class DashboardCreditCardDetailFragment extends BaseFragment {
    /**
     * Bundle keys shared by newInstance and extractArgs; the two must stay in step or the account
     * is never read back.
     */
    private static final String ARG_ACCOUNT = "account";
    private static final String ARG_COUNT = "count";
    private static final String ARG_POSITION = "position";

    /**
     * Filled in by the generated view binder and nulled when it unbinds.
     */
    @Bind(R.id.txtAccountBalanceDollars)
    protected AutofitTextView txtAccountBalanceDollars;

    @Bind(R.id.txtAccountBalanceCents)
    protected TextView txtAccountBalanceCents;

    @Bind(R.id.titleTextView)
    protected AutofitTextView titleTextView;

    /**
     * The account that is drawn on screen. It is null until a service response or the error
     * fallback sets it, and onViewCreated uses null to decide whether to fetch.
     */
    @InstanceState
    private RBCAccount accountDetail;

    /**
     * Status code string of the last mobilizer error.
     */
    @InstanceState
    private String accountDetailStatus;

    CreditCardDetailListener creditCardDetailListener;

    private String centsSeparator;
    private RBCAccount incomingAccount; //Store this incomingAccount object to recover displayable properties if errors;
    /**
     * Both counts stay 0 when the arguments carry no account.
     */
    private int cardCount;
    private int cardPosition;

    /**
     * Once the response for Account Detail will be recvd, we will give a callback using this interface
     */
    public interface CreditCardDetailListener {
        /**
         * Called after a successful detail or after the error fallback, but not when a success
         * carries no account.
         */
        void onDetailsLoaded();
    }

    /**
     * Position and count go into the content description unchanged, so position 2 with count 3 is
     * read out as card 2 of 3.
     */
    public static DashboardCreditCardDetailFragment newInstance(RBCAccount account, int count, int position) {
        DashboardCreditCardDetailFragment creditCardDetailFragment = new DashboardCreditCardDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ACCOUNT, account);
        args.putInt(ARG_COUNT, count);
        args.putInt(ARG_POSITION, position);
        creditCardDetailFragment.setArguments(args);
        return creditCardDetailFragment;
    }

    @Override
    public boolean isTrackedScreenHit() {
        return false;
    }

    /**
     * Opens details for incomingAccount, the account from the arguments, not the merged
     * accountDetail.
     */
    private View.OnClickListener infographHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Analytics.trackEvent("Dashboard", "Tap", "Select Credit Card - Carousel");
            AccountDetailsFragment fragment = AccountDetailsFragment.newInstance(incomingAccount);
            replaceFragment(fragment);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Load the cents separator
        centsSeparator = getString(R.string.cents_separator);

        // Extract account object, count and position from fragment arguments
        extractArgs();

        // A held detail is redrawn without another request; otherwise the service is called with
        // the account from the arguments.
        if (accountDetail == null) {
            performGetAccountDetails();
        } else {
            displayResponse();
        }
    }

    /**
     * Requires accountDetail to be set. Joins the nickname, the current balance label, the
     * formatted balance or the not applicable text, and the showing card phrase with cardPosition
     * and cardCount.
     */
    public String getContentDescriptionForCreditAccount(String accountNickName) {
        StringBuilder sb = new StringBuilder();
        sb.append(accountNickName + " ");
        sb.append(getString(R.string.current_balance) + ", ");
        if(accountDetail.getBalance() != null ) {
            sb.append(CurrencyFormat.formatCurrency(getContext(), accountDetail.getBalance()));
        } else {
            sb.append(getString(R.string.not_applicable));
        }
        sb.append(getString(R.string.access_credit_card_showing_card) +" " + cardPosition + " " + getString(R.string.access_credit_card_view_of) + " " + cardCount);
        return sb.toString();
    }

    public void extractArgs() {
        Bundle args = getArguments();
        // Without arguments, or without the account key, nothing is read, leaving incomingAccount
        // null and both counts at 0.
        if (args != null && args.size() > 0) {
            if (args.containsKey(ARG_ACCOUNT)) {
                incomingAccount = (RBCAccount) getArguments().getSerializable(ARG_ACCOUNT);
                cardCount = getArguments().getInt(this.ARG_COUNT);
                cardPosition = getArguments().getInt(this.ARG_POSITION);
            }
        }
    }

    private void performGetAccountDetails() {
        // The handler is tied to this fragment; every callback path that draws ends in
        // displayResponse.
        ServiceCompletionHandlerImpl handler = new ServiceCompletionHandlerImpl(DashboardCreditCardDetailFragment.this) {
            @Override
            public final void handleSuccess(BaseMessage msg) {
                final AccountDetailsMessage accountMessage = (AccountDetailsMessage) msg;
                accountDetail = accountMessage.getRBCAccount();
                // A success without an account leaves the view unchanged and does not notify the
                // listener.
                if(accountDetail!=null){
                    onCompleteForAccountDetail();
                }
            }

            @Override
            public final void showMobilizerError(BaseMessage msg) {
                final AccountDetailsMessage accountDetailsMessage = (AccountDetailsMessage) msg;
                accountDetailStatus = accountDetailsMessage.getStatusCode();
                // The status code string is mapped to a string resource id and resolved to the
                // message text.
                final int errorMessageId = StatusCodes.getErrorMessageIdFromString(accountDetailStatus);
                String errorMessageForUi = getString(errorMessageId);
                displayError(errorMessageForUi);
            }

            // The error path falls back to the incoming account and notifies the listener.
            @Override
            public final void showServiceError(ServiceError serviceError) {
                // The service error's status code is cast to ResponseStatusCode, and its text is
                // what reaches displayError.
                final ResponseStatusCode httpStatusCode = (ResponseStatusCode) serviceError.statusCode;
                boolean sslFailure = httpStatusCode.toString().contains("SSLExce");
                displayError(httpStatusCode.toString());
            }
        };

        // Sends a request only when no detail is held; otherwise the held detail is merged and
        // shown at once.
        if (accountDetail == null) {
            final AccountDetailsService accountDetailsService = new AccountDetailsService(getActivity());
            accountDetailsService.runAsync(incomingAccount, handler);
        } else {
            onCompleteForAccountDetail();
        }
    }

    /**
     * Returns null until a response or the error fallback has set the detail.
     */
    public RBCAccount getAccountDetails() {
        return this.accountDetail;
    }

    /**
     * Falls back to the arguments' account so the card still shows its name and any balance that
     * object carries; here the card is drawn before the listener is told.
     */
    private void displayError(String error) {
        accountDetail = incomingAccount; //When error, display incoming object ( values like account 3 digit name, account)
        displayResponse();
        if(creditCardDetailListener!=null){
            creditCardDetailListener.onDetailsLoaded();
        }
    }//displayError

    /**
     * The listener is optional and must be set before the response arrives to be told of it.
     */
    public void setCreditCardDetailListener(CreditCardDetailListener creditCardDetailListener){
        this.creditCardDetailListener=creditCardDetailListener;
    }

    private void onCompleteForAccountDetail() {
        //We use the conditional logic in this fragment to retrieve the data that we need for display
        //account nick name, a 3 digit account number and a value
        //Read from the incomingAccount object and restore the value on the accountDetail object
        accountDetail.setNickName(incomingAccount.getNickName());
        // The detail response's values for these fields are replaced by the ones from the
        // arguments.
        accountDetail.setBranchId(incomingAccount.getBranchId());
        accountDetail.setShortNumber(incomingAccount.getShortNumber());
        accountDetail.setSecondaryType(incomingAccount.getSecondaryType());

        // Calling callback function on successfully load detail.
        if(creditCardDetailListener!=null){
            creditCardDetailListener.onDetailsLoaded();
        }

        // Here the listener is notified before the card is drawn, the reverse of the order in
        // displayError.
        displayResponse();
    }

    private void displayResponse() {
        // Nothing is drawn when isUiActive reports false, so a response that arrives then touches
        // no views.
        if (isUiActive()) {
            //Get the balance amount
            DollarAmount balanceAmount = accountDetail.getBalance();

            // The title falls back from nickname to product name to account name, then to an empty
            // string, so setText never receives null.
            final String accountNickName = accountDetail.getNickName() != null  ?  accountDetail.getNickName() :  accountDetail.getProductName();
            //Set this account name for UI - this name will be displayed in the app for user accounts
            String accountName = accountNickName != null ? accountNickName : accountDetail.getName();
            accountName = accountName != null ? accountName : "";
            titleTextView.setText(accountName);
            final String currentBalanceString = getString(R.string.current_balance);
            // Setting the balance
            if (balanceAmount != null) {
                // Dollars and cents go in separate views; the cents view shows centsSeparator
                // followed by the cents from DollarAmountUtils.
                txtAccountBalanceDollars.setText(currentBalanceString + ": " + DollarAmountUtils.getDollars(balanceAmount));
                txtAccountBalanceCents.setText(centsSeparator + DollarAmountUtils.getCents(balanceAmount));
            } else {
                // Without a balance, the cents view is cleared so no earlier cents stay beside the
                // not applicable text.
                txtAccountBalanceDollars.setText(currentBalanceString + ": " + getResources().getString(R.string.not_applicable));
                txtAccountBalanceCents.setText("");
            }

            // To make the infograph clickable
            if(getView()!=null) {
                // The whole card view takes the click and the spoken description, built from the
                // same title shown on screen.
                getView().setOnClickListener(infographHandler);
                getView().setContentDescription(getContentDescriptionForCreditAccount(accountName));
            }

        }
    } //displayResponse

} //classEnd
