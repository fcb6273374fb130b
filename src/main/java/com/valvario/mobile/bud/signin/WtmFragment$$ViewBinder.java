/*
 * Wires a WtmFragment to its layout. The thatWasMe view is both stored in btnThatWasMe and given a
 * click listener, txtInfo is only stored, and thatWasNotMe only gets a listener. After the base
 * binder runs, unbind clears the two stored fields.
 */
package com.valvario.mobile.bud.signin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class WtmFragment$$ViewBinder<T extends WtmFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A single lookup serves both the field and the click handler, so its description names both
    // of them.
    view = finder.findRequiredView(source, R.id.thatWasMe, "field 'btnThatWasMe' and method 'thatWasMe'");
    target.btnThatWasMe = finder.castView(view, R.id.thatWasMe, "field 'btnThatWasMe'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.thatWasMe();
        }
      });
    view = finder.findRequiredView(source, R.id.txtInfo, "field 'txtInfo'");
    target.txtInfo = finder.castView(view, R.id.txtInfo, "field 'txtInfo'");
    // No field keeps this view, so unbind does not touch it.
    view = finder.findRequiredView(source, R.id.thatWasNotMe, "method 'thatWasNotMe'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.thatWasNotMe();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.btnThatWasMe = null;
    target.txtInfo = null;
  }
}
