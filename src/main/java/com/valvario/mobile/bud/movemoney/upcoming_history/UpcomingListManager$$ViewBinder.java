/*
 * Fills the manager's recycler view and progress bar fields by looking up their view ids in the
 * source view, and clears both fields again on unbind.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

/**
 * Generated class from Butter Knife.  Do not modify!
 */
public class UpcomingListManager$$ViewBinder<T extends UpcomingListManager> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails right away if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.recyclerHistoryUpcoming, "field 'recyclerHistoryUpcoming'");
    target.recyclerHistoryUpcoming = finder.castView(view, R.id.recyclerHistoryUpcoming, "field 'recyclerHistoryUpcoming'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
    target.progress_bar = finder.castView(view, R.id.progress_bar, "field 'progress_bar'");
  }

  /**
   * Nulling the fields drops the manager's references to the views.
   */
  @Override public void unbind(T target) {
    target.recyclerHistoryUpcoming = null;
    target.progress_bar = null;
  }
}
