/*
 * Shows call-back entries as RecyclerView rows. Each holder's row is inflated once.
 * onBindViewHolder chooses the icon, text, date line and an optional details button from the
 * item's type, and uses GmeDataSingleton.findSubjectMenuItem to get the topic titles. The host
 * fragment supplies strings and drawables, plus the activity used when the details button is
 * tapped.
 */
package com.valvario.mobile.bud.contactus.gme.common;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.DateUtils;
import com.valvario.mobile.bud.contactus.gme.GmeWrapperFragment;
import com.valvario.mobile.gme.models.CallBackItem;
import com.valvario.mobile.gme.models.SubjectMenuItem;

import java.text.SimpleDateFormat;
import java.util.List;

public class GmeCallAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's list object itself, not a copy. It must be non-null, because getItemCount
     * and onBindViewHolder read it directly.
     */
    private List<CallBackItem> callBacks;
    BaseFragment fragment;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_gme_call, parent, false);

        return new CallViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        CallViewHolder viewHolder = (CallViewHolder) holder;

        CallBackItem item = callBacks.get(position);
        // When the match is in a second menu, this lookup also sets the returned item's selected
        // subject, and the description below reads that value. The item's subject id is expected
        // to resolve, as it does for lists filtered by GmeDataSingleton.updateCallBacks.
        SubjectMenuItem subjectItem = GmeDataSingleton.getInstance().findSubjectMenuItem( item.getSubjectMenuItemId() );

        String description = "";
        // Only scheduled and queued calls get a date line and a details button. Because rows are
        // recycled, these views are cleared first so other branches show no values from a previous bind.
        viewHolder.button.setOnClickListener(null);
        viewHolder.button.setVisibility(View.GONE);
        viewHolder.dateTitle.setText("");
        if (item.getType() == CallBackItem.CallBackTypeEnum.Schedule || item.getType() == CallBackItem.CallBackTypeEnum.Queued) {
            // The date line has the abbreviated month, the two-digit day and the four-digit year,
            // then a comma and the time formatted with the gme_display_time pattern string.
            SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
            String dateStr = df.format(item.getDate());
            dateStr += ", " + DateUtils.formatDate(item.getDate(), fragment.getString(R.string.gme_display_time));

            // The description is the reschedule prefix, then the topic's first-menu title, then
            // the second-menu title in parentheses when a subject is selected, then a closing
            // period.
            description = fragment.getText(R.string.gme_header_description_reschedule) + " " + subjectItem.getFirstMenuTitle();

            if (subjectItem.getSelectedSubject() != null) {
                description += " (" + subjectItem.getSelectedSubject().getSecondMenuTitle() + ")";
            }
            description += ".";

            viewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap records an analytics event and replaces the top-level fragment with a
                    // new GmeWrapperFragment built with true.
                    Analytics.trackEvent("Dashboard", "Tap", "View Scheduled Call");
                    fragment.getParentActivity().setTopLevelFragment(GmeWrapperFragment.getNewInstance(true));
                }
            });

            viewHolder.button.setText(fragment.getString(R.string.gme_button_view_details));
            viewHolder.button.setVisibility(View.VISIBLE);

            viewHolder.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.gme_dashboard_calendar_icon));
            viewHolder.dateTitle.setText(dateStr);
        }
        else if (item.getType() == CallBackItem.CallBackTypeEnum.Callback) {
            description = fragment.getText(R.string.gme_header_text_call_back_first) + " " + subjectItem.getFirstMenuTitle() + ".";
            viewHolder.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.gme_dashboard_call_back_icon));
        }
        else if (item.getType() == CallBackItem.CallBackTypeEnum.Missed) {
            // The missed-call text is the topic title between two resource strings. No separator
            // is added between the title and the second string.
            description = fragment.getText(R.string.gme_missed_call_first) + " " + subjectItem.getFirstMenuTitle() + fragment.getText(R.string.gme_missed_call_second_dashboard);
            viewHolder.icon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.gme_dashboard_call_missed_icon));
        }


        // Any type not handled above leaves the description empty, so the row shows blank text.
        viewHolder.description.setText(description);
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return callBacks.size();
    }

    public GmeCallAdapter(BaseFragment newFragment, List<CallBackItem> items){
        callBacks = items;
        fragment = newFragment;
    }

    // Provide a reference to the views for each data item
    public class CallViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView description;
        Button button;
        TextView dateTitle;

        public CallViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.gmeCallIcon);
            description = (TextView) v.findViewById(R.id.gmeCallDescription);
            button = (Button) v.findViewById(R.id.gmeCallButton);
            dateTitle = (TextView) v.findViewById(R.id.gmeCallDateTitle);
        }
    }


}
