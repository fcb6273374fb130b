/*
 * A base fragment for dashboard sections: setup stores the shared data provider, subclasses must
 * implement refresh, and a helper builds each card title's spoken description.
 */
package com.valvario.mobile.bud.dashboard;

import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment;

public abstract class DashboardSectionFragment extends BaseFragment
{
    private DashboardDataProvider dataProvider;

    public void setup(DashboardDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public DashboardDataProvider getDataProvider() {
        return dataProvider;
    }

    @Override
    public abstract void refresh();

    public void setAccessibilityForTitle(TextView title, int cardPosition, int totalDashboardCards) {
        // Example: card 2 of 5 titled "Accounts" reads card string + " 2" + of string + " 5, " +
        // "Accounts" + header string; any spacing around the resource strings comes from the
        // strings themselves.
        String accessCardPosition = getString(R.string.access_dashboard_card) + " " + cardPosition;
        String accessOf = getString(R.string.access_dashboard_of);
        String accessTotal = " " + totalDashboardCards + ", ";
        title.setContentDescription(accessCardPosition +
                accessOf +
                accessTotal +
                title.getText().toString() +
                getString(R.string.access_dashboard_header));
    }
}
