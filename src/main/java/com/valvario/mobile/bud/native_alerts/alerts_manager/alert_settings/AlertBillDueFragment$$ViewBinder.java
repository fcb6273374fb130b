/*
 * Binds the bill-due selector with id alert_budget after the parent binder's fields, and clears it
 * again after the parent unbinds.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

public class AlertBillDueFragment$$ViewBinder<T extends AlertBillDueFragment> extends CCAlertSetUpFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // alert_budget lives in the inner layout, so this lookup relies on that layout having been
    // added to the tree before binding.
    view = finder.findRequiredView(source, R.id.alert_budget, "field 'selectBillDue'");
    target.selectBillDue = finder.castView(view, R.id.alert_budget, "field 'selectBillDue'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.selectBillDue = null;
  }
}
