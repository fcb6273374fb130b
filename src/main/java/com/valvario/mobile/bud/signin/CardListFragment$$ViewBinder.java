/*
 * Fills CardListFragment's list and wrapper fields from its layout after the base binder has run,
 * and clears both fields on unbind.
 */
package com.valvario.mobile.bud.signin;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class CardListFragment$$ViewBinder<T extends CardListFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails when the id is not in the layout, and the quoted field name is used
    // in that error.
    view = finder.findRequiredView(source, R.id.card_list_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.card_list_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.card_list_view_wrapper, "field 'recyclerViewWrapper'");
    target.recyclerViewWrapper = finder.castView(view, R.id.card_list_view_wrapper, "field 'recyclerViewWrapper'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    // Nulling the fields after unbind keeps the fragment from holding views of a destroyed layout.
    target.recyclerView = null;
    target.recyclerViewWrapper = null;
  }
}
