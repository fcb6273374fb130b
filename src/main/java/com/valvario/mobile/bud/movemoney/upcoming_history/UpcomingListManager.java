/*
 * Loads scheduled payments or transfers from a list service and shows them in a recycler view,
 * sorted by next run date, with an information footer. It also shows error and empty-state
 * overlays. After loadUpcoming succeeds, refreshList builds a new adapter and sets this manager as
 * its delete listener. onDelete then picks and shows a confirmation toast and switches to the
 * empty state after the last removal. The hasError flag is shared by the service callbacks, the
 * empty state and the overlay tap. It decides whether tapping the overlay reloads the list or
 * navigates to the pay bills or send-money screens.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.app.Activity;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseActivity;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.UtilsAccessibility;
import com.valvario.mobile.bud.common.controls.InformationIcon;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.pay_bills.PayBillsFragment;
import com.valvario.mobile.bud.movemoney.send_money.MenuFragment;
import com.valvario.mobile.bud.movemoney.upcoming_history.upcoming_list_processor.UpcomingListProcessor;
import com.valvario.mobile.bud.movemoney.upcoming_history.upcoming_list_processor.UpcomingListProcessorPayments;
import com.valvario.mobile.bud.movemoney.upcoming_history.upcoming_list_processor.UpcomingListProcessorTransfers;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.postdated.UpcomingPayment;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryEnum;
import com.valvario.mobile.webservices.service.PostDatedTransaction.PostDatedTransactionListMessage;
import com.valvario.mobile.webservices.service.PostDatedTransaction.PostDatedTransactionListService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * UpcomingListManager
 * Manager class for Upcoming Payments list
 * Includes: Layout, Adapter, Data Suppliers
 *
 */
public class UpcomingListManager implements ErrorOverlayInterface, UpcomingListAdapter.onDeleteListener {

    TransactionsFragment fragment;
    /**
     * The adapter receives this same list object, so removals here and in the adapter act on one
     * list.
     */
    protected ArrayList<UpcomingPayment> upcomingPayments;
    Activity activity;
    UpcomingListAdapter adapter;
    UpcomingListProcessor processor;
    PaymentHistoryEnum historyType;
    /**
     * True after a service or server error, false for the empty state. onErrorOverlayClicked reads
     * it to choose between reloading and navigating.
     */
    boolean hasError;

    @Bind(R.id.recyclerHistoryUpcoming)
    RecyclerView recyclerHistoryUpcoming;

    @Bind(R.id.progress_bar)
    ProgressBar progress_bar;

    // Boolean flag indicating data is successfully loaded
    boolean loaded = false;
    View view;

    public UpcomingListManager(TransactionsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
        // Binding fills recyclerHistoryUpcoming and progress_bar from the given view, so both are
        // usable once the constructor returns.
        ButterKnife.bind(this, view);

    }

    // Download data source from server
    public final void loadUpcoming(final Activity activity, PaymentHistoryEnum type) {
        // Clears the old data before the request, so a late refresh or delete never works on stale
        // payments.
        upcomingPayments = new ArrayList<>();
        this.historyType = type;
        this.activity = activity;

        progress_bar.setVisibility(View.VISIBLE);

        //start asynch task to get data from Upcoming payment list service
        PostDatedTransactionListService service = new PostDatedTransactionListService(activity);

        service.runAsync(new ServiceCompletionHandlerImpl(activity) {
            @Override
            public final void handleSuccess(BaseMessage baseMessage) {
                // The list is picked by the fragment's static VIEW_TYPE, not by the type argument.
                // The type argument only picks the processor, the footer text and the messages.
                PostDatedTransactionListMessage message = (PostDatedTransactionListMessage) baseMessage;
                //if its show pay bills
                if (TransactionsFragment.VIEW_TYPE == PaymentHistoryEnum.PAYMENTS) {
                    upcomingPayments = new ArrayList<UpcomingPayment>(message.getUpcomingPayments());
                } else {
                    //else show move money
                    upcomingPayments = new ArrayList<UpcomingPayment>(message.getUpcomingTransfers());
                }
                // The list is rebuilt on every success, so repeated loads replace the adapter
                // instead of adding to it.
                loaded = true;
                refreshList();

            }

            @Override
            public final void showServiceError(ServiceError error) {
                if (activity != null) {
                    // Marks the failure so that tapping the overlay's try-again button calls
                    // loadUpcoming again.
                    hasError = true;
                    // Casts the error's status code to ResponseStatusCode to look up its message
                    // id.
                    showErrorMessage(StatusCodes.getStatusMessageId((ResponseStatusCode) error.statusCode), R.string.try_again);
                    progress_bar.setVisibility(View.GONE);
                }
            }

            @Override
            public final void showMobilizerError(BaseMessage baseMessage) {
                PostDatedTransactionListMessage message = (PostDatedTransactionListMessage) baseMessage;
                hasError = true;
                // The list is hidden and the overlay is shown only while the fragment UI is
                // active, so no overlay is added to a screen that is no longer shown.
                recyclerHistoryUpcoming.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
                if (fragment.isUiActive()) {
                    // The overlay is attached to the progress bar's parent view group, with this
                    // manager as the click target.
                    fragment.showErrorOverlay(message.getStatusCode(), activity.getString(StatusCodes.getErrorMessageIdFromString(message.getStatusCode())), R.string.try_again, (ViewGroup) progress_bar.getParent(), UpcomingListManager.this);
                }
            }

            @Override
            public final void onComplete() {
                super.onComplete();
                // Hides the progress bar after the base completion logic runs, on success and on
                // failure alike.
                progress_bar.setVisibility(View.GONE);
            }
        });

        //set data processor
        if (type == PaymentHistoryEnum.PAYMENTS) {
            // Chosen by the type argument; refreshList gives the adapter its own processor
            // instance and does not reuse this field.
            processor = new UpcomingListProcessorPayments();
        } else {
            processor = new UpcomingListProcessorTransfers();
        }
    }

    // (re)create upcoming list adapter and process data
    final void refreshList() {
        // create layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerHistoryUpcoming.setHasFixedSize(true);
        recyclerHistoryUpcoming.setLayoutManager(layoutManager);

        // load data source
        ArrayList<UpcomingPayment> data = null;

        // A null or empty list goes straight to the empty state, and no adapter is created.
        if (upcomingPayments != null && upcomingPayments.size() > 0) {
            data = upcomingPayments;

            //sort the data, based on Next Date
            Collections.sort(data, new Comparator() {
                // Sorts ascending by converted next run date; for example, a payment due on the
                // 2nd is placed before one due on the 5th.
                public int compare(Object o1, Object o2) {
                    UpcomingPayment payment1 = (UpcomingPayment) o1;
                    UpcomingPayment payment2 = (UpcomingPayment) o2;
                    return payment1.getNextRunDate().convertedDate().compareTo(payment2
                            .getNextRunDate().convertedDate());
                }
            });

            recyclerHistoryUpcoming.setVisibility(View.VISIBLE);

            // process adapter with the data source
            boolean accesibilityEnabled = UtilsAccessibility.isTouchExplorationEnabled(this.fragment.getActivity());
            // Touch exploration is read here and passed in, so the adapter turns off row swiping
            // for screen-reader users.
            adapter = new UpcomingListAdapter(activity, data, accesibilityEnabled, (BaseActivity) fragment.getActivity());
            adapter.deleteListener = this;

            // tap event actions
            adapter.itemSelectedListener = new UpcomingListAdapter.OnItemSelectedListener() {
                public void onItemSelected(int position) {
                    // Indexes the same list the adapter shows, which was sorted in place above, so
                    // the tapped position maps to the right payment.
                    UpcomingEditFragment editTransferFrag = UpcomingEditFragment.getNewInstance(upcomingPayments.get(position));
                    fragment.replaceFragment(editTransferFrag);
                }
            };

            // Scheduled Payments footer
            InformationIcon infoIcon = null;
            if (historyType == PaymentHistoryEnum.PAYMENTS) {
                // The footer text depends on the history type: pay bills text for payments, move
                // money text otherwise.
                infoIcon = new InformationIcon(activity, R.string.info_pay_bills_upcoming_landing);
            } else {
                infoIcon = new InformationIcon(activity, R.string.info_move_money_upcoming_landing_details);
            }
            infoIcon.setPadding(
                    activity.getResources().getDimensionPixelOffset(R.dimen.keyline1),
                    0, 0, 0);
            // Gives the info icon a reference to the fragment that hosts it.
            infoIcon.fragment = this.fragment;
            adapter.footerView = infoIcon;

            recyclerHistoryUpcoming.setAdapter(adapter);

            if (historyType == PaymentHistoryEnum.PAYMENTS) {
                // The adapter binds payment rows only once its processor is non-null.
                adapter.processor = new UpcomingListProcessorPayments();
            } else {
                adapter.processor = new UpcomingListProcessorTransfers();
            }
        } else {
            showEmptyState();
        }
    }

    // show message, when no data availble - empty state
    private void showEmptyState() {
        recyclerHistoryUpcoming.setVisibility(View.GONE);
        if (historyType == PaymentHistoryEnum.PAYMENTS) {
            // Clearing the flag makes the overlay button go to the pay bills or send-money screen
            // rather than reload.
            hasError = false;
            showErrorMessage(R.string.upcoming_paybill_no_result_title, R.string.upcoming_no_result_pay_bill);
        } else {
            hasError = false;
            showErrorMessage(R.string.upcoming_transfer_no_result_title, R.string.upcoming_no_result_move_money);
        }
    }

    // show Error Overlay, when data loading failed
    public final void showErrorMessage(@StringRes int messageId, @StringRes int buttonId) {
        recyclerHistoryUpcoming.setVisibility(View.GONE);
        // Reuses the fragment's error overlay for both the error messages and the empty-state
        // messages.
        fragment.showErrorOverlay(activity.getString(messageId), buttonId, (ViewGroup) progress_bar.getParent(), this);
    }

    // 'Delete' action
    @Override
    public final void onDelete(UpcomingPayment payment) {
        // Requires a non-null payee; a null company id just chooses the general move-money
        // message.
        String companyId = payment.getPayee().getCompanyId();
        String finalString = "";

        if (historyType == PaymentHistoryEnum.PAYMENTS) {
            finalString = activity.getResources().getString(R.string.dialog_upcoming_delete_successful);
        } else {
            // For transfers, a company id equal to "5000" uses a separate success message;
            // payments always use one message.
            if (companyId != null && companyId.equals("5000")) {
                finalString = activity.getResources().getString(R.string.dialog_upcoming_delete_successful_3pp_movemoney);
            } else {
                finalString = activity.getResources().getString(R.string.dialog_upcoming_delete_successful_movemoney);
            }
        }

        // This also empties the adapter's list, since both refer to the same object.
        upcomingPayments.remove(payment);
        Toast.makeText(activity, finalString, Toast.LENGTH_LONG).show();

        // if list if empty, show empty state
        if (upcomingPayments.size() <= 0) {
            // For example, deleting the only payment leaves size 0, so the list is hidden and the
            // no-result overlay is shown.
            showEmptyState();
        }
    }

    // Error Overlay tap action
    // if data successfully loaded - go to Send Moeny or Pay Bills page
    // if no data loaded - reload data source
    @Override
    public void onErrorOverlayClicked(int buttonId) {
        if (!hasError) {
            if (historyType == PaymentHistoryEnum.PAYMENTS) {
                // Pay bills opens as a replaced flow fragment, while transfers go back to the
                // send-money menu as the top-level fragment.
                fragment.getParentActivity().replaceFragment(FlowFragment.getNewInstance(PayBillsFragment.class));
            } else {
                fragment.getParentActivity().setTopLevelFragment(MenuFragment.getNewInstance());
            }
        } else {
            // Retries with the same activity and history type that the failed load used.
            loadUpcoming(activity, historyType);
        }
    }
}
