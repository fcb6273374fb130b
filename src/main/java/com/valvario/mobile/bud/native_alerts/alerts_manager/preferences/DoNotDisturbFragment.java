/*
 * Shows and saves the do-not-disturb alert preference: a stop time, a restart time and a timezone.
 * newInstance copies the shared AlertDataViewModel prefs into instance-state fields. onViewCreated
 * hooks the two time rows to time-picker dialogs, fills the timezone spinner from a resource
 * array, and fills in the stored values when the alert is on. Picking a stop time opens the
 * restart picker next, and each pick is kept in stopTime or restartTime. alertServiceCall posts
 * those strings and the selected timezone through UpdateDNDService, and on success writes the
 * server's values back into mAlertData and the shared view model.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.preferences;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;

import com.valvario.mobile.alerts.models.alert_prefs.AlertPrefs;
import com.valvario.mobile.alerts.services.UpdateAlertPreferene.UpdateAlertsPrefMessage;
import com.valvario.mobile.alerts.services.UpdateAlertPreferene.UpdateAlertsPrefRequest;
import com.valvario.mobile.alerts.services.UpdateAlertPreferene.UpdateDNDService;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.CompoundEditSpinner;
import com.valvario.mobile.bud.common.DateUtils;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.native_alerts.alerts_manager.BaseAlertTriggerFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@FragmentContentView(viewId = R.layout.fragment_base_alert_trigger)
public class DoNotDisturbFragment extends BaseAlertTriggerFragment{

    @Bind(R.id.stop) CompoundEditSpinner mStopTimeSpinner;
    @Bind(R.id.restart) CompoundEditSpinner mRestartTimeSpinner;
    @Bind(R.id.timezone_spinner) Spinner mTimezoneSpinner;
    @Bind(R.id.timezone_container) LinearLayout mTimezoneContainer;

    /**
     * Holds the same prefs object that newInstance read from the view model; the success callback
     * updates it and publishes it back as currentPrefs.
     */
    @InstanceState AlertPrefs mAlertData;
    /**
     * Times in the "hh:mm a" form that prePopulateDate parses. These fields, not the row text, are
     * what alertServiceCall sends.
     */
    @InstanceState String stopTime;
    @InstanceState String restartTime;
    @InstanceState String timezone;

    private static final String TAG_ALERT_TIMEPICKER = "dialog_timepicker";

    /**
     * When the view model holds no prefs, none of the fields below are set, and only the base
     * class defaults apply.
     */
    public static DoNotDisturbFragment newInstance() {
        final DoNotDisturbFragment fragment = new DoNotDisturbFragment();
        if (AlertDataViewModel.getInstance().currentPrefs != null) {
            fragment.mAlertData = AlertDataViewModel.getInstance().currentPrefs;
            fragment.stopTime = fragment.mAlertData.getDndStopTime();
            fragment.restartTime = fragment.mAlertData.getDndRestartTime();
            fragment.mAlertEnabled = fragment.mAlertData.isDND();
            fragment.timezone = fragment.mAlertData.getDndTimezone();
        }
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStopTimeSpinner.setErrorMessage(getString(R.string.from_time_dnd));
        mRestartTimeSpinner.setErrorMessage(getString(R.string.to_time_dnd));
        mStopTimeSpinner.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showTimePicker(mStopTimeSpinner);
            }
        });
        mRestartTimeSpinner.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showTimePicker(mRestartTimeSpinner);
            }
        });
        mTimezoneContainer.setVisibility(View.VISIBLE);
        mTimezoneSpinner.setPrompt(getString(R.string.timezone_time_dnd));
        // Timezone choices come only from R.array.timezones. prePopulateDate can therefore select
        // a stored timezone only if it appears in that array; getPosition returns -1 for any other
        // value.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.timezones, R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTimezoneSpinner.setAdapter(adapter);
        // This must run after setAdapter, because prePopulateDate looks up the stored timezone in
        // this adapter.
        if (mAlertEnabled) {
            prePopulateDate();
        }
    }

    @Override
    protected String getAlertTitle() {
        return getString(R.string.alert_preference_dnd);
    }

    @Override
    protected String getAlertDescription() {
        return getString(R.string.alert_distrub_description);
    }

    @Override
    protected  int innerAlertView() {
        return R.layout.alert_trigger_dnd;
    }

    @Override
    protected boolean validateUI() {
        return false;
    }

    @Override
    protected void alertServiceCall(final boolean systemState) {

        UpdateDNDService dndService = new UpdateDNDService(getParentActivity());

        String surrogateId = mAlertData.getSurrogateId();
        String from = stopTime;
        String to = restartTime;
        // The timezone is read from the spinner rather than the timezone field, so the current
        // selection is sent even if it was never stored.
        String timezone = mTimezoneSpinner.getSelectedItem().toString();

        dndService.post(UpdateAlertsPrefRequest.createDndUpdate(surrogateId, systemState, from, to, timezone),
                dndService.new UpdateAlertPrefCallback(new ServiceCompletionHandlerImpl<UpdateAlertsPrefMessage>(this) {
                    @Override
                    public void handleSuccess(final UpdateAlertsPrefMessage message) {
                        Toast.makeText(getContext(), getString(R.string.alert_change_saved), Toast.LENGTH_SHORT).show();
                        // Turning DND on copies all four values back from the response and leaves
                        // the screen. Turning it off records only the flag and stays, so the
                        // stored times in mAlertData are kept.
                        if (systemState) {
                            mAlertData.setDND(message.prefs.isDND());
                            mAlertData.setDndStopTime(message.prefs.getDndStopTime());
                            mAlertData.setDndRestartTime(message.prefs.getDndRestartTime());
                            mAlertData.setDndTimezone(message.prefs.getDndTimezone());
                            AlertDataViewModel.getInstance().currentPrefs = mAlertData;
                            mAlertEnabled = systemState;
                            goBack();
                        } else {
                            mAlertEnabled = systemState;
                            mAlertData.setDND(message.prefs.isDND());
                            AlertDataViewModel.getInstance().currentPrefs = mAlertData;
                        }
                    }

                    @Override
                    public void onComplete() {
                        getParentActivity().hideLoadingSpinner();
                        mSaveButton.setLoading(false);
                    }
                }));
    }

    /**
     * Fills both rows and the timezone only when both stored times are non-empty. Each time is
     * parsed with the pattern "hh:mm a" under Locale.CANADA and reformatted by
     * DateUtils.formatDate with the current-day string.
     */
    private void prePopulateDate() {
        if (!stopTime.isEmpty() && !restartTime.isEmpty()) {
            mStopTimeSpinner.setNameAndDescription(DateUtils.formatDate(Utils.parseDate("hh:mm a", stopTime, Locale.CANADA), getString(R.string.alert_date_current_day)), null);
            mRestartTimeSpinner.setNameAndDescription(DateUtils.formatDate(Utils.parseDate("hh:mm a", restartTime, Locale.CANADA), getString(R.string.alert_date_current_day)), null);
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) mTimezoneSpinner.getAdapter();
            int position = adapter.getPosition(timezone);
            mTimezoneSpinner.setSelection(position);
        }
    }

    /**
     * Opens the stop picker or the restart picker, chosen only by whether spinner is the stop row.
     * The picker is preset to the hour already in the row, or to the current hour when
     * getPreviousSetTime returns null.
     */
    private void showTimePicker(final CompoundEditSpinner spinner) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (getPreviousSetTime(spinner) != null) {
            // Element 0 is the hour in 24-hour form (0 to 23), which the 12-hour split below
            // expects.
            hour = Integer.parseInt(getPreviousSetTime(spinner)[0]);
        }
        AlertTimePicker picker;
        if (spinner.getId() == R.id.stop) {
            picker = AlertTimePicker.getStopPickerInstance();
        } else {
            picker = AlertTimePicker.getRestartPickerInstance();
        }
        // The hour is set after show(), so the picker must accept setCurrentHour once it is shown.
        // The picker takes 1 to 12 and AM/PM, so e.g. 22 opens on 10 PM and 0 on 12 AM.
        picker.show(getChildFragmentManager(), TAG_ALERT_TIMEPICKER);
        picker.setCurrentHour(hour % 12 == 0 ? 12 : hour % 12);
        // For noon, hour 12 gives 12 % 12 == 0, so the picker shows 12, and mPM is true.
        picker.mPM = hour >= 12;
        // A final copy lets the anonymous listener dismiss this picker.
        final AlertTimePicker finalPicker = picker;
        picker.setListener(new AlertTimePicker.TimeSetListener() {
            @Override
            public void onTimeSet(final String time) {
                spinner.setNameAndDescription(time, null);
                if (spinner.getId() == R.id.stop) {
                    // once the stop time is chosen, ask for the restart time
                    showTimePicker(mRestartTimeSpinner);
                    // stopTime is stored after the restart picker opens. That call never reads
                    // stopTime, so this order does not change the result.
                    stopTime = time;
                } else {
                    restartTime = time;
                }
                finalPicker.dismiss();
            }
        });

    }

    /**
     * Returns {hour, minute} strings in 24-hour form, or null when the row's input text is empty.
     */
    private String[] getPreviousSetTime(final CompoundEditSpinner spinner) {
        String[] hours_min = null;
        if (spinner.getInputText() != null && spinner.getInputText().isEmpty()) {
            //do nothing
        } else {
            String time = getDateIn24(spinner.getInputText());
            if (time != null) {
                hours_min = time.split(":");
            }
        }
        return hours_min;
    }

    /**
     * Reformats "hh:mm a" text to "HH:mm" with the default-locale SimpleDateFormat. On a
     * ParseException it prints the stack trace and returns "".
     */
    private String getDateIn24(String time) {
        String timeIn24 = "";
        SimpleDateFormat format24 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat format12 = new SimpleDateFormat("hh:mm a");
        try {
            Date date = format12.parse(time);
            timeIn24 = format24.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeIn24;
    }
}
