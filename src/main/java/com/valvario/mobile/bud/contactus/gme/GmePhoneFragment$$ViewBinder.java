/*
 * Connects the phone fragment's input, error text and next button to views in its layout, and
 * routes clicks on the button to onGmeButtonNextPressed. unbind clears the three fields after the
 * base binder clears its own.
 */
package com.valvario.mobile.bud.contactus.gme;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.common.controls.PhoneNumberEditText;
import com.valvario.mobile.bud.common.controls.SpinnerButton;

public class GmePhoneFragment$$ViewBinder<T extends GmePhoneFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.gmePhoneInput, "field 'gmePhoneInput'");
    target.gmePhoneInput = finder.castView(view, R.id.gmePhoneInput, "field 'gmePhoneInput'");
    view = finder.findRequiredView(source, R.id.errorTextView, "field 'errorTextView'");
    target.errorTextView = finder.castView(view, R.id.errorTextView, "field 'errorTextView'");
    view = finder.findRequiredView(source, R.id.gmeButtonNext, "field 'gmeButtonNext' and method 'onGmeButtonNextPressed'");
    target.gmeButtonNext = finder.castView(view, R.id.gmeButtonNext, "field 'gmeButtonNext'");
    // DebouncingOnClickListener suppresses repeated clicks that come in quick succession, so rapid
    // taps do not start onGmeButtonNextPressed several times over.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onGmeButtonNextPressed();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.gmePhoneInput = null;
    target.errorTextView = null;
    target.gmeButtonNext = null;
  }
}
