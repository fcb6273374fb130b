/*
 * Shows the user's alerts in a searchable, swipe-to-refresh list, or opens one alert directly when
 * created with an alert id. A list load chains requests: IdAttributeService supplies the surrogate
 * id, loadAlertList posts a date-bounded request, and bindData strips deleted alerts and wraps an
 * AlertListAdapter in a PaginationAdapter. An empty result fetches alert preferences and shows a
 * banner instead. Search is wired up in onPrepareOptionsMenu only after dismissSpinner sets
 * isLoading. The alert list survives recreation as JSON in the saved state, and read and delete
 * actions go through MarkItemService.
 */
package com.valvario.mobile.bud.native_alerts;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvario.mobile.alerts.models.Alerts;
import com.valvario.mobile.alerts.models.alert_prefs.AlertPrefs;
import com.valvario.mobile.alerts.models.alertbody.AlertBodyAttributes;
import com.valvario.mobile.alerts.services.AlertList.AlertListMessage;
import com.valvario.mobile.alerts.services.AlertList.AlertListRequest;
import com.valvario.mobile.alerts.services.AlertList.AlertListService;
import com.valvario.mobile.alerts.services.AlertPreference.AlertPrefMessage;
import com.valvario.mobile.alerts.services.AlertPreference.AlertPrefService;
import com.valvario.mobile.alerts.services.markitem.MarkItemMessage;
import com.valvario.mobile.alerts.services.markitem.MarkItemRequest;
import com.valvario.mobile.alerts.services.markitem.MarkItemService;
import com.valvario.mobile.alerts.services.singlealert.SingleAlertMessage;
import com.valvario.mobile.alerts.services.singlealert.SingleAlertRequest;
import com.valvario.mobile.alerts.services.singlealert.SingleAlertService;
import com.valvario.mobile.alerts.services.surrogateid.IdAttributeMessage;
import com.valvario.mobile.alerts.services.surrogateid.IdAttributeService;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.PaginationAdapter;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.common.UtilsAccessibility;
import com.valvario.mobile.bud.framework.BannerFactory;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.AlertServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.locator.NetworkConnectivity;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.AlertSettingsListFragment;
import com.valvario.mobile.bud.native_alerts.alerts_manager.preferences.AlertDataViewModel;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.session.ClientType;
import com.valvario.mobile.shared.session.UserSessionInformation;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The annotation names the layout for this fragment. The fragment also acts as the pagination,
 * item-tap, item-delete and search-result listener for its adapters.
 */
@FragmentContentView(viewId = R.layout.native_alert_fragment)
public class AlertFragment extends BaseFragment implements PaginationAdapter.loadMoreData, AlertListAdapter.OnItemDeletedListener, AlertListAdapter.OnItemSelectListener, AlertSearchAdapter.OnSearchResultsViewListener {

    /**
     * Longest query the search box accepts. onCreateOptionsMenu applies it as a LengthFilter, so
     * typing or pasting past 30 characters is cut off.
     */
    public static final int MAX_SEARCH_CHAR = 30;
    @Bind(R.id.alert_setup_message)
    View alertSetupLayout;
    @Bind(R.id.alert_search_results_layout)
    protected LinearLayout alertSearchResultsLayout;
    @Bind(R.id.alert_search_results)
    protected TextView alertSearchResults;
    @Bind(R.id.no_results_layout)
    protected LinearLayout noSearchResults;
    @Bind(R.id.error_layout)
    protected View errorLayout;
    @Bind(R.id.recyclerAlertList)
    RecyclerView recyclerView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Taken from the touch-exploration state in onViewCreated and passed into each new
     * AlertListAdapter in bindData.
     */
    @InstanceState
    boolean isAccessibilityEnabled;
    @Bind(R.id.alert_recycler_view_parent)
    View recyclerViewLayout;
    SearchView searchView;
    MenuItem searchViewItem;
    /**
     * True while the result-count bar is shown; only showResultsFound sets it. A delete and a
     * restored search check it to decide whether to refresh the count.
     */
    boolean isSearchCountVisible;
    MenuItem settingsViewItem;
    /**
     * Last list passed to bindSearchData. When it is non-null, loadData rebinds it instead of the
     * full alertList.
     */
    @InstanceState
    List<Alerts> searchResultList;
    protected PaginationAdapter pageAdapter;
    /**
     * Set to true only by dismissSpinner and never cleared. onPrepareOptionsMenu builds the search
     * adapter only once it is true.
     */
    boolean isLoading;
    /**
     * Alert flags arrive as strings, and every comparison uses equalsIgnoreCase, so "true" matches
     * IS_DELETED and READ as well as "True".
     */
    public static final String IS_DELETED = "True";
    public static final String NO_OF_DAYS = "NO_OF_DAYS";
    public static final String READ = "True";
    public static final String UN_READ = "False";

    /**
     * Inflated in onCreateView and handed to every AlertListAdapter that bindData creates.
     */
    private View footerView;

    public static String EXTRA_ALERT = "EXTRA_ALERT";
    public static String EXTRA_SURROGATE_ID = "EXTRA_SURROGATE_ID";
    public static String EXTRA_ALERT_ID = "EXTRA_ALERT_ID";
    public static String EXTRA_IS_PAYMENT_DUE = "EXTRA_IS_PAYMENT_DUE";

    /**
     * Full list from the last successful load. Null means nothing has loaded yet, which makes
     * loadData start a network fetch. onSaveInstanceState stores it as JSON under "alert_list" and
     * onViewCreated reads it back.
     */
    @InstanceState
    private List<Alerts> alertList;

    /**
     * Non-empty only when the fragment was created to open one alert. Both loadSingleAlert
     * handlers reset it to empty, so later menu builds show the search item again.
     */
    @InstanceState
    private String alert_id = "";

    @InstanceState
    private String surrogate = "";

    @InstanceState
    private String searchQuery;

    public static AlertFragment getNewInstance() {
        return new AlertFragment();
    }

    /**
     * alert_id must not be null, because onViewCreated and onCreateOptionsMenu call isEmpty on it.
     * A non-empty id sends onViewCreated down the loadSingleAlert path with this surrogate id.
     */
    public static AlertFragment getNewInstance(String alert_id, String surrogate) {
        AlertFragment fragment = new AlertFragment();
        fragment.alert_id = alert_id;
        fragment.surrogate = surrogate;
        return fragment;

    }

    private AlertListAdapter alertListAdapter;
    private AlertSearchAdapter alertSearchAdapter;

    //region Lifecycle Methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called, so the search and
        // settings items would never be created.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so it is not added to the container; it is kept for
        // bindData to hand to the list adapter.
        footerView = inflater.inflate(R.layout.alert_list_footer, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Gson needs the TypeToken to rebuild List<Alerts> elements as Alerts rather than generic
        // maps. A list saved as null comes back as null, so loadData fetches again.
        if(savedInstanceState != null){
            Type listType = new TypeToken<List<Alerts>>() {}.getType();
            alertList = new Gson().fromJson(savedInstanceState.getString("alert_list"), listType);
        }

        // searchView is null on first creation. If the menu already exists, its current query is
        // kept for setUpOptionMenu to restore.
        if (searchView != null)
            searchQuery = searchView.getQuery().toString();

        // Single-alert mode shows the spinner itself, because loadSingleAlert does not.
        if (!alert_id.isEmpty()) {
            getParentActivity().showLoadingSpinner();
            loadSingleAlert(surrogate);
            setTitle(getString(R.string.alerts_details_title));
        }
        else {
            setTitle(getString(R.string.alerts_title));
            loadData();
        }

        isAccessibilityEnabled = UtilsAccessibility.isTouchExplorationEnabled(getActivity());
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.theme_primary));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the remembered query stops setUpOptionMenu from re-expanding search
                // with old text after the refreshed data binds.
                searchQuery = "";
                refreshItems();
            }
        });

        informationIcon.show(R.string.info_alerts);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Gson gson = new Gson();
        // The whole list is serialized with Gson under the same key that onViewCreated reads.
        outState.putString("alert_list", gson.toJson(alertList));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disables the layout only if a refresh was in progress at pause time. onResume re-enables
        // it unconditionally.
        if (mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mSwipeRefreshLayout.setEnabled(true);
    }

    //endregion

    //region Model Data

    private void loadData() {
        // A null alertList starts the surrogate-id, then list, request chain behind the spinner.
        // Otherwise the list is rebound from memory, preferring search results so a restored
        // search keeps showing only its matches.
        if (alertList == null) {
            getParentActivity().showLoadingSpinner();
            new IdAttributeService(getActivity()).requestSurrogateId(new GetIdAttributeHandler(getContext()));
        } else {
            if(searchResultList != null){
                // Deleted alerts are dropped from the search results here; bindData then strips
                // them from alertList too.
                removeDeletedItemFomList(searchResultList);
                bindData(searchResultList);
                // The count bar is shown again only if it was visible, the query is non-empty and
                // at least one result remains.
                if (isSearchCountVisible && searchQuery != null && !searchQuery.isEmpty() && searchResultList.size() > 0)
                    showResultsFound(true, String.valueOf(searchResultList.size()));
            }
            else {
                bindData(alertList);
            }
        }

    }


    private void bindData(List<Alerts> list) {
        // Always filters alertList, whichever list is passed in. Every caller reaches this with
        // alertList non-null, which the iterator requires.
        removeDeletedItemFomList();
        alertListAdapter = new AlertListAdapter(this, getActivity(), isAccessibilityEnabled, list);
        pageAdapter = new PaginationAdapter(alertListAdapter, getContext(), this, false);
        // dismissSpinner ends the loading indicators, sets isLoading and invalidates the menu, so
        // search is set up over the list bound here.
        dismissSpinner();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Item taps and deletes come back through these to onListItemSelected and
        // onListItemDeleted.
        alertListAdapter.itemSelectListener = this;
        alertListAdapter.itemDeletedListener = this;
        alertListAdapter.footerView = footerView;
        recyclerView.setAdapter(pageAdapter);

    }

    private void loadSingleAlert(final String surrogateId) {
        SingleAlertService service = new SingleAlertService(getActivity());
        // The id is read now; both handlers clear alert_id so the single-alert path is not taken
        // again.
        String id = alert_id;
        ServiceCompletionHandlerImpl handler = new ServiceCompletionHandlerImpl(this) {
            @Override
            public final void handleSuccess(final BaseMessage msg) {
                SingleAlertMessage message = (SingleAlertMessage) msg;

                alert_id = "";
                Alerts alerts = message.alerts;

                // A deleted alert falls back to the full list for the same surrogate id and
                // explains the removal in a dialog.
                if (IS_DELETED.equalsIgnoreCase(alerts.getIsDeleted())) {
                    setTitle(getString(R.string.alerts_title));
                    loadAlertList(surrogateId);
                    showMessageDialog(getString(R.string.alert_delete_message));
                } else {
                    // markAsRead must run before setIsRead(READ), because it only posts while the
                    // alert is still flagged UN_READ; swapping the two would skip the server
                    // update.
                    markAsRead(alerts);
                    alerts.setIsRead(READ);
                    updateAlertCounter();
                    AlertDetailsFragment fragment = AlertDetailsFragment.getNewInstance(alerts);
                    replaceFragment(fragment, true, true);
                }
            }

            @Override
            public final void showServiceError(final ServiceError error) {
                alert_id = "";
                showError();
            }
        };

        SingleAlertRequest request = new SingleAlertRequest("1072338", id, surrogateId);
        service.post(request, new SingleAlertService.SingleAlertCallback(service.context, handler));
    }

    private void loadAlertList(final String surrogateId) {

        if (isUiActive()) {

            // Services
            AlertListService service = new AlertListService(getActivity());
            // Start of the date window sent with the request; see getTimePeriod.
            String payDate = getTimePeriod();

            ServiceCompletionHandlerImpl handler = new ServiceCompletionHandlerImpl(this) {

                // region Overrides

                @Override
                public final void showMobilizerError(BaseMessage message) {
                    showError();
                }

                @Override
                public final void handleSuccess(BaseMessage message) {
                    AlertListMessage m = (AlertListMessage) message;
                    alertList = m.alerts;

                    // A non-empty list shows the RecyclerView and hides the setup message. An
                    // empty or null list disables search, shows the empty-list banner and fetches
                    // preferences, whose handler decides what follows.
                    if (alertList != null && alertList.size() > 0) {
                        recyclerViewLayout.setVisibility(View.VISIBLE);
                        alertSetupLayout.setVisibility(View.GONE);
                        bindData(alertList);
                    } else {
                        AlertPrefService alertPrefService = new AlertPrefService(getActivity());
                        alertPrefService.fetchAlertPrefs(surrogateId, new GetAlertPrefHandler());
                        setSearchViewEnable(false);
                        showListEmptyBanner();
                    }

                }

                @Override
                public final void showServiceError(ServiceError error) {
                    showError();
                }

                //endregion
            };

            AlertListService.AlertlistCallback callback = service.new AlertlistCallback(handler);
            AlertListRequest request = new AlertListRequest("1072338", payDate, surrogateId);
            service.post(request, callback);

        }
    }


    private void showSetupAlertsView() {
    }

    @Override
    public void loadMoreData() {
    }

    /**
     * Clears every loading state: the spinner, the pull-to-refresh indicator and the adapter's
     * pendingReset flag set by refreshItems. Invalidating the menu makes onPrepareOptionsMenu run
     * again, now with isLoading true.
     */
    private void dismissSpinner() {
        getParentActivity().hideLoadingSpinner();
        isLoading = true;
        if(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (alertListAdapter != null) {
            alertListAdapter.pendingReset = false;
        }
        if (isUiActive()) {
            getActivity().invalidateOptionsMenu();
        }
        setSearchViewEnable(true);
    }

    void refreshItems() {

        // pageAdapter is non-null whenever alertListAdapter is, since bindData creates both.
        // Notifying lets the list redraw with pendingReset set.
        if (alertListAdapter != null) {
            alertListAdapter.pendingReset = true;
            pageAdapter.notifyDataSetChanged();
        }

        // Search stays disabled until dismissSpinner re-enables it after the reload.
        setSearchViewEnable(false);

        // A refresh always requests a new surrogate id rather than reusing the cached list.
        new IdAttributeService(getActivity()).requestSurrogateId(new GetIdAttributeHandler(getContext()));

    }

    /**
     * First step of the list loads started by loadData and refreshItems. After the base handler's
     * success processing, it passes the returned surrogate id to loadAlertList.
     */
    public class GetIdAttributeHandler extends AlertServiceCompletionHandlerImpl {

        public GetIdAttributeHandler(Context context) {
            super(context);
        }

        @Override
        public final void handleSuccess(BaseMessage message) {
            IdAttributeMessage m = (IdAttributeMessage) message;
            super.handleSuccess(m);

            String surrogate = m.surrogateId;
            loadAlertList(surrogate);
        }
    }

    /**
     * Used only when the alert list came back empty. It stores the preferences in the shared
     * AlertDataViewModel before reading the contact fields, which must be non-null strings for the
     * isEmpty checks.
     */
    public class GetAlertPrefHandler extends AlertServiceCompletionHandlerImpl {

        public GetAlertPrefHandler() {
            super(AlertFragment.this);
        }

        @Override
        public final void onComplete() {
            super.onComplete();
        }

        @Override
        public final void handleSuccess(BaseMessage message) {
            AlertPrefMessage m = (AlertPrefMessage) message;
            super.handleSuccess(m);

            if (m.prefs != null) {
                AlertDataViewModel.getInstance().currentPrefs = m.prefs;
                AlertPrefs alertPrefs = AlertDataViewModel.getInstance().currentPrefs;

                String msisdn = alertPrefs.getPhoneNumber();
                String email = alertPrefs.getEmail();

                dismissSpinner();
                // With no phone number and no email, a non-Personal client gets a banner whose
                // button opens online banking. Every other case goes to showSetupAlertsView.
                if (msisdn.isEmpty() && email.isEmpty()) {
                    // Compares the enum constant's name with "Personal", ignoring case.
                    boolean clientType = UserSessionInformation.getInstance().getClientType().name().equalsIgnoreCase("Personal");

                    if (clientType) {
                        showSetupAlertsView();
                    } else
                        BannerFactory.createBanner(AlertFragment.this.getParentActivity(), (ViewGroup) errorLayout, AlertFragment.this.getString(R.string.no_alerts_msg), R.string.toolbar_action_alert_settings, new IButtonAction() {
                            @Override
                            public final void performAction() {
                                launchOnlineBanking();
                            }
                        }).show();

                } else {
                    showSetupAlertsView();
                }
            }
        }
    }


    //endregion

    // region Date/Time
    private String getTimePeriod() {
        int max_days = preferenceManager.getAlertsDateRange();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -max_days);
        Date cDate = c.getTime();
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.CANADA);
        String formattedDate = format1.format(cDate);
        return formattedDate;
    }

    //endregion

    //region ListView Events and ListView

    //open details screen and mark item as read
    @Override
    public void onListItemSelected(Alerts alerts) {
        // Same order as in loadSingleAlert: the server call needs the alert still flagged UN_READ.
        markAsRead(alerts);
        alerts.setIsRead(READ);
        updateAlertCounter();
        replaceFragment(AlertDetailsFragment.getNewInstance(alerts));
    }

    @Override
    public void onListItemDeleted(Alerts alerts) {
        markDelete(alerts);
    }

    @Override
    public void onShowSearchResultsView(boolean show, String count) {
        showResultsFound(show, count);
    }

    // mark the alert as read if it is unread
    private void markAsRead(final Alerts alert) {
        // Posts only for alerts currently flagged UN_READ, using ids from the alert body. A
        // service error sets the flag back to UN_READ, and success confirms READ only when
        // overallStatus is "OK".
        if (alert.getIsRead().equalsIgnoreCase(UN_READ)) {

            AlertBodyAttributes attributes = alert.getBodyMessage().getAttributes();

            MarkItemService service = new MarkItemService(getActivity());
            String surrogateId = attributes.getETSurrogateID();
            String accountNumber = attributes.getAccountNumber();
            String transactionId = attributes.getETTransactionID();

            ServiceCompletionHandlerImpl handler = new ServiceCompletionHandlerImpl(this) {

                // region Overrides

                @Override
                public final void showServiceError(ServiceError message) {
                    alert.setIsRead(UN_READ);
                }

                @Override
                public final void handleSuccess(BaseMessage message) {

                    MarkItemMessage m = (MarkItemMessage) message;

                    if (m != null && m.overallStatus.equalsIgnoreCase("OK")) {
                        alert.setIsRead(READ);
                    }
                }

                //endregion
            };

            MarkItemService.MarkItemCallback callback = new MarkItemService.MarkItemCallback(handler);
            MarkItemRequest request = new MarkItemRequest("1072338", READ, UN_READ, surrogateId, accountNumber, transactionId);
            service.post(request, callback);
        }
    }

    /**
     * Only a successful response removes the alert from alertList and refreshes the list.
     * onComplete hides the spinner.
     */
    private void markDelete(final Alerts alert) {

        AlertBodyAttributes attributes = alert.getBodyMessage().getAttributes();

        MarkItemService service = new MarkItemService(getActivity());
        String surrogateId = attributes.getETSurrogateID();
        String accountNumber = attributes.getAccountNumber();
        String transactionID = attributes.getETTransactionID();

        ServiceCompletionHandlerImpl handler = new ServiceCompletionHandlerImpl(this) {
            @Override
            public final void onComplete() {
                getParentActivity().hideLoadingSpinner();
            }

            @Override
            public final void handleSuccess(BaseMessage message) {
                updateAlertCounter();
                alertList.remove(alert);
                Toast.makeText(getContext(), getString(R.string.alert_deleted), Toast.LENGTH_LONG).show();
                pageAdapter.notifyDataSetChanged();
                // The count comes from the adapter's own list, which during a search is the result
                // list set by bindSearchData.
                if (isSearchCountVisible)
                    showResultsFound(true, String.valueOf(alertListAdapter.alerts.size()));


            }
        };

        service.markItem("1072338", surrogateId, accountNumber, transactionID, handler);

    }

    private void removeDeletedItemFomList() {
        removeDeletedItemFomList(alertList);
    }

    /**
     * Removing through the iterator lets items be dropped while traversing without a
     * ConcurrentModificationException. The list must be non-null and modifiable.
     */
    private void removeDeletedItemFomList(List<Alerts> list) {
        Iterator<Alerts> iterator = list.iterator();
        while (iterator.hasNext()) {
            Alerts alertsList = iterator.next();
            if (IS_DELETED.equalsIgnoreCase(alertsList.getIsDeleted())) {
                iterator.remove();
            }
        }
    }
    //endregion

    //region Search and Options Menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from an earlier pass from stacking with the newly inflated
        // ones.
        menu.clear();
        getParentActivity().getMenuInflater().inflate(R.menu.menu_native_alerts, menu);

        searchViewItem = menu.findItem(R.id.action_search_view);
        // Search is hidden while the fragment is opening a single alert.
        if (!alert_id.isEmpty())
            searchViewItem.setVisible(false);

        searchView = (SearchView) searchViewItem.getActionView();
        AutoCompleteTextView searchText = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        searchText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_SEARCH_CHAR)});


        settingsViewItem = menu.findItem(R.id.action_alert_settings);
        // The search item is enabled later through setSearchViewEnable, once data has loaded.
        searchView.setEnabled(false);
        settingsViewItem.setVisible(false);

        // Only Personal clients get a click listener that opens the settings list.
        if (UserSessionInformation.getInstance().getClientType() == ClientType.Personal) {
            settingsViewItem.setVisible(false);

            settingsViewItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    replaceFragment(AlertSettingsListFragment.newInstance());
                    menuItem.collapseActionView();
                    return true;
                }
            });
        }
    }

    @OnClick(R.id.go_to_alerts_olb)
    public void goToAlertsSettins(View view) {
        AlertSettingsListFragment.newInstance();
        replaceFragment(AlertSettingsListFragment.newInstance());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Before the first bind, alertList and searchView contents are not ready, so search is not
        // set up yet.
        if (isLoading) {
            setUpOptionMenu();
            setSearchViewEnable(true);
        }
    }

    /**
     * Builds a fresh AlertSearchAdapter over the current searchView each time the prepared menu
     * follows a load, and gives it alertList as its source. It then either restores the saved
     * query or, with no query and a list present, runs a search over the whole list.
     */
    private void setUpOptionMenu() {
        alertSearchAdapter = new AlertSearchAdapter(this);
        alertSearchAdapter.bindSearchView(searchView, searchViewItem);
        alertSearchAdapter.resultsListener = this;
        alertSearchAdapter.registerQueryListener();
        setUpSearchList();

        if (!TextUtils.isEmpty(searchQuery)){
            searchViewItem.expandActionView();
            // Passing false restores the text without submitting it, and clearFocus keeps the
            // restored query from taking input focus.
            searchView.setQuery(searchQuery, false);
            searchView.clearFocus();
        }
        else if (alertSearchAdapter.alerts != null)
            alertSearchAdapter.startSearchTask();

        alertSearchAdapter.registerQueryListener();
    }

    private void setSearchViewEnable(boolean enable) {
        // searchViewItem is null until onCreateOptionsMenu has run.
        if (searchViewItem != null)
            searchViewItem.setEnabled(enable);
    }

    private void setUpSearchList() {
        if (alertSearchAdapter != null && alertList != null)
            alertSearchAdapter.alerts = alertList;
    }

    /**
     * Needs bindData to have run first, since it reuses alertListAdapter and reads
     * alertSearchAdapter.populating. searchResultList is kept so loadData can rebind the results
     * after recreation.
     */
    protected void bindSearchData(List<Alerts> alertsList) {
        searchResultList = alertsList;
        alertListAdapter.notifyDataSetChanged();
        alertListAdapter.alerts = alertsList;
        pageAdapter = new PaginationAdapter(alertListAdapter, getContext(), this, alertSearchAdapter.populating);
        recyclerView.setAdapter(pageAdapter);

    }

    //endregion

    //region Error Handlers
    private void showError() {

        // The banner text depends on connectivity: a no-network message when offline, otherwise a
        // generic error. Both offer the same retry.
        if (isUiActive()) {
            boolean netAvailable = NetworkConnectivity.isNetworkAvailable(getActivity().getApplicationContext());
            if (!netAvailable) {
                showErrorBanner(getString(R.string.MSG_NO_NETWORK_CONNECTIVITY), R.string.alert_tryagain);
            } else {
                showErrorBanner(getString(R.string.alert_banner_error_msg), R.string.alert_tryagain);
            }
        }

    }

    private void showErrorBanner(String message, int buttonCopy) {
        if (isUiActive()) {
            // Clears the spinner and the pull-to-refresh indicator before the banner appears, and
            // the retry button starts them again through refreshItems.
            getParentActivity().hideLoadingSpinner();
            if(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            BannerFactory.createBanner(getParentActivity(), (ViewGroup) errorLayout, message, buttonCopy, new IButtonAction() {
                @Override
                public final void performAction() {
                    getParentActivity().showLoadingSpinner();
                    refreshItems();
                }
            }).show();
        }
    }

    private void showListEmptyBanner() {

        if (isUiActive()) {
            getParentActivity().hideLoadingSpinner();
            // The empty-list banner's button navigates back rather than retrying.
            BannerFactory.createEmptyListBanner(getParentActivity(), (ViewGroup) errorLayout, new IButtonAction() {
                @Override
                public final void performAction() {
                    getActivity().onBackPressed();
                }
            }).show();
        }
    }

    protected void showMessageDialog(String message) {
        if (isUiActive()) {
            // A dialog with no title whose button action is empty, so the button does only what
            // the dialog does by default.
            DialogFactory.createSingleButtonDialog(getParentActivity(), null, message, new IButtonAction() {
                        @Override
                        public final void performAction() {

                        }
                    }, getString(R.string.ok)).
                    show();
        }
    }

    //endregion

    protected void showResultsFound(boolean show, String resultsCount) {
        // With show true, the count bar and list are shown. With show false, a count of "0" only
        // hides the count bar, while any other string also hides the list and shows the no-results
        // layout; so ("0") leaves the list visible and ("5") hides it.
        if (show) {
            isSearchCountVisible = true;
            alertSearchResultsLayout.setVisibility(View.VISIBLE);
            alertSearchResults.setText(resultsCount);
            noSearchResults.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);

        } else {
            if (resultsCount.equalsIgnoreCase("0")) {
                isSearchCountVisible = false;
                alertSearchResultsLayout.setVisibility(View.GONE);
            } else {
                isSearchCountVisible = false;
                noSearchResults.setVisibility(View.VISIBLE);
                alertSearchResultsLayout.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    public void updateAlertCounter() {
        getParentActivity();
    }

    final void launchOnlineBanking() {
        // Used by the preference banner's button for non-Personal clients with no contact details.
        String url = getString(R.string.link_online_banking);
        Utils.openUrl(getActivity(), url);
    }
}
