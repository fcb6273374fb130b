package com.valvario.mobile.bud.help.uicomponents;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.valvario.mobile.bud.R;

import java.util.ArrayList;

/**
 * Shows search suggestions as rows, rendering each string as HTML. The count always follows the
 * list given to the constructor, so changes to that list show after the adapter is notified.
 */
public class ISearchSuggestionAdapter extends ArrayAdapter<String> implements Filterable {
    private ArrayList<String> suggestions;
    private Context context;

    /**
     * Constructor
     *
     * @param context The current context.
     * @param suggestions The search suggestions to display.
     */
    public ISearchSuggestionAdapter(Context context, ArrayList<String> suggestions) {
        super(context, R.layout.intelli_question_row, suggestions);
        this.context = context;
        this.suggestions = suggestions;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflate and look up the row's views only once per row view; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.intelli_question_row, parent, false);
            holder.headerText = (TextView) convertView.findViewById(R.id.headerText);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        String searchSuggestion = suggestions.get(position);
        // An empty or null suggestion hides the title. A non-empty suggestion makes it visible
        // again, so a recycled row that was hidden shows its title when later bound to a
        // non-empty suggestion.
        if (!TextUtils.isEmpty(searchSuggestion)) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(Html.fromHtml(searchSuggestion));
        } else {
            holder.titleText.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView headerText;
        TextView titleText;
    }
}
