/*
 * Shows the payment frequencies as a list of radio buttons in a dialog and reports a confirmed
 * choice to a listener. It keeps two choices: selectedPosition is the committed value, which
 * setSelectedFrequency sets and getSelectedPosition returns. userSelectedPosition is a working
 * copy that onCreateView resets from it, row clicks change, and only OK copies back, so Cancel
 * discards the change. List rows map to enum values through getPositionForGui.
 */
package com.valvario.mobile.bud.movemoney.common;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.valvario.mobile.bud.R;

import java.util.ArrayList;
import java.util.Arrays;

public class FrequencyListDialog extends DialogFragment
{

    private static final String TAG = "FrequencyListDialog";

    private ArrayAdapter<String> listAdapter;
    ArrayList<String> frequencyOptions;
    /**
     * Committed choice. It starts as ONCE and changes only through setSelectedFrequency or the OK
     * button.
     */
    private FrequencyListEnum selectedPosition = FrequencyListEnum.ONCE;
    /**
     * Choice while the dialog is open. getView checks each row against it to decide which radio
     * button is checked.
     */
    FrequencyListEnum userSelectedPosition = FrequencyListEnum.ONCE;

    ListView listView;
    /**
     * Adapter position of the row now checked. Click handlers use it to find that row's radio
     * button and uncheck it before checking the new one.
     */
    int selectedItemPosition = 0;

    private IDialogListener onDismissListener;
    Resources resources;

    public FrequencyListDialog() {
    }

    public static FrequencyListDialog getNewInstance(Resources resources)
    {
        FrequencyListDialog frequencyListDialog = new FrequencyListDialog();
        // The Resources are kept on the instance for setSelectedFrequency. The argument bundle
        // stays empty, and nothing in this class reads it.
        frequencyListDialog.resources = resources;
        // Arguments
        Bundle args = new Bundle();
        frequencyListDialog.setArguments(args);
        return frequencyListDialog;
    }

    public void setOnDismissListener(IDialogListener onDismissListener)
    {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The window is set on every resume: full screen width, height wrapping the content,
        // centred.
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflating with container as the root attaches the view to that parent.
        View view = inflater.inflate(R.layout.fragment_frequency_list_dialog, container);
        // FEATURE_NO_TITLE must be requested before the content is shown.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        //Set user selected value to class
        this.userSelectedPosition = this.selectedPosition;
        // The order of the option strings must match getPositionForGui. Row 0 is treated as ONCE,
        // row 1 as MONTHLY and so on up to row 9.
        frequencyOptions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.send_money_frequency_optins)));
        listView = (ListView) view.findViewById(R.id.frequency_list);
        listAdapter = new ArrayAdapter<String>(getActivity(), R.layout.row_send_money_common_frequency, frequencyOptions)
        {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent)
            {
                final boolean selected;
                if (convertView == null)
                {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.row_send_money_common_frequency, parent, false);
                }

                //Set alternate row background color
                if (position % 2 == 0 && !(position == 1))
                {
                    // Even positions (0, 2, 4, …) get theme_bg_2 and odd positions get theme_bg_3,
                    // which alternates the row colours.
                    convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_bg_2));
                } else
                {
                    convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_bg_3));
                }

                FrequencyListEnum frequencyText = getPositionForGui(position);

                //If user selected value and listview value is same
                if (userSelectedPosition == frequencyText)
                {
                    selected = true;
                } else
                {
                    selected = false;
                }

                final RadioButton option = (RadioButton) convertView.findViewById(R.id.frequency_option);
                option.setText(frequencyOptions.get(position));
                option.setChecked(selected);
                option.setTag(Integer.valueOf(position));
                if (selected)
                {
                    // Drawing the checked row also records its position, so selectedItemPosition
                    // follows the working choice once the list has been drawn.
                    selectedItemPosition = position;
                    option.requestFocus();
                    convertView.requestFocus();
                }

                option.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Unchecks the row checked before this click, then checks this row and
                        // records its enum value and position. Without the uncheck step the old
                        // row would stay checked on screen.
                        RadioButton rBtn = (RadioButton) getViewByPosition(selectedItemPosition, listView).findViewById(R.id.frequency_option);
                        rBtn.setChecked(false);

                        option.setChecked(true);
                        userSelectedPosition = getPositionForGui(position);
                        selectedItemPosition = position;
                    }
                });

                //Do the same when user clicks on entire row
                convertView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // This is the same sequence as the radio button's handler. Keep the two
                        // handlers identical so that a row click and a button click select in the
                        // same way.
                        RadioButton rBtn = (RadioButton) getViewByPosition(selectedItemPosition, listView).findViewById(R.id.frequency_option);
                        rBtn.setChecked(false);

                        option.setChecked(true);
                        userSelectedPosition = getPositionForGui(position);
                        selectedItemPosition = position;
                    }
                });

                return convertView;
            }
        };

        listView.setAdapter(listAdapter);


        Button cancelFrequency = (Button) view.findViewById(R.id.btn_frequency_cancel);
        cancelFrequency.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        Button saveFrequency = (Button) view.findViewById(R.id.btn_frequency_ok);
        saveFrequency.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The working choice is committed before the listener is notified, so the listener
                // sees the new value from getSelectedPosition. setOnDismissListener must have been
                // called before OK is pressed.
                FrequencyListDialog.this.selectedPosition = FrequencyListDialog.this.userSelectedPosition;
                onDismissListener.onConfirmButtonClickListener();
                dismiss();
            }
        });

        return view;
    }

    public View getViewByPosition(int position, ListView listView)
    {
        // Returns the on-screen row when the position lies between the first and last visible
        // rows. Otherwise it asks the adapter for a new, detached row. For example, with rows 3 to
        // 7 visible, position 5 maps to child index 2. Unchecking a detached row changes nothing
        // on screen, and getView redraws that row from userSelectedPosition when it scrolls into
        // view.
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (position < firstListItemPosition || position > lastListItemPosition)
        {
            return listView.getAdapter().getView(position, null, listView);
        } else
        {
            final int childIndex = position - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    public static FrequencyListEnum getPositionForGui(int position)
    {
        // The mapping follows the order of the options array, which differs from the value codes
        // used by FrequencyListEnum.getPosition. Position 0 and any unknown position give ONCE.
        FrequencyListEnum frequencyListEnum = FrequencyListEnum.ONCE;
        switch(position)
        {
            case 1: frequencyListEnum = FrequencyListEnum.MONTHLY;break;
            case 2: frequencyListEnum = FrequencyListEnum.WEEKLY;break;
            case 3: frequencyListEnum = FrequencyListEnum.BIMONTHLY;break;
            case 4: frequencyListEnum = FrequencyListEnum.BIWEEKLY;break;
            case 5: frequencyListEnum = FrequencyListEnum.TWICEMONTHLY;break;
            case 6: frequencyListEnum = FrequencyListEnum.MONTHEND;break;
            case 7: frequencyListEnum = FrequencyListEnum.ANNUALLY;break;
            case 8: frequencyListEnum = FrequencyListEnum.SEMIANNUALLY;break;
            case 9: frequencyListEnum = FrequencyListEnum.QUARTERLY;break;
            case 0:
            default:frequencyListEnum = FrequencyListEnum.ONCE;break;
        }

        return frequencyListEnum;
    }

    public void setSelectedFrequency(FrequencyListEnum selectedPosition)
    {
        // Needs the resources from getNewInstance. Before onCreateView has loaded frequencyOptions
        // the lookup yields row 0, and getView sets the real row once it draws the checked one.
        this.selectedItemPosition = getFrequencyPositionByTitle(selectedPosition.toString(this.resources));
        this.selectedPosition = selectedPosition;
    }

    private int getFrequencyPositionByTitle(String frequency)
    {
        // Returns the first index whose title matches, ignoring case, or 0 (the ONCE row) when
        // nothing matches or the options are not loaded yet.
        if (frequencyOptions != null)
        {
            for (int i = 0; i < frequencyOptions.size(); i++)
            {
                if (frequencyOptions.get(i).equalsIgnoreCase(frequency))
                {
                    return i;
                }
            }
        }

        return 0;
    }

    public FrequencyListEnum getSelectedPosition()
    {
        return selectedPosition;
    }

    interface IDialogListener
    {
        void onConfirmButtonClickListener();
    }


}
