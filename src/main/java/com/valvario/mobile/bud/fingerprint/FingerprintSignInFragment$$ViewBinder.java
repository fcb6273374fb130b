/*
 * Connects FingerprintSignInFragment's views once the base binder has run. The vertical stepper
 * and the setup and register layouts are looked up as required views and stored in the fragment's
 * fields. The cancel and setup buttons get click listeners that call btnCancelClick and
 * btnSetupClick. The buttons are not kept in fields, so unbind clears only the three stored views.
 */
package com.valvario.mobile.bud.fingerprint;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.common.controls.VerticalStepper;

public class FingerprintSignInFragment$$ViewBinder<T extends FingerprintSignInFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.vertical_stepper, "field 'mVerticalStepper'");
    target.mVerticalStepper = finder.castView(view, R.id.vertical_stepper, "field 'mVerticalStepper'");
    view = finder.findRequiredView(source, R.id.llFingerprintSetup, "field 'llFingerprintSetup'");
    target.llFingerprintSetup = finder.castView(view, R.id.llFingerprintSetup, "field 'llFingerprintSetup'");
    view = finder.findRequiredView(source, R.id.llFingerprintRegister, "field 'llFingerprintRegister'");
    target.llFingerprintRegister = finder.castView(view, R.id.llFingerprintRegister, "field 'llFingerprintRegister'");
    // The description names only the method because the button itself is not assigned to a field.
    view = finder.findRequiredView(source, R.id.btnCancel, "method 'btnCancelClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.btnCancelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btnSetup, "method 'btnSetupClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.btnSetupClick();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mVerticalStepper = null;
    target.llFingerprintSetup = null;
    target.llFingerprintRegister = null;
  }
}
