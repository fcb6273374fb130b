/*
 * Shows one account's details: a collapsing header with balance, name and number, and a body whose
 * content depends on the account type. The account arrives in the arguments bundle. onCreate picks
 * an adapter by type, and onViewCreated builds the header, binds any cached model and, when
 * needed, starts the requests. The details request fills model.account, a credit card also needs
 * model.realTimeMessage, and concludeGetAccountDetails binds the adapter only once the needed
 * parts are present. Scrolling the transaction list pages more history into the same model,
 * guarded by isLoading and paginationCompleted, and payment events update the balance and mark the
 * data for refetch.
 */
package com.valvario.mobile.bud.account.details;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;

import com.valvario.mobile.bud.EventBusEvents.PaymentMadeEvent;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.AccountUtils;
import com.valvario.mobile.bud.account.details.adapters.AccountBankingAdapter;
import com.valvario.mobile.bud.account.details.adapters.AccountCreditCardAdapter;
import com.valvario.mobile.bud.account.details.adapters.AccountCreditLineAdapter;
import com.valvario.mobile.bud.account.details.adapters.AccountHomelineAdapter;
import com.valvario.mobile.bud.account.details.adapters.AccountLoanAdapter;
import com.valvario.mobile.bud.account.details.adapters.AccountMortgageAdapter;
import com.valvario.mobile.bud.annotations.EnableEventBus;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.system_util.AndroidUtil;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.accounts.AccountType;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.accounts.RBCTransaction;
import com.valvario.mobile.webservices.service.AccountDetails.AccountDetailsHistoryService;
import com.valvario.mobile.webservices.service.AccountDetails.AccountDetailsMessage;
import com.valvario.mobile.webservices.service.AccountDetails.AccountDetailsService;
import com.valvario.mobile.webservices.service.RealTimeInfo.RealTimeInfoService;
import com.valvario.mobile.webservices.service.RealTimeInfo.RealTimeMessage;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@FragmentContentView(viewId = R.layout.account_details_fragment)
@EnableEventBus
public class AccountDetailsFragment extends BaseFragment implements
        ErrorOverlayInterface {

    final String TAG = "AccountDetailsFragment";

    /**
     * Bundle key under which newInstance stores the serialized account and onCreate reads it back.
     */
    private static final String EXTRA_KEY_ACCOUNT = "AccountDetailsFragment:EXTRA_KEY_ACCOUNT";
    @Bind(R.id.progress_bar)
    protected ProgressBar progressBar;
    @Bind(R.id.toolbar_actionbar)
    protected Toolbar toolbarActionbar;
    @Bind(R.id.collapsing_toolbar)
    protected ViewGroup collaspingToolbar;
    @Bind(R.id.account_details)
    protected ViewGroup mainContainer;
    @Bind(R.id.account_details_frame)
    protected ViewGroup container;

    /**
     * Created anew in each onViewCreated; onResume and onEvent read it.
     */
    AccountDetailsAppbar appBar;
    private RBCAccount account;
    /**
     * Type-specific adapter chosen in createInitializer. It stays null for account types the
     * switch does not list, and then attachHeader is skipped.
     */
    private AccountDetailsBaseAdapter initializer;
    /**
     * Replaced by a fresh empty model on every full fetch. The completion handlers write into
     * whichever model is current when they run.
     */
    private AccountDetailsModel model;
    /**
     * Starts true, so the first onViewCreated always fetches. It is cleared when a fetch starts
     * and set again by a matching payment event, so the next view creation refetches.
     */
    private boolean refreshEvent = true;
    private static final String ACCOUNT_TYPE_VSA = "#VSA";
    private static final String ACCOUNT_TYPE_LOANS = "#LOANS";
    private static final String ACCOUNT_TYPE_DDA = "#DDA";
    /**
     * Suffix for the fragment identifier; it stays "#" for types createInitializer does not
     * handle.
     */
    private String accountTypeFlag = "#";
    @Bind(R.id.rlBalanceView)
    protected ViewGroup rlBalanceView;
    /**
     * Last page requested. Each full fetch resets it to 1, and it is incremented before each
     * history request, so the first scroll load asks for page 2.
     */
    private int paginationPageCount = 1;

    /**
     * Represent a flag indicating if all the paginated items have been retrieved from the
     * server.
     */
    private boolean paginationCompleted = false;

    /**
     * Indicate if the fragment is currently loading data from the server
     */
    private boolean isLoading = false;

    /**
     * Mandatory empty constructor
     */
    public AccountDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * The account goes into the arguments rather than a field so it survives re-creation of the
     * fragment. It must not be null, because onCreate calls getTypeName on it. Also turns on
     * FragmentManager debug logging process-wide.
     */
    public static AccountDetailsFragment newInstance(RBCAccount account) {

        FragmentManager.enableDebugLogging(true);

        AccountDetailsFragment fragment = new AccountDetailsFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_KEY_ACCOUNT, account);
        fragment.setArguments(bundle);


        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cache the account argument
        account = (RBCAccount) getArguments()
                .getSerializable(EXTRA_KEY_ACCOUNT);

        // Runs once per fragment instance, not per view, so the adapter and suffix persist when
        // the view is rebuilt.
        createInitializer();
    }

    /**
     * Using the RBCAccount type, we initialize the corresponding initializer
     */
    private void createInitializer() {

        AccountType accountType = account.getTypeName();
        // Each handled type sets both the identifier suffix and the adapter; loan, mortgage and
        // homeline share the "#LOANS" suffix. A loan whose secondary type is "RCL" or "RCLSEC"
        // gets the credit-line adapter, and any other loan gets the plain loan adapter.
        switch (accountType) {

            case DemandDeposit: {

                accountTypeFlag = ACCOUNT_TYPE_DDA;
                initializer = new AccountBankingAdapter();
            }
            break;

            case LoanAccount:

                accountTypeFlag = ACCOUNT_TYPE_LOANS;

                if (account.getSecondaryType().equals("RCL") || account.getSecondaryType()
                        .equals("RCLSEC")) {
                    initializer = new AccountCreditLineAdapter();
                } else {
                    initializer = new AccountLoanAdapter();

                }
                break;

            case CreditAccount: {

                accountTypeFlag = ACCOUNT_TYPE_VSA;
                initializer = new AccountCreditCardAdapter();
            }
            break;

            case MortgageAccount: {

                accountTypeFlag = ACCOUNT_TYPE_LOANS;
                initializer = new AccountMortgageAdapter();
            }
            break;

            case HomelineAccount: {

                accountTypeFlag = ACCOUNT_TYPE_LOANS;
                initializer = new AccountHomelineAdapter();
            }
            break;
        }
        // Sent for every type, including unlisted ones, under the enum constant's name.
        trackScreenHit(accountType.name());
    }

    @Override
    public boolean isTrackedScreenHit() {
        // Returns false; this screen's hit is instead sent from createInitializer with the account
        // type name.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Sets the host activity's status bar to black each time the view is created.
        getParentActivity().setStatusBarColor(Color.BLACK);
        return view;
    }

    public String getAccountType() {
        return account.getTypeName().name();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize the appbar
        appBar = new AccountDetailsAppbar(getAppBarTitle(), view);
        appBar.setBalance(account.getBalance());
        appBar.setAccountName(account);
        appBar.setAccountNickName(account
                .getNickName());

        String accountNumber = AccountUtils.formatAccountNumber(account,
                account.getTypeName());
        appBar.setAccountNumber(accountNumber);

        // Accessibility traversal ordering exists only from API 22, hence the check. It makes
        // screen readers visit the header toolbar before the fab menu toggle.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            appBar.toolbar.setAccessibilityTraversalBefore(R.id.fab_menu_toggle);
        }
        // Binds the appbar ui dynamically depending
        // on the request RBCAccount type
        if (initializer != null) {

            initializer.attachHeader(this, mainContainer, appBar);
        }

        // Updates the UI with the data currently
        // available in the cached model
        concludeGetAccountDetails();

        // We check if data can already be obtained in the ones cached
        // or we initiate a fresh start to repull the data
        if (model == null || refreshEvent) {
            // The cached model is bound first, so a rebuilt view shows the old data at once. This
            // fetch then replaces the model with an empty one, and the screen waits for the new
            // responses before binding again.
            performGetAccountDetails();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Empties the header toolbar's menu and title on every resume.
        appBar.toolbar.getMenu().clear();
        appBar.toolbar.setTitle("");
    }

    @Subscribe
    public void onEvent(PaymentMadeEvent event) {

        // The payment and its related payment are checked separately, so either or both can match
        // this account number. On a match, the balance is rebuilt from the event's targetAccount
        // value in the account's existing currency. The header shows it at once, and refreshEvent
        // makes the next view creation refetch.
        if (event != null) {
            if (event.payment != null && account != null && account
                    .getAccountNumber().equals(event.payment.sourceAccount)) {
                account.setBalance(new DollarAmount(event.payment.targetAccount,
                        account.getBalance().getCurrency()));
                appBar.setBalance(account.getBalance());
                refreshEvent = true;
            }
            if (event.relatedPayment != null && account != null && account
                    .getAccountNumber().equals(event.relatedPayment.sourceAccount)) {
                account.setBalance(new DollarAmount(event.relatedPayment.targetAccount,
                        account.getBalance().getCurrency()));
                appBar.setBalance(account.getBalance());
                refreshEvent = true;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        getParentActivity().getMenuInflater().inflate(
                R.menu.menu_send_money_3pp, menu);

        MenuItem transferTrigger = menu
                .findItem(R.id.action_upcoming_history);
        // Inflates the send-money menu resource and hides its upcoming-history item on this
        // screen.
        transferTrigger.setVisible(false);
    }

    @Override
    public void onErrorOverlayClicked(int buttonResId) {
        // buttonResId is ignored. Every overlay this fragment shows offers try again, and a click
        // restarts the full fetch.
        performGetAccountDetails();
    }

    /**
     * Resets the pagination state and starts from an empty model. Special deposit and investment
     * accounts send no details request, so model.account stays null and nothing is bound for them.
     * Credit cards send both the details and the real-time request, each completing on its own.
     */
    private void performGetAccountDetails() {

        progressBar.setVisibility(View.VISIBLE);

        refreshEvent = false;
        paginationPageCount = 1;
        paginationCompleted = false;

        model = new AccountDetailsModel();
        AccountType accountType = account.getTypeName();
        // Only invoke the service layer if the account is NOT of the following types.
        if (accountType != AccountType.SpecialDeposit && accountType != AccountType.InvestmentAccount) {

            AccountDetailsService service = new AccountDetailsService(getActivity());
            service.runAsync(account,
                    new AccountDetailsServiceCompletionHandlerImpl(this));
        }

        // Perform real time operation
        // only if request account is type credit card
        if (accountType == AccountType.CreditAccount) {

            RealTimeInfoService service = new RealTimeInfoService(getActivity());
            service.runAsync(account, true, true,
                    new RealTimeServiceCompletionHandlerImpl(this));
        }
    }

    /**
     * Called after each response and each page. It binds only when model.account is set and, for
     * credit cards, realTimeMessage too, and it hides the progress bar at the same moment. For
     * example, a card whose details arrive first waits until the real-time response or its blank
     * substitute is stored.
     */
    private void concludeGetAccountDetails() {

        // We only bind to the ui when:
        // (1) Account is available if request is not credit card
        // (2) Both account and real time messages are available
        if (model != null && model.account != null) {

            if (account.getTypeName() != AccountType.CreditAccount) {


                progressBar.setVisibility(View.GONE);
                initializer.bindModel(model);

            } else if (model.realTimeMessage != null) {
                progressBar.setVisibility(View.GONE);
                initializer.bindModel(model);
            }
        }
    }

    private String getAppBarTitle() {

        String value = "";
        AccountType type = account.getTypeName();
        // Returns an empty title for types the switch does not list. A demand deposit is chequing
        // when its secondary type equals the chequing subtype code, and savings otherwise. A loan
        // is credit line for either credit-line code, and loan otherwise.
        switch (type) {

            case DemandDeposit: {

                value = account.getSecondaryType().equals(
                        AccountType.ChequingSubtype.getCode()) ? getResources()
                        .getString(R.string.chequing) : getResources()
                        .getString(R.string.savings);
            }
            break;

            case LoanAccount: {

                value = (account.getSecondaryType().equals(
                        AccountType.CreditLine.getCode()) || account
                        .getSecondaryType().equals(
                                AccountType.CreditLineSec.getCode())) ? getResources()
                        .getString(R.string.credit_line) : getResources().getString(
                        R.string.loan);
            }
            break;

            case CreditAccount: {

                value = getResources().getString(R.string.credit_card);
            }
            break;

            case MortgageAccount: {

                value = getResources().getString(R.string.mortgage);
            }
            break;

            case HomelineAccount: {

                value = getResources().getString(R.string.home_line);
            }
            break;
        }
        return value;

    }

    /**
     * Returns a new listener on each call. Every instance reads and sets the fragment's isLoading
     * and paginationCompleted flags.
     */
    public PaginationScrollListener getPaginationListener() {
        return (new PaginationScrollListener());
    }

    public class PaginationScrollListener extends RecyclerView.OnScrollListener {

        private PaginationScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Don't make a request for more data
            // if the current loading isn't completed
            if (isLoading || paginationCompleted) {
                return;
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

            // Only downward scrolls of more than 10 pixels count. The end counts as reached when
            // the first visible position plus the visible children is at least the item count:
            // with 15 items above, 5 visible and 20 in total, 15 + 5 >= 20 requests the next page.
            if (dy != 0 && dy > 10) {

                if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                    // We execute the network request to fetch
                    // the next set of data based on the page count
                    paginationPageCount++;

                    // Update the boolean flag immediately and
                    // kickoff the service call to load more data
                    isLoading = true;
                    // The request is sent only while the fragment has a view, and it carries the
                    // page number incremented above.
                    if (getView() != null) {
                        ProgressBar pb = (ProgressBar) getView()
                                .findViewById(R.id.listView_loading_progressBar);
                        if (pb != null)
                            pb.setVisibility(View.VISIBLE);

                        new AccountDetailsHistoryService(getActivity()).runAsync(account,
                                paginationPageCount, new TransactionPaginationCompletionHandler(
                                        AccountDetailsFragment.this, pb));
                    }
                }
            }
        }

    }

    private class AccountDetailsServiceCompletionHandlerImpl extends ServiceCompletionHandlerImpl {

        public AccountDetailsServiceCompletionHandlerImpl(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void showServiceError(ServiceError e) {

            // Acts only while the UI is active. It shows a try-again overlay with the message for
            // the status code over the progress bar's parent. It then calls onComplete itself to
            // hide the spinner and recheck the bind.
            if (isUiActive()) {

                showErrorOverlay(
                        getString(StatusCodes.getStatusMessageId((ResponseStatusCode) e.statusCode)),
                        R.string.try_again, (ViewGroup) progressBar.getParent(),
                        AccountDetailsFragment.this);

                onComplete();
            }
        }

        @Override
        public void showMobilizerError(BaseMessage message) {

            AccountDetailsMessage accountDetailsMessage = (AccountDetailsMessage) message;
            String statusCode = accountDetailsMessage.getStatusCode();

            // Unlike showServiceError, this neither checks isUiActive nor calls onComplete. The
            // overlay gets the raw status code and its mapped message.
            showErrorOverlay(
                    statusCode,
                    getString(StatusCodes
                            .getErrorMessageIdFromString((statusCode))),
                    R.string.try_again, (ViewGroup) progressBar.getParent(),
                    AccountDetailsFragment.this);
        }

        @Override
        public void onComplete() {

            if (getParentActivity() != null) {
                // Hides the host's loading spinner if still attached, then reruns the bind check,
                // which binds once handleSuccess has set model.account.
                getParentActivity().hideLoadingSpinner();
            }
            // check the status indicator and dispatch.
            concludeGetAccountDetails();
        }

        @Override
        public void handleSuccess(BaseMessage message) {

            // Enlarge the header on large screens
            try {
                // On large screens the header grows to 260 dp and the balance row gets 5 dp of
                // bottom padding; at density 2.0 that is 520 and 10 pixels. Any exception from
                // this resizing is caught and ignored, so the account data is still stored below.
                if (AndroidUtil.isLargeScreen(getContext())) {
                    float d = getResources().getDisplayMetrics().density;
                    collaspingToolbar.getLayoutParams().height = (int) (260 * d);
                    rlBalanceView.setPadding(rlBalanceView.getPaddingLeft(), rlBalanceView.getPaddingTop(), rlBalanceView.getPaddingRight(), (int) (5 * d));
                }
            } catch (Exception ex) {

            }
            // Extract from the account details message
            // the RBCAccount instance and cache as model's main.

            final AccountDetailsMessage accountDetailsMessage = (AccountDetailsMessage) message;
            RBCAccount returnedAccount = accountDetailsMessage.getRBCAccount();

            // Assign back some of the original object attributes
            returnedAccount.setNickName(account.getNickName());
            returnedAccount.setBranchId(account.getBranchId());
            returnedAccount.setShortNumber(account.getShortNumber());
            returnedAccount.setSecondaryType(account.getSecondaryType());
            // Nothing binds here. Binding happens when onComplete or the real-time handler next
            // calls concludeGetAccountDetails.
            model.account = returnedAccount;
        }

    }

    private class RealTimeServiceCompletionHandlerImpl extends ServiceCompletionHandlerImpl {

        public RealTimeServiceCompletionHandlerImpl(Fragment fragment) {
            super(fragment);
        }

        /**
         * Stores a blank message without binding; onComplete's call to concludeGetAccountDetails
         * then lets the card screen proceed without real-time data.
         */
        @Override
        public void showServiceError(ServiceError e) {

            // This request is optional. We know it is done when
            // we return a blank message.

            model.realTimeMessage = new RealTimeMessage();
        }

        @Override
        public void showMobilizerError(BaseMessage message) {

            RealTimeMessage realTimeMessage = (RealTimeMessage) message;

            if (isUiActive()) {

                // For the six listed status codes, the error message itself is stored and binding
                // is tried. Any other code is replaced by a blank message without binding here.
                // Nothing is stored while the UI is inactive.
                if (!realTimeMessage.getStatusCode().equals("33002")
                        && !realTimeMessage.getStatusCode().equals("33003")
                        && !realTimeMessage.getStatusCode().equals("33004")
                        && !realTimeMessage.getStatusCode().equals("33005")
                        && !realTimeMessage.getStatusCode().equals("33006")
                        && !realTimeMessage.getStatusCode().equals("33999")) {

                    // This request is optional. We know it is done when
                    // we return a blank message.

                    model.realTimeMessage = new RealTimeMessage();

                } else {

                    applyRealTimeMessage(realTimeMessage);
                }
            }
        }

        @Override
        public void handleSuccess(BaseMessage message) {
            applyRealTimeMessage((RealTimeMessage) message);
        }

        private void applyRealTimeMessage(final RealTimeMessage realTimeMessage) {

            // Stores the message and tries to bind; for a card, this binds once model.account is
            // also present.
            model.realTimeMessage = realTimeMessage;
            concludeGetAccountDetails();
        }

        @Override
        public void onComplete() {

            if (getParentActivity() != null) {
                getParentActivity().hideLoadingSpinner();
            }
            // check the status indicator and dispatch.
            concludeGetAccountDetails();
        }
    }

    /**
     * Appends the suffix set by createInitializer: the base identifier plus "#VSA" for a credit
     * card, or plus "#" for an unlisted type.
     */
    @Override
    protected String getCurrentFragmentIdentifier() {

        // Generate a unique fragment identifier by appending the
        // account type flag
        return super.getCurrentFragmentIdentifier() + accountTypeFlag;
    }

    /**
     * Represents the service callback for the transaction pagination implementation.
     */
    private class TransactionPaginationCompletionHandler extends ServiceCompletionHandlerImpl
    {
        /**
         * May be null if the loading row was not found. In that case onComplete skips hiding it.
         */
        private final ProgressBar progressBar;

        public TransactionPaginationCompletionHandler(Fragment fragment, ProgressBar progressBar) {
            super(fragment);
            this.progressBar = progressBar;
        }

        @Override
        public void showServiceError(ServiceError e) {
            super.showServiceError(e);
            // Shows a fixed short toast after the base handling; rows already loaded stay as they
            // are.
            Toast.makeText(getActivity(), "Failed to fetch transaction history", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void showMobilizerError(BaseMessage message) {
            super.showMobilizerError(message);
            AccountDetailsMessage accountDetailsMessage = (AccountDetailsMessage) message;
            String statusCode = accountDetailsMessage.getStatusCode();
            // Maps the status code to a string resource and shows that text as a short toast.
            String errorMessage = getActivity().getResources().getString(StatusCodes
                    .getErrorMessageIdFromString((statusCode)));
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void handleSuccess(BaseMessage message) {

            final AccountDetailsMessage accountDetailsMessage = (AccountDetailsMessage) message;

            // A non-empty page is appended to the current model's transaction list, which needs
            // model.account to have been filled by the details request, and the adapter is then
            // rebound. A null or empty page ends pagination until a full fetch resets it.
            if (accountDetailsMessage.getRBCAccount()
                    .getRbcTransactionsList() != null && accountDetailsMessage.getRBCAccount()
                    .getRbcTransactionsList().size() != 0) {
                List<RBCTransaction> rbcTransactionList = accountDetailsMessage.getRBCAccount()
                        .getRbcTransactionsList();
                model.account.getRbcTransactionsList().addAll(rbcTransactionList);

                // Rebind the UI with the extended transaction list
                concludeGetAccountDetails();
            } else {

                // We will indicate that we reached the end of the paginated list
                // so that we won't be requesting any data from the server from
                // here on
                paginationCompleted = true;
            }

        }

        @Override
        public void onComplete() {
            // Clearing isLoading here, after success or error, lets the scroll listener request
            // again. After an empty page, paginationCompleted still blocks it.
            super.onComplete();
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);

            // Reset the loading flag
            isLoading = false;
        }
    }
}
