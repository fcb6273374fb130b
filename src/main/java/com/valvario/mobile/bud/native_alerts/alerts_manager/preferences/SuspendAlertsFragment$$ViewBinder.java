/*
 * Fills the two date-row fields of SuspendAlertsFragment from its view hierarchy and clears them
 * again. bind first lets the base binder handle the shared trigger fields, then looks up each
 * required view by id (stop, restart) and casts it into its field; unbind releases the base fields
 * first and then sets both date rows to null.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.preferences;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.CompoundEditSpinner;
import com.valvario.mobile.bud.native_alerts.alerts_manager.BaseAlertTriggerFragment$$ViewBinder;

public class SuspendAlertsFragment$$ViewBinder<T extends SuspendAlertsFragment> extends BaseAlertTriggerFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.stop, "field 'mStopDate'");
    target.mStopDate = finder.castView(view, R.id.stop, "field 'mStopDate'");
    view = finder.findRequiredView(source, R.id.restart, "field 'mRestartDate'");
    target.mRestartDate = finder.castView(view, R.id.restart, "field 'mRestartDate'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Setting the rows to null drops the fragment's references to views it no longer shows.
    target.mStopDate = null;
    target.mRestartDate = null;
  }
}
