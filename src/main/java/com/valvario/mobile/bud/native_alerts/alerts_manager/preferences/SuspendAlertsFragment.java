/*
 * Lets the user suspend alerts from a stop date until a restart date, and sends that choice to the
 * alert-preference service. newInstance seeds the fragment from the shared AlertDataViewModel
 * prefs. onViewCreated fills the two date rows and wires each one to a date picker; picking a stop
 * date opens the restart picker straight away. Each pick is kept as a DATE_FORMAT string in
 * stopDate or restartDate. alertServiceCall converts those strings to the service's "dd MMMM yyyy"
 * form, posts the update, and on success writes the returned state back into mAlertData and the
 * shared view model.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.preferences;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import butterknife.Bind;

import com.valvario.mobile.alerts.models.alert_prefs.AlertPrefs;
import com.valvario.mobile.alerts.services.UpdateAlertPreferene.UpdateAlertsPrefMessage;
import com.valvario.mobile.alerts.services.UpdateAlertPreferene.UpdateAlertsPrefRequest;
import com.valvario.mobile.alerts.services.UpdateAlertPreferene.UpdateSuspendService;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.CompoundEditSpinner;
import com.valvario.mobile.bud.common.DateUtils;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.common.BaseMoveMoneyFragment;
import com.valvario.mobile.bud.movemoney.common.DatePickerDialog;
import com.valvario.mobile.bud.movemoney.common.FrequencyHelper;
import com.valvario.mobile.bud.native_alerts.alerts_manager.BaseAlertTriggerFragment;
import com.valvario.mobile.shared.domain.BaseMessage;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Alert preference page: suspend alerts between a stop date and a restart date
 */
@FragmentContentView(viewId = R.layout.fragment_base_alert_trigger)
public class SuspendAlertsFragment extends BaseAlertTriggerFragment {
    /**
     * Local dates are stored in this 12-hour form, with the service's "dd MMMM yyyy" form
     * converted both ways by getFormattedDate and handleSuccess.
     */
    static final String DATE_FORMAT = "MM/dd/yyyy hh:mm:ss a";

    /**
     * These rows are filled by the generated ViewBinder through the ids stop and restart, and
     * cleared again on unbind.
     */
    @Bind(R.id.stop)
    CompoundEditSpinner mStopDate;
    @Bind(R.id.restart)
    CompoundEditSpinner mRestartDate;

    /**
     * These fields are kept across fragment recreation, so dates picked before a rotation survive
     * it.
     */
    @InstanceState
    AlertPrefs mAlertData;

    /**
     * Holds a DATE_FORMAT string, either loaded from prefs or picked in showDatePicker; the
     * restart picker reads it as its lower bound.
     */
    @InstanceState
    String stopDate;

    @InstanceState
    String restartDate;

    /**
     * method to create new instance
     * @return instance of SuspendAlertsFragment
     */
    public static SuspendAlertsFragment newInstance(){
        SuspendAlertsFragment fragment = new SuspendAlertsFragment();
        // Fields are copied only when shared prefs exist; otherwise mAlertData and both date
        // strings stay null.
        if (AlertDataViewModel.getInstance().currentPrefs != null) {
            fragment.mAlertData = AlertDataViewModel.getInstance().currentPrefs;
            fragment.stopDate = fragment.mAlertData.getSuspendedAlertStopDate();
            fragment.restartDate = fragment.mAlertData.getSuspendedAlertRestartDate();
            // The suspended flag decides in onViewCreated whether the rows are pre-filled with the
            // stored dates.
            fragment.mAlertEnabled = fragment.mAlertData.isSuspended();
        }
        return fragment;
    }

    @Override protected int innerAlertView() {
        return R.layout.alert_trigger_dnd;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mStopDate.setErrorMessage(getString(R.string.from_time_dnd));
        mRestartDate.setErrorMessage(getString(R.string.to_time_dnd));

        // Rows are pre-filled only while a suspension is active; otherwise they start blank and
        // the pickers open on today.
        if (mAlertEnabled) prePopulateDate();

        mStopDate.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(mStopDate);
            }
        });

        mRestartDate.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(mRestartDate);
            }
        });
    }

    @Override protected boolean validateUI() {
        return false;
    }

    @Override protected void alertServiceCall(final boolean enabled) {
        UpdateSuspendService service = new UpdateSuspendService(getParentActivity());
        String alertId = mAlertData.getSurrogateId();
        // The local form puts the month first and carries a time, while the service form puts the
        // day first, spells out the month and has no time.
        String stopFormattedDate = getFormattedDate(stopDate);
        String restartFormattedDate = getFormattedDate(restartDate);

        ServiceCompletionHandlerImpl callBackHandler = new ServiceCompletionHandlerImpl(this) {

            @Override
            public final void handleSuccess(BaseMessage baseMessage) {
                UpdateAlertsPrefMessage message = (UpdateAlertsPrefMessage) baseMessage;
                Toast.makeText(getContext(), getString(R.string.alert_change_saved), Toast.LENGTH_SHORT).show();

                // A saved suspension stores the service's dates back in local form and leaves the
                // page, while turning it off stays on the page and updates only the flag.
                if (enabled) {
                    mAlertData.setSuspended(message.prefs.isSuspended());
                    mAlertData.setSuspendedAlertStopDate(
                        DateUtils.reformatDate(message.prefs.getSuspendedAlertStopDate(), "dd MMMM yyyy", DATE_FORMAT)
                    );
                    mAlertData.setSuspendedAlertRestartDate(
                        DateUtils.reformatDate(message.prefs.getSuspendedAlertRestartDate(), "dd MMMM yyyy", DATE_FORMAT)
                    );
                    // The shared view model gets the updated prefs, so the next newInstance call
                    // starts from them.
                    AlertDataViewModel.getInstance().currentPrefs = mAlertData;
                    goBack();
                } else {
                    mAlertEnabled = false;
                    mAlertData.setSuspended(message.prefs.isSuspended());
                    AlertDataViewModel.getInstance().currentPrefs = mAlertData;
                }
            }

            @Override
            public final void onComplete() {
                getParentActivity().hideLoadingSpinner();
                mSaveButton.setLoading(false);
            }
        };
        // The request carries the alert's surrogate id, the enabled flag and both converted dates,
        // and the service's inner callback class forwards the result to callBackHandler.
        service.post(
            UpdateAlertsPrefRequest.createSuspendUpdate(alertId, enabled, stopFormattedDate, restartFormattedDate),
                service.new UpdateAlertPrefCallback(callBackHandler)
        );
    }

    private void prePopulateDate() {
        // Both dates must be present, because a single date alone is not shown. Each one is parsed
        // with the date-only pattern and shown through the account DateUtils display format.
        if (stopDate.isEmpty() || restartDate.isEmpty()) return;

        mStopDate.setNameAndDescription(com.valvario.mobile.bud.account.DateUtils.formatDate(getResources(), Utils.parseDate("MM/dd/yyyy", stopDate, Locale.CANADA)), null);
        mRestartDate.setNameAndDescription(com.valvario.mobile.bud.account.DateUtils.formatDate(getResources(), Utils.parseDate("MM/dd/yyyy", restartDate, Locale.CANADA)), null);
    }

    private void showDatePicker(final CompoundEditSpinner spinner) {
        // The UI stays blocked while the picker is open; the dismiss listener below unblocks it.
        blockUI(true);

        Date initialDate = Calendar.getInstance().getTime();
        // A filled row is parsed back from its "MMM dd,yyyy" display text, so the picker reopens
        // on the date already chosen; a blank row opens on today.
        if (!spinner.getInputText().isEmpty()) {
            initialDate = Utils.parseDate("MMM dd,yyyy", spinner.getInputText(), Locale.CANADA);
        }

        Locale currentLocale = getActivity().getResources().getConfiguration().locale;

        // The Holo Light theme is used only on devices that isBrokenSamsungDevice flags and whose
        // language is neither French nor English; every other device gets the app's picker theme.
        int dialogTheme = (BaseMoveMoneyFragment.isBrokenSamsungDevice()
                && !currentLocale.getLanguage().startsWith("fr")
                && !currentLocale.getLanguage().startsWith("en")) ? android.R.style.Theme_Holo_Light_Dialog : R.style.datePickerDialogTheme;
        DatePickerDialog datePickerDialog = new DatePickerDialog(getParentActivity(), dialogTheme);

        datePickerDialog.initialDate = initialDate;
        if (spinner.getId() == R.id.restart && stopDate != null && !stopDate.isEmpty()) {
            // Uses stopDate when it has been set, either loaded or picked first, since the picker
            // chains restart after stop; otherwise today is the lower bound.
            datePickerDialog.setMinDate(Utils.parseDate(DATE_FORMAT, stopDate));
        } else {
            datePickerDialog.setMinDate(new Date());
        }
        // The upper bound lies 300 years after the current date.
        datePickerDialog.setMaxDate(FrequencyHelper.addYears(new Date(), 300));
        datePickerDialog.dateSetListener = new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only the date fields are overwritten, so the stored string carries the current
                // time of day. The month is the picker's 0-based value, which is the same base
                // Calendar.MONTH uses.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                spinner.setNameAndDescription(com.valvario.mobile.bud.account.DateUtils.formatDate(getResources(), c.getTime()), null);
                // A stop pick is stored before the restart picker opens, so that picker's lower
                // bound is the stop date just chosen.
                if (spinner.getId() == R.id.stop) {
                    stopDate = DateUtils.formatDate(c.getTime(), DATE_FORMAT);
                    showDatePicker(mRestartDate);
                } else {
                    restartDate = DateUtils.formatDate(c.getTime(), DATE_FORMAT);
                }
            }
        };
        datePickerDialog.show();

        // The title and dismiss listener are set after show().
        datePickerDialog.setTitle(spinner.getHintText());

        // Dismissal unblocks the UI whether a date was picked or the picker was cancelled.
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialogInterface) {
                blockUI(false);
            }
        });
    }

    @Override protected String getAlertTitle() {
        return getString(R.string.alert_preference_suspend);
    }

    @Override protected String getAlertDescription() {
        return getString(R.string.alert_distrub_description);
    }

    // Date needs to be in dd MMMM yyyy format for service
    private String getFormattedDate(String date) {
        // This reverses the conversion that handleSuccess applies to the service's dates.
        return DateUtils.reformatDate(date, DATE_FORMAT, "dd MMMM yyyy");
    }
}
