/*
 * Dialog that lets the user pick a date between a minimum and an optional maximum, using one of
 * two pickers in its layout. mode picks which one: SPINNER_MODE when touch exploration is on,
 * CALENDAR_MODE otherwise. Callers set initialDate, dateSetListener and the bounds before the
 * dialog is shown. onCreate reads them to set up the chosen picker, and OK reports the picked date
 * to the listener before dismissing.
 */
package com.valvario.mobile.bud.movemoney.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseActivity;
import com.valvario.mobile.bud.common.UtilsAccessibility;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog extends Dialog
{

    public static final String CALENDAR_MODE = "CALENDAR_MODE";
    public static final String SPINNER_MODE = "SPINNER_MODE";
    private Date minDate;
    private Date maxDate;
    public Date initialDate;
    public android.app.DatePickerDialog.OnDateSetListener dateSetListener;
    DatePicker spinnerPicker;
    DatePicker calendarPicker;

    private Button okButton;
    private Button cancelButton;
    TextView titleView;
    private BaseActivity activity;
    public String mode;

    // for debugging...
    private static final String TAG = DatePickerDialog.class.getSimpleName();

    /**
     * mode is set only when the activity is a BaseActivity; otherwise the caller must assign it
     * before onCreate, which calls mode.equals.
     */
    public DatePickerDialog(final Activity activity, final int theme)
    {
        super(activity, theme);
        if (activity instanceof BaseActivity)
        {
            this.activity = (BaseActivity) activity;
            if (UtilsAccessibility.isTouchExplorationEnabled(this.activity))
                mode = SPINNER_MODE;
            else
                mode = CALENDAR_MODE;
        }
    }

    public final void setMinDate(final Date minDate)
    {
        // Stores the date as returned by FrequencyHelper.startOfDay; onCreate reads minDate with
        // no null check, so this must be called before the dialog is shown.
        this.minDate = FrequencyHelper.startOfDay(minDate);
    }

    public final void setMaxDate(final Date maxDate)
    {
        // Calendar gets the end of day version of the maxDate date
        final Calendar cal = Calendar.getInstance();
        cal.setTime(maxDate);

        // If date is 01/01/2000, then the time would be set to 01/01/2000 11:59:59:999 PM
        cal.set(Calendar.HOUR, 11);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        cal.set(Calendar.AM_PM, Calendar.PM);
        this.maxDate = cal.getTime();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_date_picker_dialog);
        calendarPicker = (DatePicker) findViewById(R.id.data_picker);
        spinnerPicker = (DatePicker) findViewById(R.id.data_picker_spinner);
        titleView = (TextView) findViewById(R.id.pickerTitle);

        // Without an initialDate the picker opens on the current date.
        final Calendar instance = Calendar.getInstance();
        if (initialDate != null)
            instance.setTime(initialDate);

        int year = instance.get(Calendar.YEAR);
        // Calendar and DatePicker both count months from zero, so the value passes through
        // unchanged.
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);

        // minDate must be set before the dialog is shown. maxDate is optional and only used when
        // set.
        new StringBuilder("MinDate: ").append(minDate.getTime());
        if (maxDate != null)
            new StringBuilder("MaxDate: ").append(maxDate.getTime());

        // Only the picker that mode selects is shown and given the bounds and the starting date;
        // the other is hidden.
        if (mode.equals(CALENDAR_MODE))
        {
            calendarPicker.setVisibility(View.VISIBLE);
            spinnerPicker.setVisibility(View.GONE);
            calendarPicker.setMinDate(minDate.getTime());
            calendarPicker.updateDate(year, month, day);
            if (maxDate != null)
                calendarPicker.setMaxDate(maxDate.getTime());
        } else
        {
            calendarPicker.setVisibility(View.GONE);
            spinnerPicker.setVisibility(View.VISIBLE);
            spinnerPicker.setMinDate(minDate.getTime());
            spinnerPicker.updateDate(year, month, day);
            if (maxDate != null)
                spinnerPicker.setMaxDate(maxDate.getTime());
        }

        okButton = (Button) findViewById(R.id.okBtn);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                // Reads the date from the picker that mode selects, and the dialog is dismissed
                // either way.
                if (mode.equals(CALENDAR_MODE))
                    dispatchDateSet(calendarPicker);
                else
                    if (mode.equals(SPINNER_MODE))
                        dispatchDateSet(spinnerPicker);
                dismiss();
            }
        });
        cancelButton = (Button) findViewById(R.id.cancelBtn);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                dismiss();
            }
        });
    }

    public final void dispatchDateSet(final DatePicker datePicker)
    {
        // The month is zero-based, so 5 March arrives as month 2; dateSetListener must be set, as
        // it is called without a null check.
        final int day = datePicker.getDayOfMonth();
        final int month = datePicker.getMonth();
        final int year = datePicker.getYear();
        dateSetListener.onDateSet(spinnerPicker, year, month, day);
    }

    @Override
    public void setTitle(final CharSequence s)
    {
        // titleView is found in onCreate, so setTitle works only after the dialog has been
        // created.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(s);
    }
}
