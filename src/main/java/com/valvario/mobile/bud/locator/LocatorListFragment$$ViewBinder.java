/*
 * Binds LocatorListFragment's view fields to the views in its inflated layout and wires the
 * location button, after the base fragment binder has done its own bindings. bind finds each
 * required view by id, casts it into the target's field and attaches a click handler; unbind
 * clears the same fields after the base unbind.
 */
package com.valvario.mobile.bud.locator;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class LocatorListFragment$$ViewBinder<T extends LocatorListFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.shared_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.shared_recycler_view, "field 'recyclerView'");
    // One view supplies both a field and a click method, so the lookup description names both.
    view = finder.findRequiredView(source, R.id.fabMyLocation, "field 'fabMyLocation' and method 'myLocationClick'");
    target.fabMyLocation = finder.castView(view, R.id.fabMyLocation, "field 'fabMyLocation'");
    // The debouncing listener forwards taps to myLocationClick, which restarts the search from the
    // device position.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.myLocationClick();
      }
    });
    view = finder.findRequiredView(source, R.id.locator_item_list_fl, "field 'locatorItemListfl'");
    target.locatorItemListfl = finder.castView(view, R.id.locator_item_list_fl, "field 'locatorItemListfl'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
    target.fabMyLocation = null;
    target.locatorItemListfl = null;
  }
}
