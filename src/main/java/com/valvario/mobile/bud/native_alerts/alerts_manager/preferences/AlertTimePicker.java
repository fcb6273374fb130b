package com.valvario.mobile.bud.native_alerts.alerts_manager.preferences;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;

import java.lang.reflect.Field;

/**
 * Time picker dialog that shows the hour and AM/PM.
 * Minutes are always shown as 00.
 */
public class AlertTimePicker extends DialogFragment {
    /**
     * These are the AM_VALUE..PM_VALUE index values of the AM/PM picker, not hours.
     */
    public static final int PM_VALUE = 1;
    public static final int AM_VALUE = 0;
    public static final int MAX_TIME_HOUR_VALUE = 12;
    public static final int MIN_TIME_HOUR_VALUE = 1;

    @Bind(R.id.time_spinner)
    NumberPicker mTimePicker;
    @Bind(R.id.ampm_spinner)
    NumberPicker mAmPmPicker;
    @Bind(R.id.title)
    TextView mTitleTextView;

    /**
     * Both fields only take effect when onCreateView runs, so they must be set before the dialog
     * is shown.
     */
    boolean mPM;
    int mCurrentHour;

    TimeSetListener mListener;

    /**
     * This is set only by the factory methods. An instance made with the plain constructor has no
     * title resource.
     */
    int mDialogTitleResID;

    private static final String ARG_TITLE_RES_ID = "dialog_title_res_id";


    public static AlertTimePicker getStopPickerInstance() {
        AlertTimePicker picker = new AlertTimePicker();
        // The field is also kept in arguments, so it survives if the system recreates the dialog.
        picker.mDialogTitleResID = R.string.stop_time_dnd;
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES_ID, picker.mDialogTitleResID);
        picker.setArguments(args);
        return picker;
    }
    public static AlertTimePicker getRestartPickerInstance() {
        AlertTimePicker picker = new AlertTimePicker();
        picker.mDialogTitleResID = R.string.restart_time_dnd;
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES_ID, picker.mDialogTitleResID);
        picker.setArguments(args);
        return picker;
    }

    public AlertTimePicker() {
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.layout_alertpref_timepicker_dialog,
                container,
                false);
        ButterKnife.bind(this, contentView);

        // set title
        Bundle args = getArguments();
        if (args != null) {
            mDialogTitleResID = args.getInt(ARG_TITLE_RES_ID, mDialogTitleResID);
        }
        mTitleTextView.setText(getString(mDialogTitleResID));

        // timepicker dialog does not have title, so set to no title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // clear the input filters of the pickers' text fields
        fixVisibilityOnShow(mTimePicker);
        // With the filters cleared, the text field can show the formatted text such as "3 : 00" or
        // "PM".
        fixVisibilityOnShow(mAmPmPicker);

        // setup picker min and max boundaries
        mTimePicker.setMaxValue(MAX_TIME_HOUR_VALUE);
        // The max is set before the min. Each hour value is the hour itself, from 1 to 12.
        mTimePicker.setMinValue(MIN_TIME_HOUR_VALUE);
        // show each hour followed by " : 00"
        mTimePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + " : 00";
            }
        });

        // setup am pm picker selection boundaries and formatter
        mAmPmPicker.setMaxValue(PM_VALUE);
        mAmPmPicker.setMinValue(AM_VALUE);
        mAmPmPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value == AM_VALUE ? "AM" : "PM";
            }
        });

        // set the current time if the value is available
        if (mCurrentHour != 0) {
            mTimePicker.setValue(mCurrentHour);
        }

        // set AM/PM if default is PM
        if (mPM) {
            mAmPmPicker.setValue(PM_VALUE);
        }

        return contentView;
    }

    /**
     * Clears the input filters of the picker's internal edit text,
     * which is looked up by reflection.
     */
    private void fixVisibilityOnShow(View view) {
        // The name is kept as it stands. The field read is the NumberPicker's private
        // "mInputText".
        Field selectorWheelPaintField = null;
        try {
            selectorWheelPaintField = NumberPicker.class.getDeclaredField("mInputText");
        } catch (NoSuchFieldException e) {
            // If the field is missing on this platform, the filters are left as they are.
            e.printStackTrace();
        }
        if (selectorWheelPaintField != null) {
            selectorWheelPaintField.setAccessible(true);
            EditText editText = null;
            try {
                editText = (EditText) selectorWheelPaintField.get(view);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (editText != null) {
                editText.setFilters(new InputFilter[0]);
            }
        }
    }

    @OnClick(R.id.ok_button)
    void onOkButtonClick() {
        if (mListener != null) {
            mListener.onTimeSet(formatPickedTime());
        }
    }

    /**
     * This makes for example "7:00 PM". Its spacing differs from the picker's "7 : 00" display.
     */
    private String formatPickedTime() {
        // currently no need to do format, just display the values from the pickers
        return mTimePicker.getValue() +
                ":00 " +
                (mAmPmPicker.getValue() == PM_VALUE ? "PM" : "AM");
    }

    @OnClick(R.id.cancel_button)
    void onCancelButtonClick() {
        dismiss();
    }

    public boolean isPM() {
        return mPM;
    }

    /**
     * This needs the views to be bound already; calling it before onCreateView throws because
     * mAmPmPicker is still null.
     */
    public void setIsPM(boolean isPM) {
        mPM = isPM;

        // limit the AM/PM picker to AM unless PM is allowed
        mAmPmPicker.setMaxValue(isPM ? PM_VALUE : AM_VALUE);
    }

    public int getCurrentHour() {
        return mCurrentHour;
    }

    public void setCurrentHour(int currentHour) {
        mCurrentHour = currentHour;
    }

    public TimeSetListener getListener() {
        return mListener;
    }

    public void setListener(TimeSetListener listener) {
        mListener = listener;
    }


    public interface TimeSetListener {
        void onTimeSet(String time);
    }
}
