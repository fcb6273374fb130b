/*
 * Finds the do-not-disturb screen's stop-time row, restart-time row, timezone spinner and timezone
 * container in the inflated view and assigns them to the fragment's fields. This runs after the
 * parent binder has bound the shared alert-trigger views. unbind clears the same four fields after
 * the parent's unbind.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.preferences;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.native_alerts.alerts_manager.BaseAlertTriggerFragment$$ViewBinder;

public class DoNotDisturbFragment$$ViewBinder<T extends DoNotDisturbFragment> extends BaseAlertTriggerFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView uses the quoted field name only in the error it raises when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.stop, "field 'mStopTimeSpinner'");
    target.mStopTimeSpinner = finder.castView(view, R.id.stop, "field 'mStopTimeSpinner'");
    view = finder.findRequiredView(source, R.id.restart, "field 'mRestartTimeSpinner'");
    target.mRestartTimeSpinner = finder.castView(view, R.id.restart, "field 'mRestartTimeSpinner'");
    view = finder.findRequiredView(source, R.id.timezone_spinner, "field 'mTimezoneSpinner'");
    target.mTimezoneSpinner = finder.castView(view, R.id.timezone_spinner, "field 'mTimezoneSpinner'");
    view = finder.findRequiredView(source, R.id.timezone_container, "field 'mTimezoneContainer'");
    target.mTimezoneContainer = finder.castView(view, R.id.timezone_container, "field 'mTimezoneContainer'");
  }

  @Override public void unbind(T target) {
    // The parent's fields are cleared first, then these four, so the fragment keeps none of the
    // views bound above.
    super.unbind(target);
    target.mStopTimeSpinner = null;
    target.mRestartTimeSpinner = null;
    target.mTimezoneSpinner = null;
    target.mTimezoneContainer = null;
  }
}
