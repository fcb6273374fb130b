/*
 * Binds the error screen's button and two text views to the matching ErrorFragment fields after
 * the base binder runs, and sets them back to null on unbind so the fragment holds no views from a
 * destroyed layout.
 */
package com.valvario.mobile.bud.movemoney.common;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class ErrorFragment$$ViewBinder<T extends ErrorFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given field description when the layout has no view with
    // that id, so every id here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.accountsOverviewButton, "field 'accountsOverviewButton'");
    target.accountsOverviewButton = finder.castView(view, R.id.accountsOverviewButton, "field 'accountsOverviewButton'");
    view = finder.findRequiredView(source, R.id.txtErrorTitle, "field 'txtErrorTitle'");
    target.txtErrorTitle = finder.castView(view, R.id.txtErrorTitle, "field 'txtErrorTitle'");
    view = finder.findRequiredView(source, R.id.txtError, "field 'txtError'");
    target.txtError = finder.castView(view, R.id.txtError, "field 'txtError'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.accountsOverviewButton = null;
    target.txtErrorTitle = null;
    target.txtError = null;
  }
}
