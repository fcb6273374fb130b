/*
 * Connects FingerprintFragment's enable switch once the base binder has run. It finds the required
 * switch, stores it in the fragment's field, and sends every checked-state change to checkToggled
 * with the new value. unbind clears that field after the base unbind.
 */
package com.valvario.mobile.bud.fingerprint;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class FingerprintFragment$$ViewBinder<T extends FingerprintFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.switchFingerprintEnable, "field 'switchFingerprintEnable' and method 'checkToggled'");
    target.switchFingerprintEnable = finder.castView(view, R.id.switchFingerprintEnable, "field 'switchFingerprintEnable'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // setOnCheckedChangeListener also fires for setChecked calls made from code, so
          // checkToggled sees the fragment's own programmatic changes as well as taps.
          target.checkToggled(p1);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.switchFingerprintEnable = null;
  }
}
