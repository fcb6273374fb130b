/*
 * Feeds a RecyclerView from a flat list of alert-settings items, mapping each model subclass to a
 * numeric view type, a layout and a holder. getItemViewType sorts items with an instanceof chain,
 * onCreateViewHolder inflates the layout for that number, and onBindViewHolder runs a matching
 * instanceof chain to cast the holder and fill it. The two chains must agree, because each cast in
 * binding assumes the holder that was built for that item's type. Alert-row taps and retry taps
 * are reported by position through OnCallBackListener, while the notify-by row swaps in a new
 * fragment through the hosting BaseFragment.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.AlertAccountNameItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.AlertErrorItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.BaseAlertItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.BaseAlertSettingsItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.FooterItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.HeaderItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.NotifyByViewItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.preferences.EmailFragment;
import com.valvario.mobile.bud.native_alerts.alerts_manager.preferences.PhoneNumberFragment;

import java.util.List;

public class ExpandableRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list reference, so edits the caller makes to that list are what the
     * adapter reads on its next size or bind call.
     */
    private List<BaseAlertSettingsItem> items;
    /**
     * Receives alert-row and retry taps; it is read only inside click handlers, so it has to be
     * assigned before the user taps, or the call fails on null.
     */
    OnCallBackListener listener;
    /**
     * Captured in onCreateViewHolder and reused in onBindViewHolder, which works because
     * RecyclerView creates a holder before it binds one.
     */
    Context context;
    BaseFragment fragment;

    public ExpandableRecyclerViewAdapter(List<BaseAlertSettingsItem> alertItems, BaseFragment baseFragment) {
        items = alertItems;
        fragment = baseFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Refreshed on every creation so binding uses the context of the current parent.
        context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertspref;

        // view types: 0 header, 1 account name, 2 alert row, 3 error, 4 notify-by, 5 footer
        switch (viewType) {

            // Case order is free; each number must match what getItemViewType returns for the same
            // item class.
            case 0:
                alertspref = inflater.inflate(R.layout.alert_setup_parent_header, parent, false);
                holder = new HeaderViewHolder(alertspref);
                break;
            case 4:
                alertspref = inflater.inflate(R.layout.alert_setting_notifyby_header, parent, false);
                holder = new NotifyByViewHolder(alertspref);
                break;
            // Account-name rows use ParentViewHolder.
            case 1:
                alertspref = inflater.inflate(R.layout.alert_setup_header, parent, false);
                holder = new ParentViewHolder(alertspref);

                break;
            // Both banking and credit-card alert items land here, since getItemViewType gives
            // every BaseAlertItem type 2.
            case 2:
                alertspref = inflater.inflate(R.layout.alert_setup_child, parent, false);
                holder = new ChildViewHolder(alertspref);
                break;
            case 3:
                alertspref = inflater.inflate(R.layout.alert_setup_error_view, parent, false);
                holder = new ErrorViewHolder(alertspref);
                break;

            case 5:
                alertspref = inflater.inflate(R.layout.alert_setup_footer_view, parent, false);
                holder = new FooterViewHolder(alertspref);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final BaseAlertSettingsItem item = items.get(position);

        // Tested first, in the same order as getItemViewType, so each branch casts to the holder
        // that onCreateViewHolder built for that type.
        if (item instanceof NotifyByViewItem) {
            final NotifyByViewHolder notifyByView = (NotifyByViewHolder) viewHolder;

            // An empty value clears the text, so a recycled row never shows an old email or
            // phone.
            if (!((NotifyByViewItem) item).getEmail().isEmpty()) {
                notifyByView.emailValue.setText(((NotifyByViewItem) item).getEmail());
            } else {
                notifyByView.emailValue.setText("");
            }

            if (!((NotifyByViewItem) item).getPhone().isEmpty()) {
                notifyByView.phoneValue.setText(((NotifyByViewItem) item).getPhone());
            } else {
                notifyByView.phoneValue.setText("");
            }

            // Listeners are set again on every bind and replace the old ones, so a recycled row
            // never keeps a handler from a previous item.
            notifyByView.emailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.replaceFragment(EmailFragment.newInstance());
                }
            });

            notifyByView.phoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.replaceFragment(PhoneNumberFragment.newInstance());
                }
            });
        } else if (item instanceof HeaderItem) {
            final HeaderViewHolder header = (HeaderViewHolder) viewHolder;
            header.titleText.setText(items.get(position).getText());
            // Type 0 shows the banking header layout and hides the plain title; every other type,
            // including 1, 2 and unknown values, shows only the title text.
            if(((HeaderItem) item).getHeaderType() == 0){
                header.headerLayout.setVisibility(View.VISIBLE);
                header.titleText.setVisibility(View.GONE);
            } else {
                header.headerLayout.setVisibility(View.GONE);
                header.titleText.setVisibility(View.VISIBLE);
            }
        } else if (item instanceof AlertAccountNameItem) {
            final ParentViewHolder parent = (ParentViewHolder) viewHolder;
            parent.headerText.setText(item.getText());
        } else if (item instanceof BaseAlertItem) {
            final ChildViewHolder childView = (ChildViewHolder) viewHolder;
            childView.title.setText(items.get(position).getText());

            String str;
            if (((BaseAlertItem) item).isEnabled()) {
                str = context.getString(R.string.alerts_prefs_on);
            } else {
                str = context.getString(R.string.alerts_prefs_off);
            }

            // getDimension returns pixels as a float; the int cast truncates, so a value of 24.6
            // becomes 24.
            int dpSize = (int) context.getResources().getDimension(R.dimen.alert_prefs_padding);

            // Matches the row's display text against the localized large-withdrawal and
            // bill-payment titles; those two rows get bottom padding as well, all other rows top
            // padding only. The match depends on the caller passing exactly those strings as item
            // text.
            if (items.get(position).getText().equalsIgnoreCase(context.getString(R.string.large_withdraw_title)) ||
                    items.get(position).getText().equalsIgnoreCase(context.getString(R.string.bill_payment_title))) {
                childView.row.setPadding(dpSize, dpSize, 0, dpSize);
            }else{
                childView.row.setPadding(dpSize, dpSize, 0, 0);
            }

            childView.stateText.setText(str);

            childView.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time, so it stays right only while the
                    // list is rebound after inserts or removals.
                    listener.onListItemSelected(position);
                }
            });

        } else if (item instanceof AlertErrorItem) {
            final ErrorViewHolder errorHolder = (ErrorViewHolder) viewHolder;
            // Each bind resets the row to its error state, so a recycled holder left showing the
            // spinner shows the retry button again.
            errorHolder.spinner.setVisibility(View.GONE);
            errorHolder.tryAgainButton.setVisibility(View.VISIBLE);
            errorHolder.errorText.setVisibility(View.VISIBLE);
            errorHolder.tryAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told first, then the row swaps to the spinner locally; it
                    // stays that way until the item is bound again.
                    listener.onErrorButtonClicked(position);
                    errorHolder.spinner.setVisibility(View.VISIBLE);
                    errorHolder.tryAgainButton.setVisibility(View.GONE);
                    errorHolder.errorText.setVisibility(View.GONE);
                }
            });
        } else if (item instanceof FooterItem) {
            final FooterViewHolder footer = (FooterViewHolder) viewHolder;
            footer.footerText.setText(items.get(position).getText());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay in step with the cases in onCreateViewHolder and the branches in
        // onBindViewHolder; any other item class yields -1, which matches no case there.
        if (items.get(position) instanceof NotifyByViewItem)
            return 4;
        else if (items.get(position) instanceof HeaderItem)
            return 0;
        else if (items.get(position) instanceof AlertAccountNameItem)
            return 1;
        else if (items.get(position) instanceof BaseAlertItem)
            return 2;
        else if (items.get(position) instanceof AlertErrorItem)
            return 3;
        else if (items.get(position) instanceof FooterItem)
            return 5;
        else
            return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holder for account-name rows, view type 1.
     */
    private class ParentViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public ParentViewHolder(View itemview) {
            super(itemview);
            headerText = itemview.findViewById(R.id.parent_header);
        }
    }

    /**
     * Holder for alert rows, view type 2; row is the tap target and gets the padding set during
     * binding.
     */
    private class ChildViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView stateText;
        public View divider;
        public RelativeLayout row;

        public ChildViewHolder(View itemview) {
            super(itemview);
            title = itemview.findViewById(R.id.child_title);
            stateText = itemview.findViewById(R.id.alert_state);
            divider = itemview.findViewById(R.id.line_divider);
            row = itemview.findViewById(R.id.child_row);
        }
    }

    /**
     * Holder for section headers, view type 0; binding shows either headerLayout or titleText,
     * never both.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public LinearLayout headerLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.header_title);
            headerLayout = itemView.findViewById(R.id.alert_type_header);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView footerText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerText = itemView.findViewById(R.id.footer_text);
        }
    }

    /**
     * Holder for the notify-by row, view type 4; the two layouts are the tap targets that open the
     * email and phone screens.
     */
    private class NotifyByViewHolder extends RecyclerView.ViewHolder {
        public TextView emailValue;
        public TextView phoneValue;
        public LinearLayout emailLayout;
        public LinearLayout phoneLayout;

        public NotifyByViewHolder(View itemView) {
            super(itemView);
            emailValue = itemView.findViewById(R.id.email_value);
            phoneValue = itemView.findViewById(R.id.phone_value);
            emailLayout = itemView.findViewById(R.id.email_layout);
            phoneLayout = itemView.findViewById(R.id.phone_layout);
        }
    }

    /**
     * Holder for the error row, view type 3; binding and the retry tap switch the spinner and the
     * button and text between visible and gone.
     */
    private class ErrorViewHolder extends RecyclerView.ViewHolder {
        public TextView errorText;
        public Button tryAgainButton;
        public ProgressBar spinner;

        public ErrorViewHolder(View itemView) {
            super(itemView);
            errorText = itemView.findViewById(R.id.alert_setup_errortext);
            tryAgainButton = itemView.findViewById(R.id.alert_error_try_again);
            spinner = itemView.findViewById(R.id.alert_spinner);
        }

    }


    /**
     * Callbacks carry only the adapter position, so the receiver looks up the item in its own copy
     * of the list.
     */
    public interface OnCallBackListener {
        public void onListItemSelected(int position);

        public void onErrorButtonClicked(int position);
    }
}
