package com.valvario.mobile.bud.movemoney.common.viewholders;

import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.system_util.AndroidUtil;

import java.util.ArrayList;

/**
 * Shows a label and one or more value lines for a ListItem.
 */
public class ConfirmationViewHolder extends BaseViewHolder {

    protected View rowView;
    protected TextView labelView;
    protected ViewGroup valueHolder;
    protected RelativeLayout rowLayout;

    public ConfirmationViewHolder(View parentView) {
        super(parentView);

        rowView = parentView;
        labelView = (TextView) rowView.findViewById(R.id.txtLabel);

        valueHolder = (ViewGroup) rowView.findViewById(R.id.value_holder);

        rowLayout = (RelativeLayout) rowView.findViewById(R.id.rlConfirmationRow);
    }

    public final void bind(ListItem item) {

        LayoutInflater inflater = LayoutInflater.from(rowView.getContext());
        TextView valueView;

        // Display the label, either as HTML or as plain text
        if (item.isLabelHtml()) {
            labelView.setText(Html.fromHtml(item.getLabelString()));
        } else {
            labelView.setText(item.get(ListItem.LABEL));
        }

        if (item.isValueHtml()) {

            // if it's HTML display it once
            valueHolder.removeAllViews();
            valueView =  (TextView)inflater.inflate(R.layout.row_confirmation_value, valueHolder, false);
            valueView.setText(Html.fromHtml(item.getValueString()));
            valueHolder.addView(valueView);

        } else {
            // if there are multiple values, then add them as lines with breaks
            valueHolder.removeAllViews();

            // A list of all our values, in case we need to access them again
            // to change their text style
            ArrayList<TextView> values = new ArrayList<>();
            // Key 0 is the label and is skipped when present. This walks by position in the
            // sparse array, which runs in key order, so value keys (1..100) come before style keys
            // (101+) and every styled value already exists.
            for (int indx = 0; indx < item.params.size(); indx++) {

                if (item.params.keyAt(indx) == ListItem.LABEL) {
                    continue;
                }

                // We use 101 as the starting point to indicate an item style
                if (item.params.keyAt(indx) < ListItem.STYLE_START_INDEX) {

                    valueView =  (TextView)inflater.inflate(R.layout.row_confirmation_value, valueHolder, false);
                    // get() is called with the key stored at this position.
                    valueView.setText(item.get(item.params.keyAt(indx)));
                    valueHolder.addView(valueView);

                    values.add(valueView);

                // A key from 101 up holds the style of a row item,
                // so (key - 101) is the index of the value to change
                } else if (item.get(item.params.keyAt(indx)).equals(ListItem.LIGHT_STYLE)) {

                    // Style key 101 maps to values[0], which is the value stored at key 1.
                    TextView styledValue = values.get(item.params.keyAt(indx) - ListItem.STYLE_START_INDEX);
                    // Takes the light style 2sp below the view's current size, converted from
                    // pixels.
                    styledValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, AndroidUtil.pxToSp(rowView.getContext(), styledValue.getTextSize()) - 2);
                    styledValue.setTypeface(Typeface.create(rowView.getContext().getString(R.string.font_family_light), Typeface.NORMAL));
                }
            }
        }

        rowLayout.setFocusable(true);
        rowLayout.setContentDescription(item.contentDescription);
    }
}
