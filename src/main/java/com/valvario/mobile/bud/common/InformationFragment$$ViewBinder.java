/*
 * Extends the base class bindings with InformationFragment's info_details TextView: bind requires
 * that view in the source and casts it into infoDetails, and unbind clears the field after the
 * base unbind.
 */
package com.valvario.mobile.bud.common;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

public class InformationFragment$$ViewBinder<T extends InformationFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.info_details, "field 'infoDetails'");
    target.infoDetails = finder.castView(view, R.id.info_details, "field 'infoDetails'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.infoDetails = null;
  }
}
