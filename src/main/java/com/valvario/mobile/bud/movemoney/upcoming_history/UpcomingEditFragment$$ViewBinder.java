/*
 * Binds and unbinds the fragment's upcomingEditList view on top of the base fragment binding. bind
 * looks up the required view after the base bind has run, and unbind clears the field after the
 * base unbind, so the fragment keeps no reference to the released view.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.movemoney.common.ConfirmationListControl;

public class UpcomingEditFragment$$ViewBinder<T extends UpcomingEditFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description string names the field in the failure reported when the view is missing.
    view = finder.findRequiredView(source, R.id.upcomingEditList, "field 'upcomingEditList'");
    target.upcomingEditList = finder.castView(view, R.id.upcomingEditList, "field 'upcomingEditList'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.upcomingEditList = null;
  }
}
