/*
 * Shows IRTopQuestion titles in a RecyclerView, with every row inflated from one layout into a
 * TopSearchesViewHolder. Only position 0 gets its own view type, so only the holder created for it
 * can show the section title as a header. Tapping a row's title passes that row's question to the
 * optional OnItemClickedListener. getItemCount caps the rows at the TOP_QUESTIONS value when that
 * limit is chosen, and shows the whole list otherwise.
 */
package com.valvario.mobile.bud.help.uicomponents;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.webservices.models.intelliresponse.IRTopQuestion;

import java.util.List;

/**
 * Adapter to display list of top questions or suggestions
 *
 */

public class QuestionAdapter extends RecyclerView.Adapter {

    private List<IRTopQuestion> questions;

    private OnItemClickedListener listener;
    private String sectionTitle;
    /**
     * The constructor always overwrites this default. A null limit still shows the full list,
     * because it fails the TOP_QUESTIONS check in getItemCount.
     */
    QuestionListLimit limit = QuestionListLimit.PARTIAL_LIST;

    public QuestionAdapter(List<IRTopQuestion> questions, OnItemClickedListener listener, String sectionTitle, QuestionListLimit limit) {
        this.listener = listener;
        this.questions = questions;
        this.sectionTitle = sectionTitle;
        this.limit = limit;
    }

    @Override
    public int getItemViewType(int position) {
        // the first row is type 0 and may carry the section header
        return (position == 0) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.intelli_question_row, parent, false);
         TopSearchesViewHolder holder = new TopSearchesViewHolder(view);

        // The header is set when the holder is created rather than in onBindViewHolder. This holds
        // because holders of view type 0 are only reused for position 0.
        if (viewType == 0 && !TextUtils.isEmpty(sectionTitle)) {
            String header = sectionTitle;
            holder.headerText.setVisibility(View.VISIBLE);
            holder.headerText.setText(header);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TopSearchesViewHolder topSearchesViewHolder = (TopSearchesViewHolder) holder;
        final IRTopQuestion question = questions.get(position);

        // The listener and the question are final locals so the anonymous click handler can
        // capture them.
        final OnItemClickedListener listener = this.listener;

        topSearchesViewHolder.titleText.setText(question.getTitle());


        // The spoken description is the title text, a space, then the access_link string. For
        // example, a title "Reset password" gives "Reset password " followed by that string.
        String accessibilityTitle = topSearchesViewHolder.titleText.getText() + " " + topSearchesViewHolder.itemView.getContext().getString(R.string.access_link) ;
        topSearchesViewHolder.titleText.setContentDescription(accessibilityTitle);

        if (listener != null) {
            topSearchesViewHolder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSearchItemClick(question);
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // Example: with TOP_QUESTIONS and 8 questions, 5 rows show; with 3 questions, all 3 show.
        // SEARCH_SUGGESTIONS and PARTIAL_LIST never cap the count here, even though they carry
        // values.
        if(limit == QuestionListLimit.TOP_QUESTIONS && questions.size() > QuestionListLimit.TOP_QUESTIONS.getValue()){
            // restrict the number of question to preset limit - default to 5
            return QuestionListLimit.TOP_QUESTIONS.getValue();
        }
        return questions.size();
    }

    public interface OnItemClickedListener {
        public void onSearchItemClick(IRTopQuestion question);
    }

}
