/*
 * Settings screen that lets the user pick an alerts date range of 30, 60 or 90 days from a radio
 * group. Each choice is saved through the inherited preferenceManager and logged as an analytics
 * tap. After the listener is attached, setNoDays checks the button that matches the stored range.
 */
package com.valvario.mobile.bud.native_alerts;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;

@FragmentContentView(viewId = R.layout.alert_setting)
public class AlertsSetting extends BaseFragment {

    public static final int THIRTY_DAYS = 30;
    public static final int SIXTY_DAYS = 60;
    public static final int NINTY_DAYS = 90;
    @Bind(R.id.no_of_days)
    RadioGroup noOfDays;
    @Bind(R.id.one_month)
    RadioButton oneMonth;
    @Bind(R.id.two_month)
    RadioButton twoMonth;
    @Bind(R.id.three_month)
    RadioButton threeMonth;

    public static AlertsSetting getNewInstance() {
        return new AlertsSetting();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.alertsetting_date_range));
        // Registered before setNoDays, so the initial check made there also fires this listener
        // whenever it changes the checked button, which logs an event and writes the range back.
        noOfDays.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Analytics.trackEvent("Settings",
                        "Tap", "Data Range");
                if (checkedId == R.id.one_month) {
                    preferenceManager.setAlertsDateRange(AlertsSetting.THIRTY_DAYS);
                } else if (checkedId == R.id.two_month) {
                    preferenceManager.setAlertsDateRange(AlertsSetting.SIXTY_DAYS);
                } else {
                    preferenceManager.setAlertsDateRange(AlertsSetting.NINTY_DAYS);
                }
            }
        });
        setNoDays();
    }


    private void setNoDays() {
        int noDays = preferenceManager.getAlertsDateRange();
        switch (noDays) {
            case THIRTY_DAYS:
                oneMonth.setChecked(true);
                break;
            case SIXTY_DAYS:
                twoMonth.setChecked(true);
                break;
            case NINTY_DAYS:
                threeMonth.setChecked(true);
                break;
            // Any stored value other than 30, 60 or 90 shows one month, and through the listener
            // this can also save 30.
            default:
                oneMonth.setChecked(true);
        }
    }
}
