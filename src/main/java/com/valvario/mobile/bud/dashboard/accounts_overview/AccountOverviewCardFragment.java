package com.valvario.mobile.bud.dashboard.accounts_overview;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.EventBusEvents.PaymentMadeEvent;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.details.AccountDetailsFragment;
import com.valvario.mobile.bud.account.summary.AccountSummaryFragment;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.EnableEventBus;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.CryptoUtils;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.common.UtilsAccessibility;
import com.valvario.mobile.bud.common.WrappableGridLayoutManager;
import com.valvario.mobile.bud.common.upgrade.AccountOverviewUpgrade;
import com.valvario.mobile.bud.dashboard.DashboardDataProvider;
import com.valvario.mobile.bud.dashboard.DashboardFragment;
import com.valvario.mobile.bud.dashboard.DashboardSectionFragment;
import com.valvario.mobile.bud.dashboard.FragmentViewCreatedListener;
import com.valvario.mobile.bud.framework.BannerFactory;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.SecureContainerHelper;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.session.UserSessionInformation;
import com.valvario.mobile.webservices.MobilizerStatusCodes;
import com.valvario.mobile.webservices.models.accounts.AccountGroup;
import com.valvario.mobile.webservices.models.accounts.AccountType;
import com.valvario.mobile.webservices.models.accounts.GroupedAccountList;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.service.AccountList.AccountListMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Dashboard card that shows up to NUM_DASHBOARD_ACCOUNTS accounts in a two-column grid. The user
 * can pick which accounts appear, and the picks are kept per client ID as device-hashed unique
 * account numbers.
 */
@FragmentContentView(viewId = R.layout.dashboard_accounts_fragment)
@EnableEventBus
public class AccountOverviewCardFragment extends DashboardSectionFragment implements DashboardDataProvider.OnAccountsLoadListener, AccountOverviewEditFragment.OnCustomizeListener, ErrorOverlayInterface {

    private static FragmentViewCreatedListener onViewCreatedListener;

    public static final int NUM_DASHBOARD_ACCOUNTS = 4;

    private List<RBCAccount> displayedAccounts; //The list in the best order to display 4 accounts.
    private ArrayList<RBCAccount> allAccounts;
    @Bind(R.id.grid_wrapper)
    protected ViewGroup vGridWrapper;
    @Bind(R.id.account_list_recycler_view)
    protected RecyclerView recyclerView;
    @Bind(R.id.progress_bar)
    protected ProgressBar progressBar;
    @Bind(R.id.txtCustomizeAccounts)
    protected Button txtCustomizeAccounts;
    @Bind(R.id.txtViewAllAccounts)
    protected Button txtViewAllAccounts;
    @Bind(R.id.account_overview_card_title)
    protected TextView account_overview_card_title;
    @Bind(R.id.accountListLayout)
    RelativeLayout accountListLayout;
    @Bind(R.id.account_overview_footer_links)
    protected LinearLayout footerLinks;

    private AccountListMessage accountListMessage;
    private AccountsOverviewListAdapter gridAdapter;
    private BannerFactory.Banner outageBanner;

    private View mView;
    private DashboardFragment parentFragment;

    public static AccountOverviewCardFragment getNewInstance() {
        return new AccountOverviewCardFragment();
    }

    public AccountOverviewCardFragment() {
        outageBanner = null;
        displayedAccounts = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeping the parent dashboard fragment
        parentFragment = (DashboardFragment) getParentFragment();
    }

    @Override
    public boolean isTrackedScreenHit() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(getContext(), R.color.theme_accent), PorterDuff.Mode.SRC_IN);

        // setting up the recycler view
        setUpRecyclerView();

        // initializing when no accounts are displayed yet
        if (displayedAccounts.isEmpty()) {
            accountListLayout.setVisibility(View.GONE);
            init();
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // setting up accessibility for the title
        setAccessibilityForTitle(account_overview_card_title, 1, getDataProvider().getTotalDashboardCards());

        // storing the view
        mView = view;
    }

    /**
     * Initializes the view by hiding the footer and, if the data provider already
     * has accounts loaded, processing them
     */
    private void init() {
        footerLinks.setVisibility(View.GONE);

        // refreshing the view if data is already loaded
        DashboardDataProvider dataProvider = getDataProvider();
        // The data provider may already hold accounts from before this fragment registered, so
        // they are applied right away instead of waiting for a callback.
        if (dataProvider != null && dataProvider.getAccounts() != null) {
            onAccountsLoaded(dataProvider.getAccounts());
        }
    }

    /**
     * Updates the balance on the Dashboard from a Payment that was made,
     * will update the balanceAmount on the associated account object.
     *
     * @param event object containing the payment and/or relatedPayment that was made
     */
    @Subscribe
    public void onEvent(PaymentMadeEvent event) {
        // The balance is replaced with the new balance in cents that targetAccount carries,
        // keeping the account's currency.
        // Only accounts already on the card are updated. The adapter is not notified here.
        if (event != null && !displayedAccounts.isEmpty()) {
            for (RBCAccount account : displayedAccounts) {
                if (event.payment != null && account.getAccountNumber().equals(event.payment.sourceAccount)) {
                    account.setBalance(new DollarAmount(event.payment.targetAccount, account.getBalance().getCurrency()));
                }
                if (event.relatedPayment != null && account.getAccountNumber().equals(event.relatedPayment.sourceAccount)) {
                    account.setBalance(new DollarAmount(event.relatedPayment.targetAccount, account.getBalance().getCurrency()));
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void setUpRecyclerView() {
        WrappableGridLayoutManager layoutManager = new WrappableGridLayoutManager(getActivity(), 2);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        gridAdapter = new AccountsOverviewListAdapter(this, displayedAccounts);
        recyclerView.setAdapter(gridAdapter);
    }

    /**
     * Registers this fragment as a listener for loaded accounts on the data provider
     *
     * @param dataProvider object containing access to the applications data
     */
    @Override
    public void setup(DashboardDataProvider dataProvider) {
        super.setup(dataProvider);
        // The fragment registers for account loads, whose callbacks are onAccountsLoaded and
        // onFailure.
        getDataProvider().addAccountsLoadListener(this);
    }

    /**
     * Forces the accounts to refresh by calling the loadAccounts method
     */
    @Override
    public void refresh() {
        getDataProvider().loadAccounts();
    }

    /**
     * Gets the view ready for failure by tracking analytics, showing the error overlay and
     * hiding the account list, progress bar and footer
     */
    @Override
    public void onFailure() {
        if (isUiActive()) {
            Analytics.trackEvent("Dashboard", "Capture", "Cards Load Fail");
            // The banner is kept so the next successful load can remove it.
            outageBanner =
                    showErrorOverlay(getString(R.string.MSG_RESPONSE_NULL), R.string.try_again, vGridWrapper, AccountOverviewCardFragment.this).hideBottomBorder();
            accountListLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            footerLinks.setVisibility(View.GONE);
        }
    }

    /**
     * Gets the accounts loaded and remaps the accounts to hashed uniqueIds and deletes
     * unneeded keys
     *
     * @param newAccountListMessage new Account list to process and populate into the view
     */
    @Override
    public void onAccountsLoaded(final AccountListMessage newAccountListMessage) {
        // A banner left from an earlier failure is cleared on any load.
        if (outageBanner != null) {
            outageBanner.remove();
            outageBanner = null;
        }

        AccountOverviewUpgrade upgrader = new AccountOverviewUpgrade();
        boolean hasDashboardAccountNumbers = upgrader.preferenceManager.getAccountList(UserSessionInformation.getInstance().getClientID()) != null;
        if (!hasDashboardAccountNumbers) {
            List<RBCAccount> accounts = newAccountListMessage.getAllAccounts();
            if (accounts != null) {
                try {
                    // This migrates an older stored format keyed by Utils.getToken() into
                    // preferenceManager. Any exception, including a failed cast of the fetched
                    // map, drops the stored entry completely, so the migration is not tried again.
                    HashMap<String, ArrayList<String>> storedDashboardAccounts = (HashMap<String, ArrayList<String>>) SecureContainerHelper.fetch("storedDashboardAccounts");
                    List<RBCAccount> allAccounts = new ArrayList<>();
                    allAccounts.addAll(accounts);
                    if (storedDashboardAccounts != null && storedDashboardAccounts.size() > 0) {
                        ArrayList<String> storedAccountIds = storedDashboardAccounts.get(Utils.getToken());
                        if (storedAccountIds != null) {
                            ArrayList<String> newUniqueIds = new ArrayList<>();
                            for (String storedAccountId : storedAccountIds) {
                                // The loop walks a copy of the accounts and removes each match
                                // before breaking. A duplicate stored ID therefore cannot map to
                                // the same account twice. Removing inside the for-each is safe
                                // only because of the break that follows it.
                                for (RBCAccount rbcAccount : allAccounts) {
                                    if (rbcAccount.getAccountNumber().equalsIgnoreCase(storedAccountId)) {
                                        newUniqueIds.add(CryptoUtils.hashWithDeviceId(rbcAccount.getUniqueAccountNumber(), upgrader.application));
                                        allAccounts.remove(rbcAccount);
                                        break;
                                    }
                                }
                            }
                            upgrader.preferenceManager.saveAccountList(UserSessionInformation.getInstance().getClientID(), newUniqueIds);
                            // The old map is read by token but entries are removed by client ID.
                            // The two keys are not the same value in this code.
                            storedDashboardAccounts.remove(UserSessionInformation.getInstance().getClientID());
                            SecureContainerHelper.store("storedDashboardAccounts",storedDashboardAccounts);
                        }
                    }
                } catch (Exception e) {
                    SecureContainerHelper.remove("storedDashboardAccounts");
                }
            }
        }

        // The allAccounts field is set once, when the grid is built, and never cleared here. Later
        // loads therefore only show the layout again and do not pick up the new account list.
        if (allAccounts != null) {
            accountListLayout.setVisibility(View.VISIBLE);
        } else if (newAccountListMessage != null) {
            accountListMessage = newAccountListMessage;
            final List<RBCAccount> accounts = accountListMessage.getAllAccounts();
            if (accounts != null) {
                // The grid is built only for SUCCESS or PARTIAL_DATA_RETURNED. Any other status
                // leaves the progress bar showing and allAccounts unset, so a later load builds it.
                if (newAccountListMessage.getStatusCode().equals(MobilizerStatusCodes.PARTIAL_DATA_RETURNED.toString())
                        || newAccountListMessage.getStatusCode().equals(MobilizerStatusCodes.SUCCESS.toString())) {
                    // filterOutMobileVisas removes items from the list it is given, in place. Because
                    // of that, the list returned by getAllAccounts loses its "Mobile" accounts too.
                    allAccounts = new ArrayList<>(filterOutMobileVisas(accounts));
                    initialize(true);
                }
            } else {
                accountListLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                footerLinks.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param initForFirstTime is the flag determining if populateDisplayedAccount method is called or not.
     *                         If resetting the layout it must not call the populateDisplayedAccount method
     */
    public void initialize(boolean initForFirstTime) {
        if (initForFirstTime) {
            displayedAccounts = new ArrayList<>();
            populateDisplayedAccounts();
        } else {
            finishSetUp();
        }
    }

    private void finishSetUp() {
        gridAdapter = new AccountsOverviewListAdapter(this, displayedAccounts);
        recyclerView.setAdapter(gridAdapter);
        accountListLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        footerLinks.setVisibility(View.VISIBLE);
    }

    /**
     * Populates the grid layout with the saved preference.
     * If no saved preference or no matching account is found then it falls back to the default accounts
     */
    private void populateDisplayedAccounts() {
        // Saved entries are device-hashed unique numbers that are matched back to accounts.
        // Entries that no longer match any account are skipped. If none match, the defaults are
        // used.
        ArrayList<String> savedAccountNumberList = preferenceManager.getAccountList(UserSessionInformation.getInstance().getClientID());
        if (savedAccountNumberList == null) {
            setDefaultDisplayedAccounts();
        } else {
            for (String savedAccountNumber : savedAccountNumberList) {
                RBCAccount addAccount = getAccountByBranchIdAndAccountNumber(savedAccountNumber);
                if (addAccount != null) {
                    displayedAccounts.add(addAccount);
                }
            }
            if (displayedAccounts.isEmpty()) {
                setDefaultDisplayedAccounts();
            }
        }
        finishSetUp();
    }

    public RBCAccount getAccountByBranchIdAndAccountNumber(String accountNumber) {
        for (RBCAccount account : accountListMessage.getAllAccounts()) {
            if (CryptoUtils.hashWithDeviceId(account.getUniqueAccountNumber(), getContext()).equals(accountNumber)) {
                return account;
            }
        }
        return null;
    }

    public void setDefaultDisplayedAccounts() {
        // With NUM_DASHBOARD_ACCOUNTS or fewer accounts, all of them are shown, in their original
        // order and sharing the same list instance. With more, a round-robin pick is made and then
        // regrouped and sorted.
        if (allAccounts.size() <= NUM_DASHBOARD_ACCOUNTS) {
            displayedAccounts = allAccounts;
        } else {
            pickAccountsToShow();
            displayedAccounts = sortAccounts(displayedAccounts);
        }
    }

    private void pickAccountsToShow() {
        /*
         It will pick one account from each group in the list in turn till we have 4 accounts
         */
        int index = 0;
        // Each pass takes the index-th account from each group in turn: banking, credit card,
        // investment, then loan. For example, groups of sizes 3, 1, 0 and 2 give index 0 three
        // accounts and index 1 the fourth. The loop ends only if the groups together hold at least
        // NUM_DASHBOARD_ACCOUNTS accounts.
        while (displayedAccounts.size() != NUM_DASHBOARD_ACCOUNTS) {
            // The groups are rebuilt on every pass, so the Mobile filter is applied again each
            // time.
            List<List<RBCAccount>> listOfGroupedAccounts = getListOfGroupedAccounts( );
            for(List<RBCAccount> group : listOfGroupedAccounts){
                if (displayedAccounts.size() == NUM_DASHBOARD_ACCOUNTS) break;
                if (index < group.size()) {
                    displayedAccounts.add(group.get(index));
                }
            }
            index++;
        }
    }

    private List<List<RBCAccount>> getListOfGroupedAccounts( ) {
        List<List<RBCAccount>> listOfGroupedAccounts = new ArrayList<List<RBCAccount>>();
        listOfGroupedAccounts.add(accountListMessage.getDdaGroup().getSortedAccounts());
        listOfGroupedAccounts.add(filterOutMobileVisas(accountListMessage.getVsaGroup().getSortedAccounts()));
        listOfGroupedAccounts.add(accountListMessage.getInvGroup().getSortedAccounts());
        listOfGroupedAccounts.add(accountListMessage.getLoanGroup().getSortedAccounts());
        return listOfGroupedAccounts;
    }

    /**
     * Filters out mobileVisa Accounts
     *
     * @param accountList accounts to be filtered
     * @return  list with removed Mobile Visas
     */
    private List<RBCAccount> filterOutMobileVisas(List<RBCAccount> accountList) {
        if (accountList != null) {
            for (Iterator<RBCAccount> iter = accountList.iterator(); iter.hasNext(); ) {
                RBCAccount account = iter.next();
                // A null technology keeps the account in the list.
                if (account.getTechnology() != null && account.getTechnology().equals("Mobile")) {
                    iter.remove();
                }
            }
        }
        return accountList;
    }

    private List<RBCAccount> sortAccounts(List<RBCAccount> accounts) {
        GroupedAccountList group = AccountGroup.getGroupedAccountList(accounts);
        return group.getFlattenedSortedList();
    }

    private ArrayList<String> createStoredAccountNumberList() {
        ArrayList<String> list = new ArrayList<>();
        for (RBCAccount acc : displayedAccounts) {
            list.add(CryptoUtils.hashWithDeviceId(acc.getUniqueAccountNumber(), getContext()));
        }
        return list;
    }

    @OnClick(R.id.txtViewAllAccounts)
    public void goToAccountSummary() {
        Analytics.trackEvent("Dashboard", "Tap", "View All Accounts");
        AccountSummaryFragment accountSummaryFragment = AccountSummaryFragment.getNewInstance();
        replaceFragment(accountSummaryFragment);
    }

    @OnClick(R.id.txtCustomizeAccounts)
    public void setCustomizeMode() {
        // The edit screen opens only after the parent has finished scrolling the card into focus,
        // using the delay the parent returns.
        long delay = parentFragment.focusOnAccountsOverview();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showEditFragment();
            }
        }, delay);
    }

    public void showAccountDetails(RBCAccount account) {
        // track analytics on the account type selected
        String analyticsKey;
        if (accountListMessage.getDdaGroup().getAccounts().contains(account)) {
            analyticsKey = "Banking Account Details";
        } else if (accountListMessage.getVsaGroup().getAccounts().contains(account)) {
            analyticsKey = "Credit Card Details";
        } else if (accountListMessage.getInvGroup().getAccounts().contains(account)) {
            analyticsKey = "Investment Account Details";
        } else {
            analyticsKey = "Loan/Mortgage Details";
        }
        Analytics.trackEvent("Dashboard", "Tap", analyticsKey);
        AccountDetailsFragment accountDetailsFragment = AccountDetailsFragment.newInstance(account);
        // For these types, analytics is still tracked but no navigation happens.
        if (account.getTypeName() == AccountType.SpecialDeposit || account.getTypeName() == AccountType.InvestmentAccount) {
            // no details screen is shown for these account types
            return;
        }
        replaceFragment(accountDetailsFragment);
    }

    public void showEditFragment() {
        Analytics.trackEvent("Dashboard", "Tap", "Edit Accounts Overview");
        // The edit screen gets a copy of the shown list, so its changes reach here only through
        // onCustomizeFinished.
        AccountOverviewEditFragment fragment = AccountOverviewEditFragment.getNewInstance(allAccounts, new ArrayList<>(displayedAccounts));
        fragment.setListener(this);
        // When touch exploration is on, the parent is hidden so the screen reader does not reach
        // content behind the overlay. onCustomizeFinished shows the parent again.
        if (UtilsAccessibility.isTouchExplorationEnabled(getParentActivity())) {
            parentFragment.hide();
        }
        addFragment(fragment);
    }

    public void showAccountPicker() {
        AccountOverviewEditFragment fragment = AccountOverviewEditFragment.getNewInstance(allAccounts, new ArrayList<>(displayedAccounts), true);
        fragment.setListener(this);
        if (UtilsAccessibility.isTouchExplorationEnabled(getParentActivity())) {
            parentFragment.hide();
        }
        addFragment(fragment);
    }

    /**
     * Compares and schedules an update to the accounts overview
     * Update the shared preference
     *
     * @param pickedAccounts list of accounts to update
     */
    @Override
    public void onCustomizeFinished(List<RBCAccount> pickedAccounts) {
        // Preferences are written only when the picked list differs, compared by element equality
        // and order.
        if (!displayedAccounts.equals(pickedAccounts)) {
            displayedAccounts = pickedAccounts;
            preferenceManager.saveAccountList(UserSessionInformation.getInstance().getClientID(), createStoredAccountNumberList());
            preferenceManager.setDashboardCustomized();
        }
        initialize(false);
        parentFragment.show();
    }

    public boolean isShowingAllAccounts() {
        // This compares only the sizes of the two lists, not which accounts they contain.
        return displayedAccounts.size() == allAccounts.size();
    }

    @Override
    public void onErrorOverlayClicked(int id) {
        progressBar.setVisibility(View.VISIBLE);
        refresh();
    }
}
