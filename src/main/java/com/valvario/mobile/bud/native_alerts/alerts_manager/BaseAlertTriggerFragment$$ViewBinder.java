/*
 * Connects a BaseAlertTriggerFragment's fields and handlers to its view tree. bind runs the parent
 * binding first, then looks up each view by id, casts it to the field's type and assigns it. It
 * also attaches listeners that forward switch changes and save clicks to the fragment. unbind
 * clears the same fields after the parent clears its own, so the fragment holds no views once
 * unbound.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class BaseAlertTriggerFragment$$ViewBinder<T extends BaseAlertTriggerFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.trigger_description, "field 'mAlertDescription'");
    target.mAlertDescription = finder.castView(view, R.id.trigger_description, "field 'mAlertDescription'");
    view = finder.findRequiredView(source, R.id.trigger_switch, "field 'mSwitch' and method 'onTriggerSwitchToggle'");
    target.mSwitch = finder.castView(view, R.id.trigger_switch, "field 'mSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton button,
          boolean checked
        ) {
          target.onTriggerSwitchToggle(checked);
        }
      });
    view = finder.findRequiredView(source, R.id.trigger_save_button, "field 'mSaveButton' and method 'onSaveButtonClicked'");
    target.mSaveButton = finder.castView(view, R.id.trigger_save_button, "field 'mSaveButton'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not start two save calls.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onSaveButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.main_trigger_content, "field 'mMainTriggerContainer'");
    target.mMainTriggerContainer = finder.castView(view, R.id.main_trigger_content, "field 'mMainTriggerContainer'");
    view = finder.findRequiredView(source, R.id.disableOverlay, "field 'mDisableOverlay'");
    // No cast is needed because the field is a plain View.
    target.mDisableOverlay = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mAlertDescription = null;
    target.mSwitch = null;
    target.mSaveButton = null;
    target.mMainTriggerContainer = null;
    target.mDisableOverlay = null;
  }
}
