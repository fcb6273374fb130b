package com.valvario.mobile.bud.native_alerts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.valvario.mobile.alerts.models.Alerts;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.DateUtils;

import java.util.List;

/**
 * Recycler adapter for the alert list; when footerView is set it occupies the last position, after
 * every alert, so positions 0 to alerts.size()-1 map straight onto alerts.
 */
public class AlertListAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_ITEM = 1;

    private final String dateFormat = "MM/dd/yyyy hh:mm:ss a";
    Context context;
    List<Alerts> alerts;
    OnItemSelectListener itemSelectListener;
    OnItemDeletedListener itemDeletedListener;
    boolean keepSwiped;
    View footerView;
    AlertFragment fragment;
    boolean pendingReset;

    public AlertListAdapter(AlertFragment fragment, Context context, boolean keepSwiped, List<Alerts> alerts) {
        super();
        this.fragment = fragment;
        this.context = context;
        this.alerts = alerts;
        this.keepSwiped = keepSwiped;
        setMode(Attributes.Mode.Single);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer type applies only to the last position and only while footerView is non-null;
        // without a footer the last position is an ordinary alert row.
        return position == getItemCount() - 1 && footerView != null ?
                TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Skips binding for the last position even when there is no footer, so in that case the
        // final alert is never filled in; only a footer row makes this check match the list.
        if (position != getItemCount() - 1) {

            final AlertsViewHolder itemHolder = (AlertsViewHolder) holder;
            final Alerts alert = alerts.get(position);
            // Fields are populated before the getters below are read; PopulateAlertsTask does the
            // same work in the background for search.
            alert.populateFields(context);

            itemHolder.titleView.setText(alert.getSubject());
            itemHolder.subtitleView.setText(alert.getPreview());
            itemHolder.dateView.setText(DateUtils.getRelativeDateLabel(context, dateFormat, alert.getDate()));
            // Read state is kept as text and compared with "True" ignoring case, so "true" and
            // "TRUE" also count as read.
            itemHolder.indicatorIcon.setContentDescription(alert.getIsRead().equalsIgnoreCase("True") ? context.getString(R.string.alert_icon_read) : context.getString(R.string.alert_icon_unread));
            Context context = itemHolder.itemView.getContext();
            if (alert.getIsRead().equalsIgnoreCase("True")) {
                // Alpha 0 hides the unread dot without removing it, so the row layout keeps the
                // same width for read and unread rows.
                itemHolder.indicatorIcon.setImageAlpha(0);
                itemHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.body_text_6));
            } else {
                itemHolder.indicatorIcon.setImageAlpha(255);
                itemHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.theme_primary_dark));
            }

            // Even positions take the even background and odd positions the odd one, so rows
            // alternate; for example positions 0 and 2 share a background.
            int backgroundID = ((position % 2) == 0) ? R.drawable.bg_list_item_even : R.drawable.bg_list_item_odd;
            Context backgroundContext = holder.itemView.getContext();
            Drawable background = ContextCompat.getDrawable(backgroundContext, backgroundID);
            holder.itemView.setBackground(background);

            mItemManger.bind(holder.itemView, position);

            // Runs on every bind while keepSwiped or pendingReset is set, so recycled rows are
            // reset instead of showing another row's swipe state.
            if (keepSwiped || pendingReset) {
                itemHolder.swipeLayout.setSwipeEnabled(false);
                mItemManger.closeAllItems();
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemSelectListener != null) {
                        itemSelectListener.onListItemSelected(alert);
                    }
                }
            });

            itemHolder.confirmDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The spinner is shown even when no delete listener is set, in which case the
                    // alert stays in the list.
                    AlertListAdapter.this.fragment.getParentActivity().showLoadingSpinner();
                    if (itemDeletedListener != null) {
                        itemDeletedListener.onListItemDeleted(alert);
                        // The alert is removed from the shared list only after the listener is
                        // told, so the listener still sees the original list.
                        alerts.remove(alert);
                    }

                    AlertListAdapter.this.mItemManger.closeAllItems();
                }
            });

            itemHolder.cancelDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemHolder.swipeLayout.close();
                }
            });

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder rowHolder;

        if (viewType == TYPE_FOOTER) {
            rowHolder = new FooterViewHolder(footerView);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_alert_row_item, parent, false);
            rowHolder = new AlertsViewHolder(view);

        }

        return rowHolder;
    }

    @Override
    public int getItemCount() {
        return alerts.size() + (footerView != null ? 1 : 0);
    }

    public interface OnItemSelectListener {

        void onListItemSelected(Alerts model);
    }

    public interface OnItemDeletedListener {

        void onListItemDeleted(Alerts model);
    }

    public class AlertsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView indicatorIcon;
        public TextView titleView;
        public TextView subtitleView;
        public TextView dateView;
        public TextView confirmDeleteButton;
        public TextView cancelDeleteButton;
        public SwipeLayout swipeLayout;

        public AlertsViewHolder(View view) {
            super(view);
            indicatorIcon = (ImageView) view.findViewById(R.id.alert_indicator_icon);
            titleView = (TextView) view.findViewById(R.id.alert_title);
            subtitleView = (TextView) view.findViewById(R.id.alert_subtitle);
            dateView = (TextView) view.findViewById(R.id.alert_date);
            confirmDeleteButton = (TextView) view.findViewById(R.id.confirmDelete);
            cancelDeleteButton = (TextView) view.findViewById(R.id.cancelDelete);
            this.swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            swipeLayout.getSurfaceView().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemSelectListener != null) {
                // getPosition() is the adapter position, so this lookup is valid only for alert
                // rows and never for the footer.
                itemSelectListener.onListItemSelected(alerts.get(getPosition()));
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View footerView) {
            super(footerView);
        }

    }

}
