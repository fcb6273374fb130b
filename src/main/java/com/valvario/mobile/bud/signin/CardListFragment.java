/*
 * Lists the stored sign-in cards for the current entity type and lets the user pick, reorder and
 * remove them. injectDependencies supplies the entity type and card manager. onViewCreated then
 * loads the visible cards, reads the selection from the arguments and builds the adapter from
 * masked labels. The adapter reports events back through EventListener, and this fragment keeps
 * cards index-aligned with the adapter's labels. Sort order and removals are saved through the
 * manager and the secure container, and every selection change is passed to
 * AccountSelectionListener. A swiped-away card stays in softRemovedCard until the adapter commits
 * it, onPause removes it, or undo clears it.
 */
package com.valvario.mobile.bud.signin;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.google.gson.Gson;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.fingerprint.FingerprintStateMachine;
import com.valvario.mobile.bud.framework.SecureContainerHelper;
import com.valvario.mobile.bud.helper.swipe.DefaultItemTouchHelperCallback;
import com.valvario.mobile.bud.signin.model.EntityType;
import com.valvario.mobile.bud.signin.model.IStoredCardsManager;
import com.valvario.mobile.bud.signin.model.StoredCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@FragmentContentView(viewId = R.layout.fragment_card_list)
public class CardListFragment extends BaseFragment implements CardListAdapter.EventListener {

    public static final String TAG = CardListFragment.class.getSimpleName();
    /**
     * Argument key written by newInstance and read by extractSelectedAccountId.
     */
    public static final String SELECTED_ACCOUNT_BUNDLE_KEY = "CardListFragment:SELECTED_ACCOUNT_BUNDLE_KEY";

    /**
     * Both bound fields are filled by the view binder before onViewCreated uses them.
     */
    @Bind(R.id.card_list_view)
    RecyclerView recyclerView;
    @Bind(R.id.card_list_view_wrapper)
    CoordinatorLayout recyclerViewWrapper;

    /**
     * Kept in the same order as the adapter's labels, because the adapter's callbacks identify
     * cards by index.
     */
    private List<StoredCard> cards;
    /**
     * Serialises the card manager for the secure container.
     */
    Gson gson = new Gson();

    private CardListAdapter cardListAdapter;
    private String selectedAccountId;
    /**
     * Fallback selection when the selected card is removed; cleared if the default card itself is
     * removed.
     */
    private String defaultAccountId;
    private ItemTouchHelper itemTouchHelper;
    private EntityType entityType;
    /**
     * A card taken out of the list but not yet removed from storage.
     */
    private StoredCard softRemovedCard;

    private IStoredCardsManager storedCardsManager;
    private AccountSelectionListener listener;

    public static CardListFragment newInstance(String selectedAccountId) {
        CardListFragment fragment = new CardListFragment();
        Bundle args = new Bundle();
        args.putString(SELECTED_ACCOUNT_BUNDLE_KEY, selectedAccountId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.card_list_title);
        // Depends on injectDependencies having set storedCardsManager and entityType.
        cards = storedCardsManager.getVisibleCards(entityType);
        selectedAccountId = extractSelectedAccountId();
        defaultAccountId = storedCardsManager.getCardList(entityType).defaultAccountId;
        setupRecyclerView();
        setAccessibilityFocus(recyclerViewWrapper);
        // Hides the screen behind the list from accessibility services. onPause restores it and
        // onResume hides it again.
        disableAccessiblityForParent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        disableAccessiblityForParent();
        super.onResume();
        recyclerView.requestFocus();
    }

    @Override
    public void onPause() {
        enableAccessiblity();
        super.onPause();
        // A pending removal is committed when the screen pauses. removeCard clears
        // softRemovedCard, so a later snackbar dismissal finds nothing to remove.
        if (softRemovedCard!= null){
            removeCard(softRemovedCard);
        }
        // Resets the status bar colour on the way out.
        getParentActivity().setStatusBarColor(Color.BLACK);

    }

    public void setCardSelectionListener(AccountSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemRemove(int position) {
        // The removal goes ahead, even after detach, only while a soft removal is still pending.
        if (softRemovedCard != null){
            removeCard(softRemovedCard);
        }
    }

    @Override
    public void onItemSoftRemove(int position) {
        // Read before the card leaves cards, so this index still points at the swiped card.
        softRemovedCard = cards.get(position);
    }

    @Override
    public void onItemSoftRemoveUndo() {
        softRemovedCard = null;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Sort order is one-based, e.g. a move from 0 to 1 stores order 2 for the card that was at
        // 0. The swap then mirrors the adapter.
        storedCardsManager.setSortOrder(entityType, cards.get(fromPosition).getAccountId(), toPosition + 1);
        Collections.swap(cards, fromPosition, toPosition);
    }

    @Override
    public void onItemClick(int position) {
        // The listener is told only when the id differs; every tap is tracked and then closes the
        // list.
        if (cards.get(position).getAccountId() != selectedAccountId){
            selectedAccountId = cards.get(position).getAccountId();
            notifySelected();
        }
        Analytics.trackEvent("Sign In", "Tap", "Select Client Card/User Name");
        goBack();
    }

    void disableAccessiblityForParent() {
        // Views are looked up from the window's root. main_fragment_container must exist, while
        // the scroll view and app bar may be missing.
        ViewGroup mainContainer = (ViewGroup) recyclerView.getRootView().findViewById(R.id.main_fragment_container);

        ViewGroup rootScroll = (ViewGroup) mainContainer.findViewById(R.id.rootScroll);
        ViewGroup appBar = (ViewGroup) mainContainer.findViewById(R.id.signin_appbar);

        if (rootScroll != null) {
            rootScroll.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }

        if (appBar != null) {
            appBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    /**
     * Reverses disableAccessiblityForParent for the same two views.
     */
    void enableAccessiblity() {
        ViewGroup mainContainer = (ViewGroup) recyclerView.getRootView().findViewById(R.id.main_fragment_container);

        ViewGroup rootScroll = (ViewGroup) mainContainer.findViewById(R.id.rootScroll);
        ViewGroup appBar = (ViewGroup) mainContainer.findViewById(R.id.signin_appbar);

        if (rootScroll != null) {
            rootScroll.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        if (appBar != null) {
            appBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public void onDragStart(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Returns null when the fragment has no arguments or no stored id.
     */
    private String extractSelectedAccountId() {
        Bundle arguments = getArguments();
        String selectedAccountId = null;
        if (arguments != null) {
            selectedAccountId = arguments.getString(SELECTED_ACCOUNT_BUNDLE_KEY);
        }
        return selectedAccountId;
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        List<String> accountNumbersList = getAccountNumbersList(cards);
        cardListAdapter = new CardListAdapter(accountNumbersList, getActivity(), recyclerViewWrapper);
        cardListAdapter.listener = this;
        // Masked in the same way as the labels, so the adapter's substring test can find the
        // selected row.
        cardListAdapter.selectedAccountId = AccountMask.maskAccount(selectedAccountId);
        recyclerView.setAdapter(cardListAdapter);

        ItemTouchHelper.Callback callback = new DefaultItemTouchHelperCallback(cardListAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        // The same helper is used by onDragStart to start drags from the handle.
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void notifySelected() {
        if (listener != null) {
            listener.onAccountSelected(selectedAccountId);
        }
    }

    @Override
    public void goBack() {
        // Pops only when the fragment is attached and the back stack is not empty; otherwise
        // nothing happens.
        if (isAdded()) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
        }
    }

    private List<String> getAccountNumbersList(List<StoredCard> cards) {
        List<String> accountNumbers = new ArrayList<>();
        for (StoredCard card : cards) {
            String accountId = AccountMask.maskAccount(card.getAccountId());
            if (card.getNickName() != null) {
                // With a nickname the label becomes "Main (masked id)"; without one it is just the
                // masked id.
                accountId = card.getNickName() + " " + "(" + accountId + ")";
            }
            accountNumbers.add(accountId);
        }
        return accountNumbers;
    }

    /**
     * Removes the card from the list and from storage, then fixes the selection. With no cards
     * left, the default id, or "" when there is none, is selected and the screen closes. If the
     * removed card was selected, the default or else the first remaining card takes its place. The
     * listener is notified in every case.
     */
    private void removeCard(StoredCard card) {
        String cardId = card.getAccountId();
        cards.remove(card);
        removeCardFromStorage(card);
        if (softRemovedCard != null && softRemovedCard.getAccountId().equals(cardId)){
            softRemovedCard = null;
        }
        if (cardId.equals(defaultAccountId)) {
            defaultAccountId = null;
        }
        if (cards.size() == 0) {
            setSelectedIdAndUpdateView(defaultAccountId != null? defaultAccountId: "");
            goBack();

        } else if (cardId.equals(selectedAccountId)) {
            setSelectedIdAndUpdateView(defaultAccountId != null? defaultAccountId: cards.get(0).getAccountId());
        }
        notifySelected();
    }

    private void setSelectedIdAndUpdateView(String selectedAccountId) {
        this.selectedAccountId = selectedAccountId;
        cardListAdapter.selectedAccountId = selectedAccountId;
        // Only row 0 is rebound, to refresh its selected style.
        cardListAdapter.notifyItemChanged(0);
    }

    /**
     * Deletes the card from the manager, sends the fingerprint removal event for it, saves the
     * serialised manager, then drops its dashboard accounts.
     */
    private void removeCardFromStorage(StoredCard card) {
        storedCardsManager.removeCard(entityType, card.getAccountId());
        FingerprintStateMachine.getInstance(card.getAccountId()).handleEvent(FingerprintStateMachine.Events.RemovedRegistered);
        SecureContainerHelper.store("storedCards", gson.toJson(storedCardsManager));
        removeDashboardAccountsLinkedToCard(card);
    }

    private void removeDashboardAccountsLinkedToCard(StoredCard card) {
        // If any step fails, including the unchecked cast, the whole dashboard-accounts entry is
        // removed.
        try {
            HashMap<String, ArrayList<String>> accountsToDashboardObjects = new HashMap<>();
            Object result = SecureContainerHelper.fetch("storedDashboardAccounts");
            if (result != null) {
                accountsToDashboardObjects = (HashMap<String, ArrayList<String>>) result;
            }
            accountsToDashboardObjects.remove(card.getAccountId());
            SecureContainerHelper.store("storedDashboardAccounts", accountsToDashboardObjects);
        } catch (Exception ex) {
            SecureContainerHelper.remove("storedDashboardAccounts");
        }
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        // The entity type is the last one saved in preferences, so the list shows that entity's
        // cards.
        this.entityType = EntityType.fromInteger(preferenceManager.getLastEntity());
        storedCardsManager = resolve(IStoredCardsManager.class);
    }

    public interface AccountSelectionListener {
        void onAccountSelected(String accountId);
    }
}
