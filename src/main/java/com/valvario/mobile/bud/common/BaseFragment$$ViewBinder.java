/*
 * Binds the fragment's toolbar and information icon from the inflated layout onto the target's
 * fields, and clears both fields again on unbind.
 */
package com.valvario.mobile.bud.common;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.controls.InformationIcon;

public class BaseFragment$$ViewBinder<T extends BaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView yields null instead of failing when the layout lacks the id, which is why
    // both target fields are marked @Nullable.
    view = finder.findOptionalView(source, R.id.toolbar_actionbar, null);
    target.toolbar = finder.castView(view, R.id.toolbar_actionbar, "field 'toolbar'");
    view = finder.findOptionalView(source, R.id.informationIcon, null);
    target.informationIcon = finder.castView(view, R.id.informationIcon, "field 'informationIcon'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.informationIcon = null;
  }
}
