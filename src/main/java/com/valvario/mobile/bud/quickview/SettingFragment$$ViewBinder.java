/*
 * Wires the settings screen's views to a SettingFragment. bind looks up each view by id through
 * the ButterKnife finder, stores the four views that have fields on the target, and attaches
 * debouncing click listeners that call the target's handlers. unbind clears those fields. The base
 * binder runs first in both directions, so base-class views are handled before these are touched.
 */
package com.valvario.mobile.bud.quickview;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class SettingFragment$$ViewBinder<T extends SettingFragment>
    extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.rlFingerprint, "field 'rlFingerprint' and method 'fingerprintSetting'");
    target.rlFingerprint = finder.castView(view, R.id.rlFingerprint, "field 'rlFingerprint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.fingerprintSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.fingerprint_status, "field 'txtFingerprintStatus'");
    target.txtFingerprintStatus = finder.castView(view, R.id.fingerprint_status, "field 'txtFingerprintStatus'");
    view = finder.findRequiredView(source, R.id.scrollViewSettings, "field 'scrollViewSettings'");
    target.scrollViewSettings = finder.castView(view, R.id.scrollViewSettings, "field 'scrollViewSettings'");
    view = finder.findRequiredView(source, R.id.myprofile_layout, "field 'myProfileLayout' and method 'profileSetting'");
    // Stored without castView because the field is declared as a plain View.
    target.myProfileLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.profileSetting();
      }
    });
    // This row and the alert row get listeners only; no field keeps them.
    view = finder.findRequiredView(source, R.id.settings_detail_layout, "method 'quickBalance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.quickBalance();
      }
    });
    view = finder.findRequiredView(source, R.id.rlAlertDetails, "method 'onAlertDetailsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onAlertDetailsClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Listeners set in bind stay on the views; only the fragment's references are dropped.
    target.rlFingerprint = null;
    target.txtFingerprintStatus = null;
    target.scrollViewSettings = null;
    target.myProfileLayout = null;
  }
}
