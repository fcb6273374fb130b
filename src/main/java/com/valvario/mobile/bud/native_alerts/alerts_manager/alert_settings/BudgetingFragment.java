/*
 * Budget summary alert screen built on the base trigger fragment. It supplies a fixed title, a
 * description string and the budget layout, and lets the user pick a frequency from a popup menu.
 * The chosen menu title is then written into the spinner row.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.CompoundEditSpinner;
import com.valvario.mobile.bud.native_alerts.alerts_manager.BaseAlertTriggerFragment;

@FragmentContentView(viewId = R.layout.fragment_base_alert_trigger)
public class BudgetingFragment extends BaseAlertTriggerFragment {

    @Bind(R.id.alert_budget)
    protected CompoundEditSpinner selectBudgetFrequency;


    public BudgetingFragment() {
    }

    public static BudgetingFragment newInstance() {
        BudgetingFragment budgetingFragment = new BudgetingFragment();
        return budgetingFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        selectBudgetFrequency.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        });
    }

    @Override
    protected boolean validateUI() {
        return false;
    }

    private void showPopupMenu() {
        // The menu is anchored to the spinner row and inflated from pop_up_menu on every tap, so
        // no menu state carries over between opens.
        final PopupMenu popupMenu = new PopupMenu(getContext(), selectBudgetFrequency);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The chosen item's title becomes the row's name with no description; returning
                // true marks the click as handled.
                selectBudgetFrequency.setNameAndDescription((String) item.getTitle(), null);
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    protected int innerAlertView() {
        // The budget layout is returned directly here, whereas the banking screen takes its layout
        // from the selected alert item.
        return R.layout.alert_trigger_budget;
    }

    @Override
    protected String getAlertTitle() {
        return "Budget Summary";
    }

    @Override
    protected String getAlertDescription() {
        return getString(R.string.email_alert_description);
    }

    @Override
    protected void alertServiceCall(boolean enable) {

    }
}
