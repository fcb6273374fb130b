/*
 * Shows the dashboard card of upcoming bill payments and transfers, counting repeats of recurring
 * items that fall within 30 days. loadData fetches post-dated items asynchronously into
 * transactionAll. prepareData expands the repeats, totals every occurrence, sorts by date and
 * keeps the earliest three in transactionList. bindList then renders the total, the count and the
 * list, or asks the parent dashboard to hide the card when nothing is left. Event bus updates edit
 * transactionAll and rerun prepareData; the parent must be a DashboardFragment, and error overlays
 * route retries back to loadData.
 */
package com.valvario.mobile.bud.dashboard.upcoming_payments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.EventBusEvents.UpcomingPaymentEvent;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.EnableEventBus;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.dashboard.DashboardDataProvider;
import com.valvario.mobile.bud.dashboard.DashboardFragment;
import com.valvario.mobile.bud.dashboard.DashboardSectionFragment;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.controls.LinearLayoutManager;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.common.FrequencyHelper;
import com.valvario.mobile.bud.movemoney.common.FrequencyListEnum;
import com.valvario.mobile.bud.movemoney.upcoming_history.TransactionsFragment;
import com.valvario.mobile.bud.movemoney.upcoming_history.UpcomingEditFragment;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.postdated.UpcomingDate;
import com.valvario.mobile.webservices.models.postdated.UpcomingPayment;
import com.valvario.mobile.webservices.service.AccountList.AccountListMessage;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryEnum;
import com.valvario.mobile.webservices.service.PostDatedTransaction.PostDatedTransactionListMessage;
import com.valvario.mobile.webservices.service.PostDatedTransaction.PostDatedTransactionListService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

@EnableEventBus
@FragmentContentView(viewId = R.layout.dashboard_payments_fragment)
public class DashboardPaymentsFragment extends DashboardSectionFragment implements DashboardDataProvider.OnAccountsLoadListener, ErrorOverlayInterface {

    /**
     * Compared with a payee's company id only to choose the analytics label when a payment row is
     * tapped.
     */
    public static final String COMPANY_ID_3PP = "5000";
    private static final String TAG = "DashboardPaymentsFrag";

    @Bind(R.id.recyclerDashboardPayments)
    protected RecyclerView mRecyclerView;

    @Bind(R.id.progress_bar)
    protected ProgressBar progress_bar;

    @Bind(R.id.upcoming_payment_detail)
    protected TextView paymentDetails;

    @Bind(R.id.upcoming_payment_balance)
    protected TextView paymentBalance;

    @Bind(R.id.upcoming_payment_list)
    protected View paymentListWrapper;

    @Bind(R.id.footerLinks)
    protected LinearLayout footerLinks;

    @Bind(R.id.dashboard_no_upcoming_view)
    protected LinearLayout noUpcomingView;

    @Bind(R.id.upcoming_payments_title)
    protected TextView upcoming_payments_title;

    private DashboardFragment dashboardFragment;

    /**
     * Captured once when the fragment is constructed and never updated, so the 30-day window in
     * prepareData is measured from that moment.
     */
    private Calendar TODAY = Calendar.getInstance();
    private PaymentsListAdapter adapter;
    /**
     * Null until loadData first runs, which onViewCreated uses to tell a first show from a rebuilt
     * view; afterwards it holds at most the three rows handed to the adapter.
     */
    private ArrayList<UpcomingPayment> transactionList;
    /**
     * Every payment and transfer from the last fetch, before recurring expansion; onEvent edits it
     * in place.
     */
    private ArrayList<UpcomingPayment> transactionAll = new ArrayList<>();
    public Comparator<UpcomingPayment> dateAscending;

    /**
     * Number of occurrences found by prepareData before the list is cut to three, shown in the
     * header text.
     */
    @InstanceState
    private int paymentsLeft = 0;
    /**
     * Sum of every occurrence counted by prepareData, reset to zero cents at the start of each
     * run.
     */
    @InstanceState
    private DollarAmount total = new DollarAmount();

    public DashboardPaymentsFragment() {
        total.setAmountInDollars(0.0);
        TODAY.setTime(new Date()); // same as instance.setTimeInMillis(System.currentTimeMillis());

        // Orders by converted next run date, earliest first; prepareData relies on this to pick
        // the three soonest occurrences.
        dateAscending = new Comparator() {
            @Override
            public int compare(Object one, Object two) {
                UpcomingPayment payment1 = (UpcomingPayment) one;
                UpcomingPayment payment2 = (UpcomingPayment) two;

                Date dt1 = payment1.getNextRunDate().convertedDate();
                Date dt2 = payment2.getNextRunDate().convertedDate();

                return dt1.compareTo(dt2);
            }
        };
    }

    @Override
    public boolean isTrackedScreenHit() {
        return false;
    }

    public static DashboardPaymentsFragment getNewInstance() {
        return new DashboardPaymentsFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tints the indeterminate spinner with the theme accent colour; SRC_IN recolours only the
        // drawable's own pixels.
        progress_bar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.theme_accent), android.graphics.PorterDuff.Mode.SRC_IN);

        // A non-null list means data already arrived for this fragment instance, for example when
        // the user returns from an edit screen, so the card is rebuilt from memory instead of
        // calling the service again.
        if (transactionList == null) {
            loadData();
        } else {
            bindList();
        }

        setAccessibilityForTitle(upcoming_payments_title, 2, getDataProvider().getTotalDashboardCards());
    }

    @Override
    public void setup(DashboardDataProvider dataProvider) {
        super.setup(dataProvider);
        // Registration lets the data provider call onFailure here when dashboard accounts fail to
        // load; onAccountsLoaded does nothing.
        getDataProvider().addAccountsLoadListener(this);
    }

    @Override
    public void refresh() {
    }

    @OnClick(R.id.all_payments)
    public void allPaymentsOnClick() {
        // Create overview fragment with custom argument to view Payments instead of Transfers
        Bundle bundles = new Bundle();
        // The 'view_type' argument carries PAYMENTS into the TransactionsFragment hosted by the
        // new FlowFragment, which replaces this screen.
        bundles.putSerializable("view_type", PaymentHistoryEnum.PAYMENTS);
        FlowFragment wrapper = FlowFragment.getNewInstance(TransactionsFragment.class, bundles);

        replaceFragment(wrapper);
    }

    @OnClick(R.id.all_send_money)
    public void allSendMoneyOnClick() {
        // Create overview fragment with custom argument to view Transfers instead of Payments
        Bundle bundles = new Bundle();
        // Same navigation as allPaymentsOnClick, but with TRANSFERS as the 'view_type' argument.
        bundles.putSerializable("view_type", PaymentHistoryEnum.TRANSFERS);
        FlowFragment wrapper = FlowFragment.getNewInstance(TransactionsFragment.class, bundles);

        replaceFragment(wrapper);
    }

    @Subscribe
    public void onEvent(final UpcomingPaymentEvent event) {
        // Matches an entry by comparing its transaction id with the event's payeeName field. A
        // recurring event updates that entry's amount, and any other event removes the entry.
        if (event != null && event.payment != null) {
            // The loop must stop after the first match, because removing from transactionAll
            // inside a for-each would make the next iteration throw
            // ConcurrentModificationException.
            for (UpcomingPayment upcomingPayment : transactionAll) {

                if (upcomingPayment.getTransactionId().equals(event.payment.payeeName)) {
                    DollarAmount amount = new DollarAmount();
                    if (event.payment.isRecurring) {
                        // Change amount
                        upcomingPayment.setAmount(event.payment.amount);
                    } else {
                        // Delete
                        transactionAll.remove(upcomingPayment);
                    }

                    // Refresh the list
                    transactionList = new ArrayList<UpcomingPayment>();
                    // transactionList is replaced first because prepareData only appends to it;
                    // reusing the old list would keep stale rows beside the new ones.
                    prepareData();
                    // The list was changed, stop iterating over it
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // dashboardFragment is set here and cleared in onDestroy; any other parent throws at once
        // rather than leaving the card unable to show or hide itself.
        if (getParentFragment() instanceof DashboardFragment) {
            dashboardFragment = (DashboardFragment) getParentFragment();
        } else {
            throw new RuntimeException("Parent must be Dashboard Fragment");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dashboardFragment = null;
    }

    public void loadData() {
        // Fresh lists are created so that a retry from the error overlay starts empty and
        // prepareData's appends do not duplicate rows.
        transactionAll = new ArrayList<>();
        transactionList = new ArrayList<>();

        // Display the loading bar
        paymentListWrapper.setVisibility(View.GONE);
        // The spinner shows while the list and footer links stay hidden until one of the callbacks
        // below decides what to display.
        progress_bar.setVisibility(View.VISIBLE);
        footerLinks.setVisibility(View.GONE);

        PostDatedTransactionListService postDatedTransactionListService = new PostDatedTransactionListService(getActivity());
        postDatedTransactionListService.runAsync(new ServiceCompletionHandlerImpl(DashboardPaymentsFragment.this) {
            @Override
            public final void handleSuccess(final BaseMessage message) {
                final PostDatedTransactionListMessage response = (PostDatedTransactionListMessage) message;
                showUpcomingView();
                // Payments and transfers are merged in arrival order; the order does not matter
                // because prepareData sorts all occurrences by date.
                transactionAll.addAll(response.getUpcomingPayments());
                transactionAll.addAll(response.getUpcomingTransfers());
                // prepareData must run before bindList, which reads transactionList, total and
                // paymentsLeft.
                prepareData();
                bindList();
            }

            @Override
            public final void showServiceError(final ServiceError serviceError) {
                // isUiActive keeps this path from touching views when the fragment is no longer
                // showing. The overlay is placed in the spinner's parent and reports the retry tap
                // to onErrorOverlayClicked, which reloads.
                if (isUiActive()) {
                    Analytics.trackEvent("Dashboard", "Capture", "Cards Load Fail");
                    progress_bar.setVisibility(View.GONE);
                    footerLinks.setVisibility(View.GONE);
                    paymentListWrapper.setVisibility(View.GONE);
                    showErrorOverlay(getString(R.string.MSG_RESPONSE_NULL), R.string.try_again, (ViewGroup) progress_bar.getParent(), DashboardPaymentsFragment.this).show();
                }
            }

            @Override
            public final void showMobilizerError(final BaseMessage baseMessage) {
                // Leaves the card in the same hidden state with the same retry overlay as a
                // service error.
                progress_bar.setVisibility(View.GONE);
                footerLinks.setVisibility(View.GONE);
                paymentListWrapper.setVisibility(View.GONE);
                showErrorOverlay(getString(R.string.MSG_RESPONSE_NULL), R.string.try_again, (ViewGroup) progress_bar.getParent(), DashboardPaymentsFragment.this).show();
            }

            @Override
            public final void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Take the payments and process them into a list
     * so we know how many will be happening in the next 30 days.
     */
    private void prepareData() {
        // Collects every occurrence, including dated copies for later repeats, before sorting and
        // trimming.
        ArrayList<UpcomingPayment> upcomingPayments = new ArrayList<UpcomingPayment>();
        Date adjustedDate;
        DollarAmount amount = new DollarAmount();

        // Setup the summary card
        total.setAmountInCents(0);

        new StringBuilder("Total Start: ").append(total.getAmountInCents());

        // Each fetched item counts once at its own next run date without a 30-day check; only its
        // repeats are tested against the window.
        for (UpcomingPayment payment : transactionAll) {

            // Setup the reformatted date of the payment
            adjustedDate = payment.getNextRunDate().convertedDate();

            upcomingPayments.add(payment);
            // amount is a single reused holder whose value is reset before each add to total.
            amount.setAmountInDollars(payment.getAmount());
            total.add(amount);

            new StringBuilder("From Account:").append(payment.getFromAccount().getNumber());
            new StringBuilder("Next Run: ").append(adjustedDate);
            new StringBuilder("(A) Add Amount: ").append(payment.getAmount());
            new StringBuilder("Total Start: ").append(total.getAmountInCents());
            new StringBuilder("Times: ").append(payment.getTimes());

            // Add the further occurrences of a recurring payment
            for (int index = 1; index < payment.getTimes(); index++) {
                // getTimes is the total number of runs, so the loop adds up to times minus one
                // repeats. Each repeat moves the date by that frequency's separation from the
                // previous one. Frequencies other than weekly, biweekly and twice monthly add no
                // repeats.
                if (payment.getFrequency() == FrequencyListEnum.WEEKLY.getValue()) {
                    adjustedDate = FrequencyHelper.addDays(adjustedDate, FrequencyListEnum.WEEKLY.getSeparation());
                } else if (payment.getFrequency() == FrequencyListEnum.BIWEEKLY.getValue()) {
                    adjustedDate = FrequencyHelper.addDays(adjustedDate, FrequencyListEnum.BIWEEKLY.getSeparation());
                } else if (payment.getFrequency() == FrequencyListEnum.TWICEMONTHLY.getValue()) {
                    adjustedDate = FrequencyHelper.addDays(adjustedDate, FrequencyListEnum.TWICEMONTHLY.getSeparation());
                } else {
                    break;
                }

                // Check that the distance between these two dates is at most 30 days
                int daysBetween = FrequencyHelper.daysBetween(TODAY.getTime(), adjustedDate);

                new StringBuilder("Next Run: ").append(adjustedDate);

                // The window is inclusive, and dates only grow, so the first repeat beyond 30 days
                // ends the loop. For example, repeats 12 and 26 days out are added, and one 40
                // days out stops it.
                if (daysBetween <= 30) {
                    //get date in correct format
                    Calendar caldate = Calendar.getInstance();
                    caldate.setTime(adjustedDate);

                    // Provide the list model a date it can understand
                    UpcomingDate upcomingDate = new UpcomingDate();
                    upcomingDate.day = String.valueOf(caldate.get(Calendar.DAY_OF_MONTH));
                    // Calendar.MONTH is zero-based, so one is added; March gives 2 and is stored
                    // as "3".
                    upcomingDate.month = String.valueOf(caldate.get(Calendar.MONTH) + 1);
                    upcomingDate.year = String.valueOf(caldate.get(Calendar.YEAR));

                    // Clone the model
                    UpcomingPayment copy = new UpcomingPayment();
                    try {
                        // Each repeat is a clone of the original with its own date. This keeps the
                        // original's date untouched for the next iteration and lets a tapped row
                        // carry the repeat's date.
                        copy = (UpcomingPayment) payment.clone();
                    } catch (CloneNotSupportedException e) {

                    }

                    // Provide the model with the date we adjusted
                    copy.setNextRunDate(upcomingDate);

                    upcomingPayments.add(copy);

                    amount.setAmountInDollars(copy.getAmount());
                    total.add(amount);

                    new StringBuilder("(B) Next Run Date:").append(copy.getNextRunDate().convertedDate());
                    new StringBuilder("From Account:").append(copy.getFromAccount().getNumber());
                    new StringBuilder("(B) Add Amount: ").append(copy.getAmount());
                    new StringBuilder("Total Start: ").append(total.getAmountInCents());
                } else {
                    break;
                }
            }
        }

        // Counted before trimming, so seven occurrences give a header of seven while only three
        // rows are shown.
        paymentsLeft = upcomingPayments.size();

        try {
            // If sorting throws, the list keeps its insertion order.
            Collections.sort(upcomingPayments, dateAscending);
        } catch (Exception ex) {
            String error = ex.getMessage();
        }


        // Show at most the first three payments
        int count_index = 0;
        for (UpcomingPayment upcomingPayment : upcomingPayments) {
            // After sorting these are the three earliest occurrences; fewer are taken when fewer
            // exist.
            if (count_index++ < 3) {
                transactionList.add(upcomingPayment);
            } else {
                break;
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    private void bindList() {
        // The wrapper is made visible before the empty check. An empty list instead hides the
        // footer and asks the dashboard to hide the whole card.
        progress_bar.setVisibility(View.GONE);
        noUpcomingView.setVisibility(View.GONE);
        paymentListWrapper.setVisibility(View.VISIBLE);

        // List and header
        if (transactionList != null && transactionList.size() > 0) {
            // Header
            paymentBalance.setText(CurrencyFormat.formatCentsValue(Long.valueOf(total.getAmountInCents()), false));
            // The visible text uses the cents formatter, while a separate currency-formatted
            // string serves as the content description for accessibility services.
            paymentBalance.setContentDescription(CurrencyFormat.formatCurrency(getActivity(), total));

            // The resource's '%%' is turned into '%' before formatting, and paymentsLeft is passed
            // as a string; the method's annotation suppresses the format-argument lint warning.
            paymentDetails.setText(String.format(getResources().getString(R.string.upcoming_payments_transactions).replace("%%", "%"), "" + paymentsLeft));

            // Vertical list
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 1, false);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setLayoutManager(layoutManager);

            // A new adapter over transactionList is built on each bind, so positions passed to
            // onItemSelected index that same list.
            adapter = new PaymentsListAdapter(getContext(), transactionList);

            // Open the selected payment for editing
            adapter.itemListener = new PaymentsListAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    UpcomingPayment upcomingPayment = transactionList.get(position);

                    // The analytics label comes from the row's type, and for payments from whether
                    // the payee company id equals COMPANY_ID_3PP. Other types send no event but
                    // still open the editor.
                    if (upcomingPayment.getType() == PaymentHistoryEnum.TRANSFERS) {
                        Analytics.trackEvent("Dashboard", "Tap", "Upcoming Transactions - Transfer");
                    } else if (upcomingPayment.getType() == PaymentHistoryEnum.PAYMENTS) {
                        if (upcomingPayment.getPayee().getCompanyId().equals(COMPANY_ID_3PP)) {
                            Analytics.trackEvent("Dashboard", "Tap", "Upcoming Transactions - 3PP");
                        } else {
                            Analytics.trackEvent("Dashboard", "Tap", "Upcoming Transactions - Bill");
                        }
                    }

                    // The selected occurrence, possibly a dated copy made in prepareData, is
                    // passed to UpcomingEditFragment, which replaces this screen.
                    UpcomingEditFragment fragment = UpcomingEditFragment.getNewInstance(upcomingPayment, true);
                    DashboardPaymentsFragment.this.replaceFragment(fragment);
                }
            };

            mRecyclerView.setAdapter(adapter);

            footerLinks.setVisibility(View.VISIBLE);
        } else {
            footerLinks.setVisibility(View.GONE);
            hideUpcomingView();
        }
    }

    private void hideUpcomingView() {
        // dashboardFragment is only set between onResume and onDestroy, so a result arriving
        // outside that span changes nothing on the dashboard.
        if (dashboardFragment != null) {
            dashboardFragment.hideUpcomingPayments();
        }
    }

    private void showUpcomingView() {
        if (dashboardFragment != null) {
            dashboardFragment.showUpcomingPayments();
        }
    }

    @Override
    public void onAccountsLoaded(AccountListMessage accountListMessage) {
    }

    @Override
    public void onFailure() {
        // Shows the same guarded error state and retry overlay as a failed service call, triggered
        // when the data provider reports a failure.
        if (isUiActive()) {
            progress_bar.setVisibility(View.GONE);
            paymentListWrapper.setVisibility(View.GONE);
            footerLinks.setVisibility(View.GONE);
            showErrorOverlay(getString(R.string.MSG_RESPONSE_NULL), R.string.try_again, (ViewGroup) progress_bar.getParent(), this).show();
        }
    }

    /**
     * Callback for when error overlay button is pressed
     */
    @Override
    public void onErrorOverlayClicked(final int resourceId) {
        // Refresh
        loadData();
    }
}
