/*
 * Binds the four views that PayeeAddSearchFragment marks with @Bind, after the base fragment binds
 * its own views. unbind clears the same four fields.
 */
package com.valvario.mobile.bud.manage_payees.payee;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class PayeeAddSearchFragment$$ViewBinder<T extends PayeeAddSearchFragment> extends BaseFragment$$ViewBinder<T> {
  /**
   * Each required view is found by id and cast to its field's type, and the quoted field name is
   * used in ButterKnife's error if the view is missing.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.searchView, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.addPayeeSearch_cl, "field 'addPayeeSearch'");
    target.addPayeeSearch = finder.castView(view, R.id.addPayeeSearch_cl, "field 'addPayeeSearch'");
  }

  /**
   * Nulls each bound field so the fragment keeps no references to views it no longer shows.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.listView = null;
    target.searchView = null;
    target.progressBar = null;
    target.addPayeeSearch = null;
  }
}
