/*
 * Shows a swipeable list of upcoming payments, with an optional footer row after the last payment.
 * A payment is deleted through a backend service when its swiped-open delete control is tapped.
 * The owner supplies the payment list, both listeners, the footer view and a processor. Payment
 * rows are filled only once that processor is set. When a delete succeeds, the completion handler
 * hides the spinner, tells the delete listener, drops the payment and redraws the list. Taps on a
 * row's surface pass the row position to the item-selected listener.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.valvario.mobile.bud.EventBusEvents.UpcomingPaymentEvent;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.common.BaseActivity;
import com.valvario.mobile.bud.common.DateUtils;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.common.viewholders.FooterViewHolder;
import com.valvario.mobile.bud.movemoney.upcoming_history.upcoming_list_processor.UpcomingListProcessor;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.postdated.UpcomingDate;
import com.valvario.mobile.webservices.models.postdated.UpcomingPayment;
import com.valvario.mobile.webservices.service.PostDatedTransaction.PostDatedTransactionDeleteService;
import com.valvario.mobile.webservices.service.PostDatedTransaction.PostDatedTransactionEditMessage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * UpcomingListAdapter
 * Adapter for List of upcoming payments
 */
public class UpcomingListAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * The list is shared with the caller, not copied, so removals made by the caller and by this
     * adapter both change what is shown.
     */
    private ArrayList<UpcomingPayment> payments;
    private Activity activity;
    /**
     * Shows and hides the loading spinner around a delete request; the completion handler checks
     * it for null, but the delete click does not.
     */
    private BaseActivity baseActivity;
    private final static String TAG = UpcomingListAdapter.class.getSimpleName();
    /**
     * Must be set before any delete succeeds, because the success handler calls it without a null
     * check.
     */
    onDeleteListener deleteListener;
    OnItemSelectedListener itemSelectedListener;
    /**
     * When non-null, adds one extra row after the last payment, which is shown through a footer
     * view holder.
     */
    View footerView;
    boolean accessibilityEnabled;

    public UpcomingListAdapter(Activity activity, ArrayList<UpcomingPayment> payments, boolean accesibilityEnabled, BaseActivity baseActivity) {
        this.payments = payments;
        this.activity = activity;
        this.accessibilityEnabled = accesibilityEnabled;
        // Single mode lets only one row stay swiped open at a time.
        setMode(Attributes.Mode.Single);
        this.baseActivity = baseActivity;
    }

    @Override
    public int getItemCount() {
        // For example, 3 payments plus a footer give 4 rows; without a footer they give 3.
        return footerView != null ? payments.size() + 1 : payments.size();
    }

    // differentiate cell view from footer view
    @Override
    public final int getItemViewType(int position) {
        // The footer gets type -1 and every payment row gets 0. With 3 payments and a footer, only
        // position 3 (count 4 minus 1) is the footer.
        return position == getItemCount() - 1 && footerView != null ? -1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == -1) {
            // The same footer view instance is handed to the holder rather than inflated from a
            // layout.
            viewHolder = new FooterViewHolder(footerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcoming_list_item, parent, false);
            viewHolder = new CustomViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Skips the footer position; every payment position is bound.
        if (getItemViewType(position) != -1) {
            if (processor == null) {
                this.getClass().getName();
            } else {
                try {
                    final UpcomingPayment payment = payments.get(position);
                    final UpcomingDate nextRunDate = payment.getNextRunDate();

                    CustomViewHolder viewHolder = (CustomViewHolder) holder;
                    processor.bindViewHolder(viewHolder, payments.get(position), CurrencyFormat.getLocale(), activity, position);
                    // Registers the row with the swipe item manager so its open or closed state
                    // follows the position when views are recycled.
                    this.mItemManger.bind(holder.itemView, position);
                    if (accessibilityEnabled) {
                        // When touch exploration is on, swiping is turned off for the row.
                        viewHolder.swipeLayout.setSwipeEnabled(false);
                    }

                    viewHolder.confirmDeleteText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A payment whose next run date is today is not sent for deletion.
                            // Instead a one-button dialog is shown, and its button closes every
                            // open row.
                            if (DateUtils.isToday(nextRunDate.year, nextRunDate.month, nextRunDate.day)) {
                                (DialogFactory.createSingleButtonDialog(activity, null,
                                        activity.getString(R.string.upcoming_delete_dialog), new IButtonAction() {
                                            @Override
                                            public void performAction() {
                                                UpcomingListAdapter.this.mItemManger.closeAllItems();
                                            }
                                        }, activity.getResources().getString(R.string.ok))).show();
                            } else {
                                // The spinner stays visible until the delete handler's onComplete
                                // hides it.
                                baseActivity.showLoadingSpinner();
                                PostDatedTransactionDeleteService service = new PostDatedTransactionDeleteService(activity);
                                // The request runs asynchronously, and the handler keeps the
                                // payment so it can remove that exact object on success.
                                service.runAsync(payment, new deleteCompletionHandler(activity, payment));
                            }

                        }
                    });
                } catch (Exception e) {
                    // binding errors are ignored
                }
            }
        }
    }

    // Listener for Item Tap action - Click on selected Item
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    // Listener for Delete action - Click on the Delete button
    public interface onDeleteListener {
        void onDelete(UpcomingPayment payment);
    }

    // Delete Service Completion Hanlder - to delete the upcoming payment
    public class deleteCompletionHandler extends ServiceCompletionHandlerImpl {
        Context context;
        UpcomingPayment payment;

        /**
         * The activity is passed to the base handler and is also kept as the handler's context.
         */
        public deleteCompletionHandler(Activity activity, UpcomingPayment payment) {
            super(activity);
            this.context = activity;
            this.payment = payment;

        }

        @Override
        public final void onComplete() {
            // The spinner is hidden before the base completion logic runs, whether or not the
            // delete succeeded.
            if (baseActivity != null) {
                baseActivity.hideLoadingSpinner();
            }
            super.onComplete();
        }

        @Override
        public final void handleSuccess(BaseMessage baseMessage) {
            // delete the payment
            PostDatedTransactionEditMessage deleteMessage = (PostDatedTransactionEditMessage) baseMessage;
            // Only a status code equal to the string "0" counts as success; a null code or any
            // other value leaves the list unchanged.
            if (deleteMessage.getStatusCode() != null && deleteMessage.getStatusCode().equals("0")) { // the delete
                // successful

                UpcomingPaymentEvent.Payment paymentPayload = new UpcomingPaymentEvent.Payment();
                // set the transactionId here to be access through the EventBus
                paymentPayload.payeeName = this.payment.getTransactionId();
                paymentPayload.isRecurring = false;
                // Posts on the default EventBus, so any subscriber registered for this event type
                // receives the payload.
                EventBus.getDefault().post(new UpcomingPaymentEvent(paymentPayload));


                // The manager passes its own list in as the adapter's list, so this callback has
                // already removed the payment from it before the next line runs.
                deleteListener.onDelete(payment);
                payments.remove(payment);
                // Redraws every row, because removing a payment moves the positions of the rows
                // after it and of the footer.
                UpcomingListAdapter.this.notifyDataSetChanged();
                // Closes any row left swiped open, so a recycled view does not show an open delete
                // control.
                UpcomingListAdapter.this.mItemManger.closeAllItems();
            }
        }
    }


    // View Holder for 'Upcoming List' cell view
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView confirmDeleteText;
        public TextView cancelDeleteText;
        public TextView nextDateText;
        public TextView amountText;
        public TextView toText;
        public RelativeLayout mainLayout;
        public SwipeLayout swipeLayout;

        public CustomViewHolder(View view) {
            super(view);
            toText = (TextView) view.findViewById(R.id.txtTo);
            nextDateText = (TextView) view.findViewById(R.id.txtNextDate);
            amountText = (TextView) view.findViewById(R.id.txtAmount);
            mainLayout = (RelativeLayout) view.findViewById(R.id.rlUpcomingMain);
            confirmDeleteText = (TextView) view.findViewById(R.id.confirmDelete);
            cancelDeleteText = (TextView) view.findViewById(R.id.cancelDelete);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            // Only the surface view listens for taps, so taps on the revealed delete controls do
            // not open the item.
            swipeLayout.getSurfaceView().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemSelectedListener != null) {

                // The analytics event is recorded only when a listener is set, right before the
                // listener is called.
                Analytics.trackEvent("Move Money", "Tap", "Move Money (Scheduled Payments)");

                // Passes the holder's current position, which the listener uses as an index into
                // the sorted payment list.
                itemSelectedListener.onItemSelected(getPosition());
            }
        }
    }

    // main data processor instanse
    UpcomingListProcessor processor;
}
