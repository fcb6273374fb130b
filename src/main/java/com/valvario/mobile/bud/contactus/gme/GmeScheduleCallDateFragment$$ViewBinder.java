/*
 * Connects the schedule-call-date fragment to its layout by looking up six views by id, casting
 * each to its field's type and assigning it, and routes taps on the next button to
 * onGmeButtonNextPressed. bind runs the base class's binding first. unbind clears the same six
 * fields after the base class unbinds.
 */
package com.valvario.mobile.bud.contactus.gme;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class GmeScheduleCallDateFragment$$ViewBinder<T extends GmeScheduleCallDateFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base fragment's own views are bound before this class's fields are filled.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, and castView
    // converts the result to the field's declared type.
    view = finder.findRequiredView(source, R.id.gmeScheduleCallDateLayout, "field 'gmeScheduleCallDateLayout'");
    target.gmeScheduleCallDateLayout = finder.castView(view, R.id.gmeScheduleCallDateLayout, "field 'gmeScheduleCallDateLayout'");
    view = finder.findRequiredView(source, R.id.childLoadingBar, "field 'childLoadingBar'");
    target.childLoadingBar = finder.castView(view, R.id.childLoadingBar, "field 'childLoadingBar'");
    view = finder.findRequiredView(source, R.id.gmeDateDetails, "field 'gmeDateDetails'");
    target.gmeDateDetails = finder.castView(view, R.id.gmeDateDetails, "field 'gmeDateDetails'");
    view = finder.findRequiredView(source, R.id.gmeDateInput, "field 'gmeDateInput'");
    target.gmeDateInput = finder.castView(view, R.id.gmeDateInput, "field 'gmeDateInput'");
    view = finder.findRequiredView(source, R.id.errorTextView, "field 'errorTextView'");
    target.errorTextView = finder.castView(view, R.id.errorTextView, "field 'errorTextView'");
    // This one lookup serves both the field and the click handler, so its description names both.
    view = finder.findRequiredView(source, R.id.gmeButtonNext, "field 'gmeButtonNext' and method 'onGmeButtonNextPressed'");
    target.gmeButtonNext = finder.castView(view, R.id.gmeButtonNext, "field 'gmeButtonNext'");
    // The debouncing listener drops rapid repeat taps before calling the handler, which also
    // checks getBlockClicks on its own.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onGmeButtonNextPressed();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // These are the six fields assigned in bind, so the fragment keeps no references to views
    // after unbinding.
    target.gmeScheduleCallDateLayout = null;
    target.childLoadingBar = null;
    target.gmeDateDetails = null;
    target.gmeDateInput = null;
    target.errorTextView = null;
    target.gmeButtonNext = null;
  }
}
