/*
 * Binds AlertTimePicker's hour picker, AM/PM picker and title text view from the dialog's content
 * view and wires the OK and cancel buttons to its click handlers. Each view is required, so a
 * layout lacking any of these ids fails at bind time. Unbind clears only the three fields.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.preferences;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;

public class AlertTimePicker$$ViewBinder<T extends AlertTimePicker> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_spinner, "field 'mTimePicker'");
    // castView casts the found view to the type of the target field.
    target.mTimePicker = finder.castView(view, R.id.time_spinner, "field 'mTimePicker'");
    view = finder.findRequiredView(source, R.id.ampm_spinner, "field 'mAmPmPicker'");
    target.mAmPmPicker = finder.castView(view, R.id.ampm_spinner, "field 'mAmPmPicker'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.ok_button, "method 'onOkButtonClick'");
    // The debouncing listener drops a repeat click that arrives before the first one is handled,
    // so a double tap reports the picked time once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOkButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'onCancelButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelButtonClick();
      }
    });
  }

  /**
   * The click listeners stay set on the buttons.
   */
  @Override public void unbind(T target) {
    target.mTimePicker = null;
    target.mAmPmPicker = null;
    target.mTitleTextView = null;
  }
}
