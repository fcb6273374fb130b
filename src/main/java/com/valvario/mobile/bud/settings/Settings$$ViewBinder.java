/*
 * Binds the tooltip switch of a Settings fragment by id after the base binder runs, and on unbind
 * clears that reference after the base unbind; a missing view makes findRequiredView throw.
 */
package com.valvario.mobile.bud.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class Settings$$ViewBinder<T extends Settings>
    extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.switchTooltip, "field 'switchTooltip'");
    target.switchTooltip = finder.castView(view, R.id.switchTooltip, "field 'switchTooltip'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.switchTooltip = null;
  }
}
