/*
 * Shows the user's payees in three tabs (bill payees, clients and e-transfer recipients), each
 * with its own list adapter over one shared RecyclerView, and lets a floating menu start an add
 * flow for each kind. onViewCreated builds the tabs, restores the last tab and starts an
 * asynchronous payee list load; the result arrives through PayeeListServiceCompletionHandler,
 * which builds the adapters and redraws the selected tab. Empty lists and load errors appear as an
 * overlay banner whose button text, kept in msgbtn, decides in onErrorOverlayClicked whether to
 * open an add flow, reload or do nothing. Deleting a payee runs a second service whose handler
 * removes that payee from the list of the tab being shown.
 */
package com.valvario.mobile.bud.manage_payees;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.common.OnSwipeTouchListener;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.common.controls.AccessibilityTabLayout;
import com.valvario.mobile.bud.common.controls.FloatingMenu;
import com.valvario.mobile.bud.framework.BannerFactory;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.manage_payees.client.ClientAddFragment;
import com.valvario.mobile.bud.manage_payees.e_transfer.ETransferPayeeAddFragment;
import com.valvario.mobile.bud.manage_payees.payee.PayeeAddSearchFragment;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.DeletePayee.DeletePayeeMessage;
import com.valvario.mobile.webservices.service.DeletePayee.DeletePayeeService;
import com.valvario.mobile.webservices.service.PayeeList.PayeeListMessage;
import com.valvario.mobile.webservices.service.PayeeList.PayeeListService;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@FragmentContentView(viewId = R.layout.manage_payees_fragment)
public class ManagePayeesFragment extends BaseFragment implements ErrorOverlayInterface {
    /**
     * These values are the tab positions, because createTabsViews adds the tabs in this same
     * order.
     */
    public static final int TAB_TYPE_BILL_PAYEES = 0;
    public static final int TAB_TYPE_RBC_CLIENTS = 1;
    public static final int TAB_TYPE_E_TRANSFER_PAYEES = 2;

    static boolean toggle;

    @IntDef({TAB_TYPE_BILL_PAYEES, TAB_TYPE_RBC_CLIENTS, TAB_TYPE_E_TRANSFER_PAYEES})

    public @interface TabType{}

    /**
     * Being static, the selected tab outlives this fragment instance, so a new instance opens on
     * the tab the user last chose.
     */
    @TabType
    private static int rememberedTab = TAB_TYPE_BILL_PAYEES;
    /**
     * Once numPayees reaches this value the floating menu shows an error overlay instead of
     * starting an add flow; with 97 payees the flow still opens.
     */
    public static final int MAX_NUM_PAYEES = 98;

    @Bind(R.id.manage_payees_tabs) AccessibilityTabLayout tabsContainer;
    @Bind(R.id.shared_recycler_view) RecyclerView recyclerView;
    @Bind(R.id.progress_bar) ProgressBar progressBar;
    @Bind(R.id.fam_manage_payees) FloatingMenu floatingMenu;
    @Bind(R.id.viewHolder) ViewGroup viewholder;

    /**
     * The adapters are null until the first payee list arrives, which is why closeAllOpenedItems
     * checks each one.
     */
    private ManagePayeesListAdapter billPayeeListAdapter;
    private ManagePayeesListAdapter rbcClientListAdapter;
    private ManagePayeesListAdapter recipientsListAdapter;
    private List<Payee> billPayees;
    private List<Payee> rbcClientPayees;
    private List<Payee> eTransferPayees;
    private boolean isLoading;
    /**
     * Set by deletePayee before the delete service runs, so that DeletePayeeCompletionHandler
     * knows which entry to remove.
     */
    private Payee toDeletePayee;
    /**
     * This is the size of the combined payee list in the last response; each successful delete
     * lowers it by one.
     */
    private int numPayees;
    BannerFactory.Banner banner;
    /**
     * msg and msgbtn are the text and button resources for the next no-results overlay; msgbtn
     * also selects the action in onErrorOverlayClicked.
     */
    private int msg;
    private int msgbtn;
    /**
     * The value -1 means no row position has been recorded, and openAccessiblityFocusedItem then
     * does nothing.
     */
    protected int itemPosition = -1;
    private FloatingMenu.OnItemClickListener famClickListener  = new FloatingMenu.OnItemClickListener() {
        @Override
        public void onItemClick(MenuItem item) {
            if (numPayees >= MAX_NUM_PAYEES) {
                msgbtn = R.string.manage_payees_error_go_back;
                banner = showErrorOverlay(getString(R.string.manage_payees_error_max_payees), msgbtn, (ViewGroup) progressBar.getParent(), ManagePayeesFragment.this);
            } else {
                switchFragment(item.getItemId());
            }
        }
    };

    private FloatingMenu.OnToggleListener famToggleListener = new FloatingMenu.OnToggleListener() {
        @Override
        public void onToggle() {
            // setElevation exists only from Lollipop on, so older devices keep the tabs flat;
            // while the menu is expanded the tabs are raised to the menu's elevation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (floatingMenu.expanded) {
                    tabsContainer.setElevation(getResources().getDimension(R.dimen.fab_elevation));
                } else {
                    tabsContainer.setElevation(0);
                }
            }
        }
    };

    public static ManagePayeesFragment getNewInstance() {
        return new ManagePayeesFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The steps run in a fixed order: the tabs must exist before selectRememberedTab calls
        // getTabAt, and the tab listener is attached inside createTabsViews so that select()
        // already routes through showTabContent.
        if(isUiActive()){
            setupRecyclerView();
            createTabsViews();
            selectRememberedTab();

            // The load is asynchronous, so the tab content stays empty here unless the list data
            // is already present on this instance.
            loadData();

            floatingMenu.itemClickListener = famClickListener;
            floatingMenu.toggleListener = famToggleListener;

            // The traversal order APIs were added in Lollipop MR1; they place the menu toggle
            // between the toolbar and the list for screen readers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                toolbar.setAccessibilityTraversalBefore(R.id.fab_menu_toggle);
                recyclerView.setAccessibilityTraversalAfter(R.id.fab_menu_toggle);
            }
            // These defaults stand until showTabContent replaces them with the messages for the
            // selected tab.
            msg = R.string.manage_payees_error_max_payees;
            msgbtn = R.string.manage_payees_error_go_back;
        }
    }

    /**
     * Maps a floating menu id to the matching add screen and opens it inside a FlowFragment;
     * onErrorOverlayClicked reuses it with the same three ids.
     */
    private void switchFragment(@IdRes int itemId) {
        Class fragmentCls;
        switch (itemId) {
            case R.id.fam_manage_payees_bill_payee:
                fragmentCls = PayeeAddSearchFragment.class;
                break;
            case R.id.fam_manage_payees_rbc_client:
                fragmentCls = ClientAddFragment.class;
                break;
            case R.id.fam_manage_payees_iemt_recipient:
                fragmentCls = ETransferPayeeAddFragment.class;
                break;
            // Only the three menu ids above are accepted, and any other id stops with an
            // exception.
            default:
                throw new RuntimeException("unknown floating menu item pressed ");
        }

        replaceFragment(FlowFragment.getNewInstance(
                fragmentCls));
    }

    private void createTabsViews() {
        TabLayout.Tab tab = tabsContainer.newTab();
        tab.setText(getString(R.string.manage_payees_bill_payees));
        tabsContainer.addTab(tab);

        tab = tabsContainer.newTab();
        tab.setText(getString(R.string.manage_payees_rbc_clients));
        tabsContainer.addTab(tab);

        tab = tabsContainer.newTab();
        tab.setText(getString(R.string.manage_payees_recipients));
        tabsContainer.addTab(tab);

        // The listener is attached after the three tabs are added, so adding them fires no
        // selection callbacks.
        tabsContainer.addOnTabSelectedListener(onTabSelectedListener);
    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The tab's position is stored as the remembered tab. The switch in showTabContent
            // assumes it is 0, 1 or 2.
            rememberedTab = tab.getPosition();

            showTabContent(rememberedTab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
    };

    private void showTabContent(@ManagePayeesFragment.TabType int tabId) {
        // billPayees stays null until onPayeeListLoaded runs, so before the first response this
        // method changes nothing.
        if(billPayees != null) {
            //we've received our data
            if(banner != null) {
                // The banner from an earlier empty or error state is removed first;
                // updateNoResults below may add a new one for this tab.
                viewholder.removeView(banner);
            }
            String trackingTitle = "";

            // Each case points the shared RecyclerView at that tab's adapter and sets an
            // empty-state message whose button opens the matching add flow; a tabId outside 0 to 2
            // leaves the adapter unchanged.
            switch (tabId) {
                case TAB_TYPE_BILL_PAYEES:
                    msg = R.string.manage_payees_no_payees;
                    msgbtn = R.string.manage_payees_add_payee;
                    recyclerView.setAdapter(billPayeeListAdapter);
                    trackingTitle = getString(R.string.manage_payees_bill_payees);
                    break;

                case TAB_TYPE_RBC_CLIENTS:
                    msg = R.string.manage_payees_no_clients;
                    msgbtn = R.string.manage_payees_add_rbc_client;
                    recyclerView.setAdapter(rbcClientListAdapter);
                    trackingTitle = getString(R.string.manage_payees_rbc_clients);
                    break;

                case TAB_TYPE_E_TRANSFER_PAYEES:
                    msg = R.string.manage_payees_no_recipeints;
                    msgbtn = R.string.manage_payees_add_recipient;
                    recyclerView.setAdapter(recipientsListAdapter);
                    trackingTitle = getString(R.string.manage_payees_recipients);
                    break;
            }
            // Closing swiped-open rows in all three adapters keeps a delete button revealed on one
            // tab from staying open when the user comes back to it.
            closeAllOpenedItems();
            updateNoResults(msg,msgbtn);
            trackScreenHit(trackingTitle);
        }
    }

    private void selectRememberedTab(){
        // select() fires onTabSelected only if the tab is not already selected; for example, the
        // first tab added starts out selected, so selecting position 0 only counts as a reselect.
        tabsContainer.getTabAt(rememberedTab).select();

        // This direct call covers that reselect case, where the listener does nothing.
        showTabContent(rememberedTab);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // A left swipe opens the row whose position was last given to updateItemPosition, offering
        // a gesture path to the delete action.
        recyclerView.setOnTouchListener( new OnSwipeTouchListener(this.getActivity()){
            @Override
            public void onSwipeLeft() {
                openAccessiblityFocusedItem();
            }
        });
    }

    public void loadData() {
        setLoading(true);
        PayeeListService payeeListService = new PayeeListService(getContext());

        // The handler keeps a reference to this fragment; the result reaches the UI through
        // onPayeeListLoaded and onComplete.
        payeeListService.runAsync(new PayeeListServiceCompletionHandler(this));
    }

    private void setLoading(boolean doLoading) {
        // isLoading stops updateNoResults from showing an empty-list overlay while a request is
        // still running.
        isLoading = doLoading;

        if (doLoading) {
            recyclerView.setVisibility(View.GONE);
            getParentActivity().showLoadingSpinner();
        } else {
            getParentActivity().hideLoadingSpinner();
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isTrackedScreenHit() {
        // Screen hits are reported per tab by trackScreenHit in showTabContent instead.
        return false;
    }

    @Override
    public void refresh() {
        super.refresh();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.manage_payees_list_title);
    }

    /**
     * Being static, this handler reaches the fragment only through getFragment, and each callback
     * touches views only if that fragment exists and its UI is active.
     */
    static class PayeeListServiceCompletionHandler extends ServiceCompletionHandlerImpl {
        PayeeListServiceCompletionHandler(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void handleSuccess(BaseMessage message) {
            // The cast relies on PayeeListService always completing with a PayeeListMessage.
            PayeeListMessage payeeListMessage = (PayeeListMessage) message;
            ManagePayeesFragment managePayeesFragment = (ManagePayeesFragment) getFragment();

            if (managePayeesFragment != null && managePayeesFragment.isUiActive()) {
                managePayeesFragment.onPayeeListLoaded(payeeListMessage);
            }
        }

        @Override
        public void showMobilizerError(BaseMessage message) {
            PayeeListMessage payeeListMessage = (PayeeListMessage) message;

            ManagePayeesFragment managePayeesFragment = (ManagePayeesFragment) getFragment();

            if (managePayeesFragment != null && managePayeesFragment.isUiActive()) {
                // Setting msgbtn to try_again makes an overlay click fall through to the default
                // branch of onErrorOverlayClicked, which reloads the list.
                managePayeesFragment.msgbtn = R.string.try_again;
                managePayeesFragment.banner = managePayeesFragment.showErrorOverlay(payeeListMessage.getStatusCode(),managePayeesFragment.getString(StatusCodes.getErrorMessageIdFromString(payeeListMessage.getStatusCode())), managePayeesFragment.msgbtn, (ViewGroup) managePayeesFragment.progressBar.getParent(), managePayeesFragment);
                // onComplete is called here to hide the spinner after the error overlay is shown.
                onComplete();
            }
        }

        @Override
        public void showServiceError(ServiceError serviceError) {
            ManagePayeesFragment managePayeesFragment = (ManagePayeesFragment) getFragment();

            if (managePayeesFragment != null && managePayeesFragment.isUiActive()) {
                managePayeesFragment.msgbtn = R.string.try_again;
                // The service error's status code is cast to ResponseStatusCode to look up a
                // message resource.
                managePayeesFragment.banner = managePayeesFragment.showErrorOverlay(managePayeesFragment.getString(StatusCodes.getStatusMessageId((ResponseStatusCode) serviceError.statusCode)), managePayeesFragment.msgbtn, (ViewGroup) managePayeesFragment.progressBar.getParent(), managePayeesFragment);
                onComplete();
            }
        }

        @Override
        public void onComplete() {
            ManagePayeesFragment managePayeesFragment = (ManagePayeesFragment) getFragment();

            if (managePayeesFragment != null && managePayeesFragment.isUiActive()) {
                // Loading is switched off first so that updateNoResults will act, using whatever
                // msg and msgbtn the tab or error path last set.
                managePayeesFragment.setLoading(false);
                managePayeesFragment.updateNoResults(managePayeesFragment.msg, managePayeesFragment.msgbtn);
            }
        }
    }

    /**
     * This builds the three tab lists and adapters, each tagged with its tab type, then redraws
     * the remembered tab now that billPayees is set.
     */
    protected void onPayeeListLoaded(PayeeListMessage message){
        billPayees = Utils.emptyIfNull(message.getPaybillsPayeeList());
        rbcClientPayees = Utils.emptyIfNull(message.getSendMoneyPayeeList());
        eTransferPayees = Utils.emptyIfNull(message.getETransferPayeeList());

        billPayeeListAdapter = new ManagePayeesListAdapter(this,billPayees, TAB_TYPE_BILL_PAYEES);
        rbcClientListAdapter = new ManagePayeesListAdapter(this,rbcClientPayees, TAB_TYPE_RBC_CLIENTS);
        recipientsListAdapter = new ManagePayeesListAdapter(this,eTransferPayees, TAB_TYPE_E_TRANSFER_PAYEES);
        // The payee limit is checked against the combined list in the response, not against the
        // sum of the three tab lists.
        numPayees = message.getPayeeList().size();

        selectRememberedTab();
    }

    private void updateNoResults (int txtid, int btntxtid) {

        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = recyclerView.getAdapter();
        // An empty state counts only once loading is over and an adapter is set; with no adapter
        // the method does nothing.
        boolean isEmpty = adapter == null || adapter.getItemCount() == 0;
        //If loading has finished and an adapter is set
        if (!isLoading && adapter != null) {
            //If the data is empty
            if(isEmpty){
                recyclerView.setVisibility(View.GONE);
                // The banner is stored so that the next showTabContent call can remove it; for
                // example, an empty bill payees tab shows the no-payees text with an add payee
                // button.
                banner= showErrorOverlay(getString(txtid),btntxtid,(ViewGroup)progressBar.getParent(), this);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }


        }
    }

    /*
    These are the methods associated with the reload button that is shown when there are no results or an error that needs to be relaoded
     */
    @Override
    public void onErrorOverlayClicked(int buttonTextResId) {
        // The choice depends on the msgbtn field, not on the button resource passed in; msgbtn was
        // last set by showTabContent, the max-payee check or a load error.
        switch (msgbtn){
            case R.string.manage_payees_add_payee:
                switchFragment(R.id.fam_manage_payees_bill_payee);
                break;

            case R.string.manage_payees_add_rbc_client:
                switchFragment(R.id.fam_manage_payees_rbc_client);
                break;

            case R.string.manage_payees_add_recipient:
                switchFragment(R.id.fam_manage_payees_iemt_recipient);
                break;

            // The go-back button of the max-payees overlay has no action here.
            case R.string.manage_payees_error_go_back:
                break;

            // This branch covers try_again and any other button text, and reloads the payee list.
            default:
                loadData();
                break;
        }
    }

    private void closeAllOpenedItems(){
        if (billPayeeListAdapter != null){
            billPayeeListAdapter.mItemManger.closeAllItems();
        }

        if (rbcClientListAdapter != null){
            rbcClientListAdapter.mItemManger.closeAllItems();
        }

        if (recipientsListAdapter != null){
            recipientsListAdapter.mItemManger.closeAllItems();
        }
    }

    /**
     * As an inner class, this handler reads and changes the fragment's lists, counters and views
     * directly.
     */
    public class DeletePayeeCompletionHandler extends ServiceCompletionHandlerImpl{


        public DeletePayeeCompletionHandler(BaseFragment activeAwareFragment) {
            super(activeAwareFragment);
        }

        @Override
        public void handleSuccess (BaseMessage message) {
            // The removal uses rememberedTab, so it assumes the user is still on the tab where the
            // delete began; the matching list is edited in place and the current adapter is told
            // to redraw.
            numPayees = numPayees - 1;
            switch (rememberedTab) {
                case TAB_TYPE_BILL_PAYEES:
                    billPayees.remove(toDeletePayee);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    Toast.makeText(getActivity(), getResources().getString(R.string.manage_payees_payee_deleted), Toast.LENGTH_LONG).show();
                    break;
                case TAB_TYPE_RBC_CLIENTS:
                    rbcClientPayees.remove(toDeletePayee);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    Toast.makeText(getActivity(), getResources().getString(R.string.manage_payees_client_deleted), Toast.LENGTH_LONG).show();
                    break;
                case TAB_TYPE_E_TRANSFER_PAYEES:
                    eTransferPayees.remove(toDeletePayee);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    Toast.makeText(getActivity(), getResources().getString(R.string.manage_payees_recipient_deleted), Toast.LENGTH_LONG).show();
                    break;
            }
        }

        @Override
        public void showMobilizerError(BaseMessage message) {
            DeletePayeeMessage deletePayeeMessage = (DeletePayeeMessage) message;

            // One specific status code gets a dialog saying the payee can't be deleted, with an OK
            // button that does nothing; every other code falls back to the base error handling.
            if("232230".equals(deletePayeeMessage.getStatusCode())){
                DialogFactory.createSingleButtonDialog(getActivity(), getString(R.string.manage_payees_error_cant_delete_title), getString(R.string.manage_payees_error_cant_delete),
                        new IButtonAction() {
                            @Override
                            public void performAction() {

                            }
                        }, getString(R.string.ok)).show();
            } else {
                super.showMobilizerError(message);
            }

            // The UI is unblocked on either path of this error handling.
            onComplete();
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // This releases the block set by deletePayee, then closes swiped rows and rechecks the
            // empty state, so that removing the last entry of a tab shows its no-results overlay.
            blockUI(false);
            closeAllOpenedItems();
            updateNoResults(msg,msgbtn);
        }
    }

    /**
     * Only one pending deletion is tracked: toDeletePayee holds the payee most recently passed in.
     */
    protected void deletePayee(Payee payee) {
        // The UI stays blocked until DeletePayeeCompletionHandler.onComplete releases it.
        blockUI(true);
        DeletePayeeService deletePayeeService = new DeletePayeeService(getActivity());
        toDeletePayee = payee;
        deletePayeeService.runAsync(payee, new DeletePayeeCompletionHandler(this));
    }

    @Override
    public boolean handlesOnBackPressed() {
        // While the floating menu is open, back only collapses it and consumes the event.
        if (floatingMenu.expanded) {
            floatingMenu.toggle();
            return true;
        } else {
            return super.handlesOnBackPressed();
        }
    }

    public void openAccessiblityFocusedItem(){
        // get the adapter
        ManagePayeesListAdapter adapter = (ManagePayeesListAdapter) recyclerView.getAdapter();

        // only when an item position has been set
        if (itemPosition >= 0) {
            // open the item at that position
            int position = itemPosition;
            // Opening the row through the adapter's item manager reveals its delete control, which
            // the delayed task then focuses.
            adapter.mItemManger.openItem(position);
            // focus the item's delete text after a short delay
            Runnable scrollTask = new Runnable() {
                @Override
                public void run() {
                    // get the view of the object to tigger an accessibility event on
                    View viewToScrollTo = ManagePayeesFragment.this.recyclerView.getChildAt(itemPosition).findViewById(R.id.deleteText);
                    // send a focus event
                    viewToScrollTo.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            };
            // Runs off the main thread after 500 ms, giving the row time to open. A new executor
            // is created on every swipe and its thread ends once the scheduled task has run.
            ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.schedule(scrollTask, 500, TimeUnit.MILLISECONDS);
            scheduledExecutorService.shutdown();

        }
    }

    /**
     * Records the row position that a left swipe on the list will open; until it is called, the
     * position stays at -1 and swipes do nothing.
     */
    public void updateItemPosition(int pos) {
        itemPosition = pos;
    }
}
