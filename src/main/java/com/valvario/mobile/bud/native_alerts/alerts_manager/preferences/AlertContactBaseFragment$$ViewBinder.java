/*
 * Looks up the required error layout view after the base fragment's bindings are applied and
 * stores it in errorLayout; unbind clears it again after the base unbind.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.preferences;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class AlertContactBaseFragment$$ViewBinder<T extends AlertContactBaseFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails at bind time when the layout has no error_layout view, so every
    // subclass layout must include one.
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.errorLayout = null;
  }
}
