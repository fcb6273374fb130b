/*
 * Binds an AlertFragment to its inflated layout. bind first lets the base binder handle the
 * inherited fields, then looks up each view by resource id, casts it where the field has a
 * narrower type, and stores it on the fragment; it also attaches a debounced click handler that
 * forwards to goToAlertsSettins. unbind runs the base unbind and then nulls the same fields, so
 * the fragment no longer holds those views.
 */
package com.valvario.mobile.bud.native_alerts;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class AlertFragment$$ViewBinder<T extends AlertFragment> extends BaseFragment$$ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so an id missing from the layout makes binding
   * fail instead of leaving a null field. The quoted text names the field or method in that
   * failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.alert_search_results_layout, "field 'alertSearchResultsLayout'");
    target.alertSearchResultsLayout = finder.castView(view, R.id.alert_search_results_layout, "field 'alertSearchResultsLayout'");
    view = finder.findRequiredView(source, R.id.alert_search_results, "field 'alertSearchResults'");
    target.alertSearchResults = finder.castView(view, R.id.alert_search_results, "field 'alertSearchResults'");
    view = finder.findRequiredView(source, R.id.no_results_layout, "field 'noSearchResults'");
    target.noSearchResults = finder.castView(view, R.id.no_results_layout, "field 'noSearchResults'");
    // errorLayout, recyclerViewLayout and alertSetupLayout are declared as plain View, so the
    // looked-up view is assigned without a cast.
    target.errorLayout = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.recyclerAlertList, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerAlertList, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.recyclerViewLayout = finder.findRequiredView(source, R.id.alert_recycler_view_parent, "field 'recyclerViewLayout'");
    target.alertSetupLayout = finder.findRequiredView(source, R.id.alert_setup_message, "field 'alertSetupLayout'");
    view = finder.findRequiredView(source, R.id.go_to_alerts_olb, "method 'goToAlertsSettins'");
    // DebouncingOnClickListener suppresses repeated clicks until the current one has been
    // processed, so a rapid double tap opens the settings screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.goToAlertsSettins(v);
      }
    });
  }

  /**
   * Runs the base unbind first, mirroring the order used in bind.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.alertSearchResultsLayout = null;
    target.alertSearchResults = null;
    target.noSearchResults = null;
    target.errorLayout = null;
    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.recyclerViewLayout = null;
    target.alertSetupLayout = null;
  }
}
