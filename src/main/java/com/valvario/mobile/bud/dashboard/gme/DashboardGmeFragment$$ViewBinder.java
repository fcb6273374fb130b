/*
 * Binds and releases the four views that DashboardGmeFragment injects, after the base binder has
 * handled its own fields. bind looks up each view by id in the source and casts it to the type of
 * its field. unbind sets the same fields to null, so the fragment holds no view references once
 * its view is gone.
 */
package com.valvario.mobile.bud.dashboard.gme;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class DashboardGmeFragment$$ViewBinder<T extends com.valvario.mobile.bud.dashboard.gme.DashboardGmeFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws, naming the given field, when the id is absent, so all four of these
    // views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.gmeRecyclerViewLayout, "field 'gmeRecyclerViewLayout'");
    target.gmeRecyclerViewLayout = finder.castView(view, R.id.gmeRecyclerViewLayout, "field 'gmeRecyclerViewLayout'");
    view = finder.findRequiredView(source, R.id.gmeRecyclerView, "field 'gmeRecyclerView'");
    target.gmeRecyclerView = finder.castView(view, R.id.gmeRecyclerView, "field 'gmeRecyclerView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.gme_dashboard_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.gme_dashboard_title, "field 'titleView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.gmeRecyclerViewLayout = null;
    target.gmeRecyclerView = null;
    target.progressBar = null;
    target.titleView = null;
  }
}
