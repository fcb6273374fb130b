/*
 * Loads payment history page by page from the payment history services and shows it in a
 * RecyclerView. The list is grouped or sorted by a chosen field and order, and is replaced by an
 * overlay when empty or on error. load stores the view type, sort settings and activity, then
 * calls fetchPage. The inner completion handler appends each page to payments, keeps the
 * continuation keys and the continue flag, and calls displayHistory, which rebuilds the adapters
 * from every payment loaded so far. The pagination adapter calls loadMoreData to request the next
 * page, and overlay clicks either retry the load or navigate away.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.app.Activity;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.DateUtils;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.common.PaginationAdapter;
import com.valvario.mobile.bud.common.RecyclerViewSectionAdapter;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.pay_bills.PayBillsFragment;
import com.valvario.mobile.bud.movemoney.send_money.MenuFragment;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.payment.Payment;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryEnum;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryMessage;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryService;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistorySubsequentService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class HistoryListManager implements PaginationAdapter.loadMoreData, ErrorOverlayInterface {
    @Bind(R.id.recyclerHistoryUpcoming)
    RecyclerView recyclerHistoryUpcoming;
    @Bind(R.id.progress_bar)
    ProgressBar progress_bar;
    /**
     * Taken from the response's continue flag; it gates loadMoreData and tells each new
     * PaginationAdapter whether more rows can be requested.
     */
    public boolean canLoadMore = true;
    /**
     * Picks the service in fetchPage: false requests the first page, true requests the next page
     * with the stored continuation keys.
     */
    public boolean loadingMore = false;
    HistoryDataSort dataSort;
    List<Payment> payments;
    List<HistoryListSectionAdapter.Section> sections;
    private HistoryListSectionAdapter sectionAdapter;
    TransactionsFragment fragment;
    Activity activity;
    HistoryDataSort.SortOrder sortOrder;
    PaymentHistoryEnum historyType;
    View view;
    /**
     * Sort field code used by displayHistory: 1 date, 2 payee, 3 amount, 4 account type, 5 source;
     * any other value shows the list as it arrived.
     */
    int sortBy = 1;
    /**
     * Continuation keys from the last successful response, sent back with the subsequent-page
     * request.
     */
    private String nextSortDate;
    private String nextSortTime;
    private int nextSeqNo;
    /**
     * True after a service error, false after the empty state; onErrorOverlayClicked uses it to
     * choose between retrying and navigating away.
     */
    boolean errorShown;
    /**
     * Set to the payment count before a next page is requested; displayHistory scrolls there after
     * the rebuild, and otherwise it stays at 0.
     */
    public int scrollPosition=0;

    public HistoryListManager(TransactionsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
        // Must run before fetchPage or any display method, because those use progress_bar and
        // recyclerHistoryUpcoming, which only this binding sets.
        ButterKnife.bind(this, view);
        payments = new ArrayList<>();
    }

    /**
     * Entry point and retry path; it must set activity before fetchPage, because the services and
     * the completion handler are built from it.
     */
    public final void load(Activity mainActivity, PaymentHistoryEnum viewType, HistoryDataSort.SortOrder pSortOrder, int pSortBy) {
        sortOrder = pSortOrder;
        sortBy = pSortBy;
        historyType = viewType;
        activity = mainActivity;
        fetchPage();
    }

    final void fetchPage() {
        if (!loadingMore)  //first time loading of the page
        {
            // show the progress bar
            progress_bar.setVisibility(View.VISIBLE);
            PaymentHistoryService paymentHistoryservice = new PaymentHistoryService(activity);
            paymentHistoryservice.runAsync(historyType, new historyCompletionHandler());
        } else {
            PaymentHistorySubsequentService paymentHistorySubsequentService = new PaymentHistorySubsequentService(activity);
            paymentHistorySubsequentService.runAsync(historyType,
                    "true",
                    nextSortDate,
                    nextSortTime,
                    nextSeqNo,
                    new historyCompletionHandler());
            // Reset as soon as the next-page request starts, so a later retry through load goes
            // back to the first-page service.
            loadingMore = false;
        }
    }

    /**
     * Shared by both services, so first pages and later pages go through the same success and
     * error paths.
     */
    public class historyCompletionHandler extends ServiceCompletionHandlerImpl {
        public historyCompletionHandler() {
            super(HistoryListManager.this.activity);
        }

        @Override
        public final void showMobilizerError(BaseMessage message) {
            PaymentHistoryMessage paymentHistory = (PaymentHistoryMessage) message;
            // This one status code is handled as "no results" and shows the empty-state overlay,
            // not an error.
            if(paymentHistory.getStatusCode().equals("280115")) {
                showEmptyState();
            } else {
                // hide the loading progress indicator
                progress_bar.setVisibility(View.GONE);
                // Marks a real error, so clicking the overlay clears the list and reloads it.
                errorShown = true;
                recyclerHistoryUpcoming.setVisibility(View.GONE);
                // only show the error while the UI is active
                if (fragment.isUiActive()) {
                    fragment.showErrorOverlay(paymentHistory.getStatusCode(),
                            HistoryListManager.this.activity.getString(StatusCodes.getErrorMessageIdFromString(paymentHistory.getStatusCode())),
                            R.string.try_again,
                            (ViewGroup) progress_bar.getParent(),
                            HistoryListManager.this);
                }
            }


        }

        @Override
        public final void handleSuccess(BaseMessage message) {
            PaymentHistoryMessage paymentHistory = (PaymentHistoryMessage) message;
            if (paymentHistory != null) {
                if (paymentHistory.getPaymentList() != null) {
                    // Rebuilt from the accumulated payments list on every page that has a payment
                    // list, before the new page is appended.
                    dataSort = new HistoryDataSort(payments, HistoryListManager.this.activity);
                    payments.addAll(paymentHistory.getPaymentList());
                    nextSortDate = paymentHistory.getResponseObj().getSortNextDate();
                    nextSortTime = paymentHistory.getResponseObj().getSortNextTime();
                    // Integer.parseInt throws NumberFormatException if the response's sequence
                    // number is not numeric.
                    nextSeqNo = Integer.parseInt(paymentHistory.getResponseObj().getSortNextSeqNo());
                    // When the server reports no continuation, the pagination adapter built next
                    // is told not to load more.
                    canLoadMore = paymentHistory.getResponseObj().getContinueFlag();
                }
            } else {
                // If the response carries no payment list, canLoadMore keeps its previous value;
                // only a null message ends pagination here.
                canLoadMore = false;
            }
            hasLoaded = true;
            displayHistory();
        }

        @Override
        public final void showServiceError(ServiceError errors) {
            // Without an activity, nothing is hidden and no overlay is shown.
            if (HistoryListManager.this.activity != null) {
                progress_bar.setVisibility(View.GONE);
                errorShown = true;
                // Assumes statusCode is a ResponseStatusCode. Any other type makes this cast fail.
                HistoryListManager.this.showErrorOverlay(StatusCodes.getStatusMessageId((ResponseStatusCode) errors.statusCode),
                        R.string.try_again);
            }
        }

        @Override
        public final void onComplete() {
            // Runs after each request, so the progress bar is hidden whether the request succeeded
            // or failed.
            super.onComplete();
            progress_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the layout manager and every adapter from all payments loaded so far, so each new
     * page redraws the whole list, not only the appended rows.
     */
    final void displayHistory() {
        LinearLayoutManager recycleLayout = new LinearLayoutManager(activity);
        recyclerHistoryUpcoming.setHasFixedSize(true);
        recyclerHistoryUpcoming.setLayoutManager(recycleLayout);
        LinkedHashMap<String, List<Payment>> paymentGroups;
        if (payments.size() > 0) {
            recyclerHistoryUpcoming.setVisibility(View.VISIBLE);
            switch (sortBy) {
                // Sorting first makes equal formatted dates adjacent, and a new group list starts
                // only when a date key has not been seen. For example, dates A, A, B give a first
                // list holding both A payments and a second list holding B.
                case 1: //date - sort the payments and group them under their formatted date
                {
                    paymentGroups = new LinkedHashMap<>();
                    List<Payment> dateGroup = new ArrayList<>();
                    if (sortOrder == HistoryDataSort.SortOrder.Ascending) {
                        Collections.sort(dataSort.payments, dataSort.dateAscending);
                    } else {
                        Collections.sort(dataSort.payments, dataSort.dateDescending);
                    }
                    for (Payment payment : dataSort.payments) {
                        String date = DateUtils.formatDate(dataSort.context.getResources(), payment.getDate().date);
                        if (!paymentGroups.containsKey(date)) {
                            dateGroup = new ArrayList<>();
                        }
                        dateGroup.add(payment);
                        paymentGroups.put(date, dateGroup);
                    }
                    break;
                }
                case 2: //payee - return already grouped payments
                    paymentGroups = dataSort.groupByPayee(sortOrder);
                    break;
                // Amount sort produces no groups, so the flat adapter below shows the sorted list.
                case 3:
                    if (sortOrder == HistoryDataSort.SortOrder.Ascending) {
                        Collections.sort(payments, dataSort.amountAscending);
                    } else {
                        Collections.sort(payments, dataSort.amountDescending);
                    }
                    paymentGroups = null;
                    break;
                case 4:
                    paymentGroups = dataSort.groupByAccountType(sortOrder);
                    break;
                case 5:
                    paymentGroups = dataSort.groupBySource(sortOrder);
                    break;
                default:
                    paymentGroups = null;
                    break;
            }

            sections = new ArrayList<>();
            //with groups, show one section per group; otherwise show the flat list
            if (paymentGroups != null && paymentGroups.size() > 0) {
                for (String s : paymentGroups.keySet()) {
                    //when not sorted by date, sort each group by date
                    if (sortBy != 1) {
                        Collections.sort(paymentGroups.get(s), dataSort.dateDescending);
                    }
                    HistoryListAdapter adapter = new HistoryListAdapter(paymentGroups.get(s), fragment, sortBy);
                    sections.add(new HistoryListSectionAdapter.Section(s, adapter));
                    // Each pass recreates the section adapter with all sections so far, so the
                    // adapter left after the last key holds every group.
                    sectionAdapter = new HistoryListSectionAdapter(activity);
                    RecyclerViewSectionAdapter.Section[] dummy = new RecyclerViewSectionAdapter.Section[sections.size()];
                    sectionAdapter.setSections(sections.toArray(dummy));
                }
                // Passing this registers loadMoreData as the callback the pagination adapter uses
                // to ask for the next page.
                PaginationAdapter paginationAdapter = new PaginationAdapter(sectionAdapter, activity, this, canLoadMore);
                recyclerHistoryUpcoming.setAdapter(paginationAdapter);
            } else {
                // Used for amount sort, for unknown sort codes, and when a grouping returns null
                // or no groups.
                HistoryListAdapter adapter = new HistoryListAdapter(payments, fragment, sortBy);
                PaginationAdapter paginationAdapter = new PaginationAdapter(adapter, activity, this, canLoadMore);
                recyclerHistoryUpcoming.setAdapter(paginationAdapter);
            }
        } else  //the first call to the server returned no results
        {
            showEmptyState();
        }
        //scrolling to scrollPosition - zero by default
        recyclerHistoryUpcoming.scrollToPosition(scrollPosition);
    }

    /**
     * Clears errorShown so that clicking the overlay opens the pay-bill or send-money flow instead
     * of reloading.
     */
    private void showEmptyState()
    {
        recyclerHistoryUpcoming.setVisibility(View.GONE);
        if (historyType == PaymentHistoryEnum.PAYMENTS) {
            errorShown = false;
            showErrorOverlay(R.string.history_paybill_no_result_title,
                    R.string.upcoming_no_result_pay_bill);
        } else {
            errorShown = false;
            showErrorOverlay(R.string.history_transfer_no_result_title,
                    R.string.upcoming_no_result_move_money);
        }
    }

    public final void showErrorOverlay(@StringRes int title, @StringRes int message) {
        // The overlay is placed in the progress bar's parent view, and this manager receives its
        // clicks.
        recyclerHistoryUpcoming.setVisibility(View.GONE);
        fragment.showErrorOverlay(
                activity.getString(title),  // Title
                message, // Message
                (ViewGroup) progress_bar.getParent(),
                this);
    }

    @Override
    public void onErrorOverlayClicked(int which) {
        if (!errorShown) {
            if (historyType == PaymentHistoryEnum.PAYMENTS) {
                fragment.getParentActivity().setTopLevelFragment(FlowFragment.getNewInstance(PayBillsFragment.class));
            } else {
                fragment.getParentActivity().setTopLevelFragment(MenuFragment.getNewInstance());
            }
        } else {
            // Results are appended on success, so the list must be cleared before reloading or the
            // old rows would appear twice.
            payments.clear();
            load(activity, historyType, sortOrder, sortBy);
        }
    }

    boolean hasLoaded = false;

    @Override
    public void loadMoreData() {
        loadingMore = true;
        scrollPosition = payments.size();
        if(canLoadMore)
            fetchPage();
    }
}
