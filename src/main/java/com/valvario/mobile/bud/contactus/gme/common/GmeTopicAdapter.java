/*
 * A RecyclerView adapter that shows one row for each topic string. Each row's accessibility
 * description depends on the contact method type. A tap on a row passes that row's view holder and
 * topic to the listener, so the caller can call setLoading on the tapped row.
 */
package com.valvario.mobile.bud.contactus.gme.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.gme.models.ContactMethod;

import java.util.List;

public class GmeTopicAdapter extends RecyclerView.Adapter {

    /**
     * The list is kept by reference; getItemCount reads its size on every call.
     */
    private List<String> topics;
    private ContactMethod.ContactMethodType contactMethodType;
    Context context;
    OnItemClickListener listener;

    public GmeTopicAdapter(Context context, List<String> topics, ContactMethod.ContactMethodType type, OnItemClickListener listener) {
        this.topics = topics;
        this.context = context;
        this.listener = listener;
        this.contactMethodType = type;
    }

    public interface OnItemClickListener {
        /**
         * The holder is passed along so the receiver can toggle that row's progress bar.
         */
        void onItemClick(TopicViewHolder viewHolder, String topic);
    }


    public class TopicViewHolder extends RecyclerView.ViewHolder {

        View row;
        TextView title;
        ImageView icon;
        ProgressBar progressBar;
        private View divider;

        public TopicViewHolder(View itemView)
        {
            super(itemView);
            row = itemView.findViewById(R.id.gmeTopicRow);
            title = (TextView) itemView.findViewById(R.id.title);
            icon = (ImageView) itemView.findViewById(R.id.imageView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.loadingBar);
            divider = itemView.findViewById(R.id.gmeTopicRowDivider);
        }

        public final void setLoading(boolean isLoading)
        {
            if(isLoading)
            {
                progressBar.setVisibility(View.VISIBLE);
            }
            else
            {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gme_topic_row, parent, false);
        return new TopicViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final TopicViewHolder topicHolder = (TopicViewHolder) viewHolder;

        // Only the first row has its divider hidden.
        if(position == 0)
        {
            topicHolder.divider.setVisibility(View.GONE);
        }

        final String topic = topics.get(position);

        final Context c = this.context;
        final ContactMethod.ContactMethodType cmt = this.contactMethodType;

        topicHolder.title.setText(topic);

        // Example: for a CallNow topic "Billing" the description is "Billing. " plus the call-now
        // action string; for any other type it is just "Billing. ".
        String append = ". ";

        // Switching on a null enum throws NullPointerException, so the contact method type must be
        // non-null.
        switch(cmt)
        {
            case CallNow:
                append = ". " + c.getString(R.string.gme_accessibility_callnow_topic_row_action);
                break;
            default:
                break;
        }

        topicHolder.row.setContentDescription(topic + append);

        // The click listener is replaced on every bind, so it always carries the holder and topic
        // of the current position.
        topicHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(topicHolder, topic);
            }
        });
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }
}
