/*
 * Binds the budget frequency row to BudgetingFragment after the base trigger fragment's views.
 * bind looks up alert_budget as a required view and casts it to the field's type, and unbind
 * clears that field after the base class clears its own.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.native_alerts.alerts_manager.BaseAlertTriggerFragment$$ViewBinder;

public class BudgetingFragment$$ViewBinder<T extends BudgetingFragment> extends BaseAlertTriggerFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.alert_budget, "field 'selectBudgetFrequency'");
    target.selectBudgetFrequency = finder.castView(view, R.id.alert_budget, "field 'selectBudgetFrequency'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.selectBudgetFrequency = null;
  }
}
