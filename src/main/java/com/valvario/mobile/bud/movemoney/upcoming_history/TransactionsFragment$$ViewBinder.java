/*
 * Butter Knife binder for TransactionsFragment. bind runs the base bindings, then finds and casts
 * the tabs and tab-content views from the source. unbind clears the same two fields after the base
 * unbinding.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

/**
 * Binds the tabs and the tab content on top of the base fragment bindings.
 */
public class TransactionsFragment$$ViewBinder<T extends TransactionsFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails when the layout lacks the id, and names the field in its message.
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.tabContent, "field 'tabContent'");
    target.tabContent = finder.castView(view, R.id.tabContent, "field 'tabContent'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.tabs = null;
    target.tabContent = null;
  }
}
