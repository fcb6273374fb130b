/*
 * Shows the user's accounts as a sectioned list with a floating action menu laid over it.
 * onViewCreated either starts an asynchronous AccountListService fetch or rebuilds the list from a
 * message kept from an earlier success. The inner CompletionHandler stores a non-empty result in
 * accountListMessage and calls createView, which builds the section adapter and installs it on the
 * recycler view. refresh and the error overlay's retry both run loadData again. Payment events
 * from the event bus overwrite balances in the stored message, and the menu opens the pay-bills or
 * move-money flow.
 */
package com.valvario.mobile.bud.account.summary;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.valvario.mobile.bud.EventBusEvents.PaymentMadeEvent;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.EnableEventBus;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.common.RecyclerViewSectionAdapter;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.controls.FloatingMenu;
import com.valvario.mobile.bud.common.controls.InformationIcon;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.pay_bills.PayBillsFragment;
import com.valvario.mobile.bud.movemoney.send_money.MenuFragment;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.session.ClientType;
import com.valvario.mobile.shared.session.UserSessionInformation;
import com.valvario.mobile.webservices.models.accounts.AccountGroup;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.service.AccountList.AccountListHelper;
import com.valvario.mobile.webservices.service.AccountList.AccountListMessage;
import com.valvario.mobile.webservices.service.AccountList.AccountListService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * New view for summary of user's accounts
 */
@EnableEventBus
@FragmentContentView(viewId = R.layout.shared_recycler_view)
public class AccountSummaryFragment extends BaseFragment implements ErrorOverlayInterface {
    /**
     * Default factory method for creating a new {@see AccountSummaryFragment}
     *
     * @return new AccountSummaryFragment
     */
    public static AccountSummaryFragment getNewInstance() {
        return new AccountSummaryFragment();
    }

    RecyclerView.LayoutManager accountLayoutManager;
    /**
     * Section adapter built by createView; a new instance replaces it on each successful load.
     */
    RecyclerViewSectionAdapter adapter;
    private AccountSummaryAdapter accountsummaryadapter;
    /**
     * Last non-empty account list response. It stays null until the first success, and it decides
     * in onViewCreated whether to fetch or reuse; onEvent also reads it.
     */
    private AccountListMessage accountListMessage;
    private List<AccountSummarySectionAdapter.Section> sections;
    /**
     * Set to this in onViewCreated, before any request starts, so that
     * CompletionHandler.onComplete can check isUiActive on it.
     */
    private BaseFragment baseFragment;
    /**
     * Filled in by the view binder and set back to null on unbind; it is used by createView and by
     * the error overlays as the anchor for the parent view.
     */
    @Bind(R.id.shared_recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.shared_recycler_view_wrapper)
    FrameLayout wrapperView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assigned before loadData so that a completion arriving later finds the field set.
        baseFragment = this;
        setTitle(getString(R.string.account_summary_your_accounts));

        // If the view is created again on the same fragment instance, the cached message is drawn
        // straight away and no new request is made.
        if (accountListMessage == null) {
            loadData();
        } else {
            createView(accountListMessage);
        }

        // The menu goes into wrapperView, a FrameLayout, so the BOTTOM|END gravity set in
        // newFloatingMenu takes effect; the click listener is attached after the menu is added.
        final FloatingMenu floatingMenu = newFloatingMenu();
        this.wrapperView.addView(floatingMenu);

        floatingMenu.itemClickListener = this.floatingMenuItemClickListener;
    }

    private void loadData() {
        // The spinner shown here is hidden by createView on success, or by onComplete.
        getParentActivity().showLoadingSpinner();
        // Fetch the list of accounts
        AccountListService service = new AccountListService(getParentActivity());
        // runAsync returns at once; the outcome arrives through the handler's handleSuccess, error
        // or onComplete callbacks.
        service.runAsync(new CompletionHandler());
    }

    @Subscribe
    public void onEvent(PaymentMadeEvent paymentMadeEvent) {
        if (paymentMadeEvent != null) {
            RBCAccount account;
            if (paymentMadeEvent.payment != null) {
                account = accountListMessage.getAccountByAccountNumber(paymentMadeEvent.payment.sourceAccount);
                // The new balance in cents that targetAccount carries replaces the balance
                // outright, and the account's existing currency is kept.
                account.setBalance(new DollarAmount(paymentMadeEvent.payment.targetAccount, account.getBalance().getCurrency()));
            }
            // The related payment is handled independently of the first, so an event can update
            // zero, one or two accounts.
            if (paymentMadeEvent.relatedPayment != null) {
                account = accountListMessage.getAccountByAccountNumber(paymentMadeEvent.relatedPayment.sourceAccount);
                account.setBalance(new DollarAmount(paymentMadeEvent.relatedPayment.targetAccount, account.getBalance().getCurrency()));
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // The current list stays on screen until the new response calls createView.
        loadData();
    }

    /**
     * Builds sections in a fixed order: banking, credit, investments, then loans. Apart from
     * credit, a group is skipped when it is null or has zero items; for example, a message with
     * only a loan group gives one section for a Personal client plus the credit section.
     */
    private void createView(AccountListMessage message) {
        sections = new ArrayList<>();
        List<RBCAccount> flattenedLoans;

        if (message.getDdaGroup() != null && message.getDdaGroup().getItemCount() > 0) {
            AccountSummaryAdapter accountSummaryAdapter = new AccountSummaryAdapter(message.getDdaGroup().getSortedAccounts(), this, false);
            sections.add(new AccountSummarySectionAdapter.Section(message.getDdaGroup(), getText(R.string.account_summary_banking).toString(),
                    accountSummaryAdapter));
        }
        AccountGroup creditAccountGroup = message.getVsaGroup();

        // Starts empty, so a credit section shown with no credit group still gets a non-null
        // account list.
        List<RBCAccount> accounts = new ArrayList<>();
        if (creditAccountGroup != null && creditAccountGroup.getItemCount() > 0) {
            accounts = creditAccountGroup.getSortedAccounts();
        }
        UserSessionInformation userSessionInfo = UserSessionInformation.getInstance();
        // && binds tighter than ||, so Business clients get a credit section only with a non-empty
        // credit group. Personal clients always get one, even when the group is null or empty; the
        // header then hides its totals.
        if (userSessionInfo.getClientType() == ClientType.Business
                && message.getVsaGroup() != null && message.getVsaGroup().getItemCount() > 0
                || userSessionInfo.getClientType() == ClientType.Personal) {
            // The third constructor argument is true only for this credit adapter.
            AccountSummaryAdapter accountSummaryAdapter = new AccountSummaryAdapter(accounts, this, true);
            // The four-argument Section constructor also stores this fragment in
            // AccountSummarySectionAdapter.sectionFragment.
            sections.add(new AccountSummarySectionAdapter.Section(message.getVsaGroup(), getText(R.string.account_summary_credit).toString(),
                    accountSummaryAdapter, this));
        }
        if (message.getInvGroup() != null && message.getInvGroup().getItemCount() > 0) {
            AccountSummaryAdapter accountSummaryAdapter = new AccountSummaryAdapter(message.getInvGroup().getSortedAccounts(), this, false);
            sections.add(new AccountSummarySectionAdapter.Section(message.getInvGroup(), getText(R.string.account_summary_investments).toString(),
                    accountSummaryAdapter));
        }
        if (message.getLoanGroup() != null && message.getLoanGroup().getItemCount() > 0) {
            // Loan rows come from the flattened list, while the header totals still come from the
            // loan group itself.
            flattenedLoans = AccountListHelper.flatten(message.getLoanGroup().getSortedAccounts());
            AccountSummaryAdapter accountSummaryAdapter = new AccountSummaryAdapter(flattenedLoans, this, false);
            sections.add(new AccountSummarySectionAdapter.Section(message.getLoanGroup(), getText(R.string.account_summary_loan).toString(),
                    accountSummaryAdapter));
        }

        adapter = new AccountSummarySectionAdapter(this);
        // Passing a presized array makes toArray return a Section[] of exactly sections.size()
        // entries for setSections.
        RecyclerViewSectionAdapter.Section[] dummy = new RecyclerViewSectionAdapter.Section[sections.size()];
        adapter.setSections(sections.toArray(dummy));

        // An information icon follows all sections as the adapter's footer, indented on the left
        // by keyline1.
        InformationIcon informationIcon = new InformationIcon(getContext(), R.string.info_accounts_overview);
        informationIcon.fragment = this;
        informationIcon.setPadding(getResources().getDimensionPixelOffset(R.dimen.keyline1), 0, 0, 0);
        adapter.footerView = informationIcon;
        recyclerView.setAdapter(adapter);
        getParentActivity().hideLoadingSpinner();
        accountLayoutManager = new LinearLayoutManager(getActivity());
        // The layout manager is created and set after the adapter; setHasFixedSize tells
        // RecyclerView that adapter changes will not resize the view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(accountLayoutManager);
    }

    @Override
    public void onErrorOverlayClicked(int viewId) {
        loadData();
    }

    /**
     * Creates and decorates a floating action menu for the current fragment
     *
     * @return new FloatingMenu
     */
    private FloatingMenu newFloatingMenu() {
        // Create the menu
        final FloatingMenu floatingMenu = new FloatingMenu(getActivity());
        floatingMenu.menuResId = R.menu.fam_account_summary;

        // Configure the placement
        final FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the menu in the bottom end corner of the wrapper frame.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        floatingMenu.setLayoutParams(layoutParams);

        // Raise the menu above the list and sort out the accessibility traversal order
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The Z translation of 40 lifts the menu above the list; the call is made only on API
            // 21 and later.
            floatingMenu.setTranslationZ(40.0f);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // On API 22 and later, screen readers move from the toolbar to the menu toggle and
            // then to the list.
            this.toolbar.setAccessibilityTraversalBefore(R.id.fab_menu_toggle);
            this.recyclerView.setAccessibilityTraversalAfter(R.id.fab_menu_toggle);
        }
        // The container itself is kept out of focus order.
        floatingMenu.setFocusable(false);

        // Apply padding to keep menu from overlapping screen edge
        floatingMenu.setPadding(getResources().getDimensionPixelSize(R.dimen.fab_padding),
                getResources().getDimensionPixelSize(R.dimen.fab_padding),
                getResources().getDimensionPixelSize(R.dimen.fab_padding),
                getResources().getDimensionPixelSize(R.dimen.fab_padding));

        return floatingMenu;
    }

    /**
     * Pay bills and move money each replace this fragment with a FlowFragment wrapping the target
     * class; any other item id is ignored.
     */
    private FloatingMenu.OnItemClickListener floatingMenuItemClickListener = new FloatingMenu.OnItemClickListener() {
        @Override
        public void onItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.fam_pay_bills:
                    replaceFragment(FlowFragment.getNewInstance(PayBillsFragment.class));
                    break;
                case R.id.fam_move_money:
                    replaceFragment(FlowFragment.getNewInstance(MenuFragment.class));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Completion handler for the Account List service call.
     */
    private class CompletionHandler extends ServiceCompletionHandlerImpl {
        public CompletionHandler() {
            super(AccountSummaryFragment.this);
        }

        @Override
        public void handleSuccess(BaseMessage baseMessage) {
            final AccountListMessage message = (AccountListMessage) baseMessage;
            // A null or empty account list leaves accountListMessage and the list on screen
            // unchanged.
            if (message.getAllAccounts() == null || message.getAllAccounts().size() <= 0) {
                // Account list not present or empty: nothing to show.
            } else {
                accountListMessage = message;
                createView(message);
            }
        }

        @Override
        public void showMobilizerError(BaseMessage baseMessage) {
            AccountListMessage message = (AccountListMessage) baseMessage;
            // The response's status code string picks the message resource. The overlay is placed
            // in the recycler view's parent, and try-again leads back to onErrorOverlayClicked.
            showErrorOverlay(message.getStatusCode(), getString(StatusCodes.getErrorMessageIdFromString(message.getStatusCode())),
                    R.string.try_again, (ViewGroup) recyclerView.getParent(), AccountSummaryFragment.this).show();
        }

        @Override
        public void showServiceError(ServiceError error) {
            // The statusCode is cast to ResponseStatusCode to pick the message, and onComplete is
            // then called from here to hide the spinner.
            showErrorOverlay(getString(StatusCodes.getStatusMessageId((ResponseStatusCode) error.statusCode)),
                    R.string.try_again, (ViewGroup) recyclerView.getParent(), AccountSummaryFragment.this).show();
            onComplete();
        }

        @Override
        public void onComplete() {
            // The activity's spinner is touched only while the fragment's UI is still active.
            if (baseFragment.isUiActive()) {
                getParentActivity().hideLoadingSpinner();
                if (getParentActivity() != null)
                    getParentActivity().hideLoadingSpinner();
            }
        }
    }
}
