/*
 * Shows a title-less dialog that lists the given strings, one row per option, in alternating row
 * colours. Tapping a row stores that row's index and dismisses the dialog. The caller's dismiss
 * listener then runs and can read the choice through getSelectedPosition. The option list is
 * passed in through getNewInstance. If the system recreates the fragment, the list is read back
 * from the arguments in onCreateView.
 */
package com.valvario.mobile.bud.alert;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvario.mobile.bud.R;

import java.util.ArrayList;

public class OptionListDialog extends DialogFragment {

    /**
     * The list is held in a field and also in the arguments Bundle, so it can be read back if the
     * fragment is recreated by the system.
     */
    public static OptionListDialog getNewInstance(ArrayList<String> alertOptionsList){

        OptionListDialog optionListDialog = new OptionListDialog();
        optionListDialog.alertOptionsList = alertOptionsList;
        Bundle args = new Bundle();
        args.putStringArrayList("alertOptionsList", alertOptionsList);
        optionListDialog.setArguments(args);
        return optionListDialog;
    }

    /**
     * Null after the system recreates the fragment, because only the arguments Bundle survives;
     * onCreateView refills it from there.
     */
    ArrayList<String> alertOptionsList;
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * An Integer so that null can mean no row was tapped, which is different from a choice of row
     * 0. It stays null when the dialog is closed with back or an outside touch.
     */
    private Integer selectedPosition = null;

    /**
     * The listener is kept only in this field and is not put into the arguments, so a recreated
     * dialog has no listener until this is called again.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.onDismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) onDismissListener.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.option_list_dialog, container);

        // Window features must be requested before the dialog's content is installed, which
        // happens after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        rootView.findViewById(R.id.alert_option_title);

        final ListView alertOptionListView = (ListView) rootView.findViewById(R.id.alert_option_list);

        // The field is only null here when the fragment was recreated from its saved state.
        if (alertOptionsList == null && getArguments() != null) {
            alertOptionsList = getArguments().getStringArrayList("alertOptionsList");
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_alert_option, alertOptionsList) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Inflates a row only when the ListView has no recycled view to reuse.
                if (convertView == null) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.row_alert_option, null);
                }

                // Even positions get the dark colour and odd positions the light one, so rows 0,
                // 2, 4 are dark and rows 1, 3 are light.
                if (position % 2 == 0 && position != 1){
                    convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_item_bg_dark));
                } else {
                    convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_item_bg_light));
                }


                final TextView textView = (TextView) convertView.findViewById(R.id.alert_option_text);
                textView.setText(alertOptionsList.get(position));
                // A new listener is set on every bind, replacing the one from the row's previous
                // position, so a recycled view reports its current position.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is stored before dismiss() so that onDismiss and the caller's
                        // listener see it.
                        selectedPosition = position;
                        dismiss();
                    }
                });

                return convertView;
            }
        };
        alertOptionListView.setAdapter(adapter);

        return rootView;

    }

    public Integer getSelectedPosition() {
        return selectedPosition == null ? null : selectedPosition;

    }
}
