/*
 * Pairs two NumberPickers so that a user picks a day and then one of that day's times from a
 * TreeMap keyed by date. setup must be called first: it stores the map, labels the date picker in
 * key order and calls updateTimes, which rebuilds the time picker from the chosen day's list. The
 * date picker's value is an index into the map's sorted keys. getSelectedDateTime combines that
 * key with the hour and minute of the chosen Time. Both pickers announce their displayed value for
 * accessibility only while their scroll state is 0, the idle state.
 */
package com.valvario.mobile.bud.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.valvario.mobile.bud.R;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

@SuppressLint("SimpleDateFormat")
public class DateAndTimeSpinners extends LinearLayout implements NumberPicker.OnScrollListener, NumberPicker.OnValueChangeListener {
    public NumberPicker datePicker;
    public NumberPicker timePicker;
    public Date selectedDate;
    public TreeMap<Date, List<Time>> timesByDate;
    /**
     * Labels use the abbreviated weekday, the day of the month and the abbreviated month.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("EEE d MMM");
    /**
     * These hold the last scroll state reported by the date picker and the time picker;
     * announcements happen only when a state is 0.
     */
    private int scrollState = 0;
    private int timeScrollState = 0;


    public DateAndTimeSpinners(Context context) {
        super(context);
        initView(context);
    }

    public DateAndTimeSpinners(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DateAndTimeSpinners(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so it must contain both picker ids.
        inflater.inflate(R.layout.date_and_time_picker_dialog, this, true);
        datePicker = (NumberPicker) findViewById(R.id.datePicker);
        timePicker = (NumberPicker) findViewById(R.id.timePicker);
    }

    /**
     * Fills the date picker with the days of timesByDate and preselects the day of selected (if
     * given), then the times of that day.
     */
    public final void setup(TreeMap<Date, List<Time>> timesByDate, Date selected) {
        this.timesByDate = timesByDate;
        // TreeMap keys come out in ascending order, so label i matches the index that
        // getSelectedDate uses.
        List<Date> dates = new ArrayList<Date>(timesByDate.keySet());
        String[] labels = new String[dates.size()];
        int index = 0;
        for (int i = 0; i < labels.length; i++) {
            labels[i] = dateFormat.format(dates.get(i));
            // Only the calendar day is compared. If several keys match, the last one wins; with no
            // match or a null selected date, index 0 is used.
            if (selected != null && new SimpleDateFormat("yyyyMMdd").format(selected).equals(new SimpleDateFormat("yyyyMMdd").format(dates.get(i)))) {
                index = i;
            }
        }
        // The range is shrunk to one value before the new labels are set, so the old range never
        // exceeds a shorter labels array.
        datePicker.setMaxValue(0);
        datePicker.setDisplayedValues(labels);
        datePicker.setMinValue(0);
        datePicker.setMaxValue(labels.length - 1);
        datePicker.setValue(index);
        datePicker.setOnValueChangedListener(this);
        datePicker.setOnScrollListener(this);
        updateTimes();
    }

    public final void updateTimes() {
        int dateIndex = datePicker.getValue();
        if (dateIndex < 0) {
            return;
        }

        Date selectedDate = getSelectedDate();
        // The key comes from the map's own key set, so this lookup finds the list for the chosen
        // day.
        final List<Time> desiredTimes = timesByDate.get(selectedDate);
        List<String> times = new ArrayList<String>();
        for (Time t : desiredTimes) {

            try {
                // Time.toString gives HH:mm:ss, which is reformatted to 12-hour form: "14:30:00"
                // becomes "2:30 PM".
                String time = String.valueOf(t.toString());
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date d1 = sdf.parse(time);
                sdf = new SimpleDateFormat("h:mm a");
                time = sdf.format(d1);
                times.add(time);
            } catch (ParseException ex) {
                //Just in case any other weird date format gets passed in
                ex.printStackTrace();
            }
        }
        final List<String> formattedTimes = times;

        timePicker.invalidate();
        timePicker.setMaxValue(0);
        timePicker.setDisplayedValues(formattedTimes.toArray(new String[formattedTimes.size()]));
        // Each rebuild starts at the day's first time, and the same shrink-first order as in setup
        // applies.
        timePicker.setValue(0);
        timePicker.setMinValue(0);
        timePicker.setMaxValue(times.size() - 1);
        timePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return formattedTimes.get(value);
            }
        });

        timePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Value changes during a scroll stay silent; the scroll listener announces the
                // final value once scrolling stops.
                if (timeScrollState == 0)
                    announceForAccessibility(picker.getDisplayedValues()[newVal]);
            }
        });

        timePicker.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker picker, int scrollState) {
                timeScrollState = scrollState;
                if (timeScrollState == 0)
                    announceForAccessibility(picker.getDisplayedValues()[picker.getValue()]);
            }
        });
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // A date change rebuilds the time list before the new date is announced.
        updateTimes();
        if (scrollState == 0)
            announceForAccessibility(picker.getDisplayedValues()[newVal]);
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        this.scrollState = scrollState;
        if (this.scrollState == 0)
            announceForAccessibility(view.getDisplayedValues()[view.getValue()]);
    }

    private Date getSelectedDate() {
        List<Date> desiredDates = new ArrayList<Date>(timesByDate.keySet());
        int dateIndex = datePicker.getValue();
        return desiredDates.get(dateIndex);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public final Date getSelectedDateTime() {
        Date date = getSelectedDate();
        Calendar calendar = Calendar.getInstance();
        Calendar timeCalendar = Calendar.getInstance();
        calendar.setTime(date);
        // The raw Time at the picker's index supplies the hour and minute. Seconds and
        // milliseconds come from the date key: a key at midnight with 14:30 gives 14:30 on that
        // day.
        timeCalendar.setTime(timesByDate.get(date).get(timePicker.getValue()));
        calendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
        return calendar.getTime();
    }

}
