/*
 * Builds one ListView row per Notice with an alternating background, the header, the description
 * with its line-break marker removed, and the start date reformatted for display. Tapping a row
 * asks the owning fragment to replace itself with an ImportantInfoDetailFragment for that notice.
 * Each row's content description joins the header, the shown date and a double-tap hint.
 */
package com.valvario.mobile.bud.importantInfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.webservices.models.importantinfo.Notice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter for the Important Information notices list
 */
public class ImportantInfoListAdapter2 extends ArrayAdapter<Notice> {
    private static String TAG = ImportantInfoListAdapter2.class.getSimpleName();

    private final List<Notice> notices;
    private final BaseFragment fragment;

    public ImportantInfoListAdapter2(BaseFragment fragment, List<Notice> notices) {
        // getView is overridden and inflates impinfo_list_row itself, so the base class's layout
        // resource id is not needed to build rows.
        super(fragment.getActivity(), -1, notices);
        this.notices = notices;
        this.fragment = fragment;

    }

    /***
     *  Builds the list row for the notice at the given position.
     */

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.impinfo_list_row, parent, false);
        }

        // Even positions such as 0 and 2 get the even background, and odd ones the odd background.
        // It is set on every bind because a recycled row may come from either parity.
        int colorId = position % 2 == 0 ? R.drawable.bg_list_item_even : R.drawable.bg_list_item_odd;
        Drawable drawable = ContextCompat.getDrawable(getContext(), colorId);

        rowView.setBackground(drawable);

        TextView title = (TextView) rowView.findViewById(R.id.title);
        TextView message = (TextView) rowView.findViewById(R.id.description);
        TextView notificationDate = (TextView) rowView.findViewById(R.id.dateTextView);

        title.setText(notices.get(position).getHeader());
        // The marker that the detail screen turns into a line break is removed here, so the row
        // shows the description on one line.
        message.setText(notices.get(position).getDescription().replace("\\\\@",""));

        String oStartDate = notices.get(position).getStartDate();

        // A start date in day/month/year form is shown as the abbreviated month name and two-digit
        // day, uppercased; both steps use the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // If parsing fails, the date view's text is left as it was before this bind.
        try {
            Date date = formatter.parse(oStartDate);

            SimpleDateFormat formatter2 = new SimpleDateFormat("MMM dd");
            String newDate = formatter2.format(date);
            notificationDate.setText(newDate.toUpperCase());


        } catch (ParseException e) {

        }

        // No space is inserted between the date and the double-tap hint, so any spacing has to
        // come from that string resource.
        String accessibilityText = notices.get(position).getHeader() + " " + notificationDate.getText() + getContext().getString(R.string.access_double_tap_more_info);
        rowView.setContentDescription(accessibilityText);

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler captures the position from this bind, and each rebind installs a new
                // handler.
                fragment.replaceFragment(ImportantInfoDetailFragment.getNewInstance(notices.get(position)));
            }
        });


        return rowView;
    }


}
