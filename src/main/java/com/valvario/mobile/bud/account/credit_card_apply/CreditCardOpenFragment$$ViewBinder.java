/*
 * Binds the fragment's no_internet_layout field after the parent binder has bound the base
 * web-view fields, and clears it on unbind after the parent has cleared its own. ButterKnife's
 * findRequiredView throws when the layout has no view with that id.
 */
package com.valvario.mobile.bud.account.credit_card_apply;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.pay_with_points.WebViewBaseFragment$$ViewBinder;

public class CreditCardOpenFragment$$ViewBinder<T extends CreditCardOpenFragment> extends WebViewBaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.no_internet_layout, "field 'no_internet_layout'");
    target.no_internet_layout = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.no_internet_layout = null;
  }
}
