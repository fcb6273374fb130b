/*
 * Binds the reschedule fragment's eight view fields to the views with matching resource ids, after
 * the base binder has bound its own fields, and clears them again on unbind. During bind, each
 * field is looked up with findRequiredView and then cast to the field's declared type with
 * castView. The quoted field name is the description the finder reports when a view is missing or
 * has the wrong type. Unbind calls the base first, then sets the same eight fields to null.
 */
package com.valvario.mobile.bud.contactus.gme;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.common.controls.SpinnerButton;

public class GmeRescheduleFragment$$ViewBinder<T extends com.valvario.mobile.bud.contactus.gme.GmeRescheduleFragment> extends BaseFragment$$ViewBinder<T> {
  /**
   * The lookup is on the source passed in, not on the target. A layout missing any of these ids
   * therefore fails here, before the fragment uses the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.gmeHeaderTextConfirmation, "field 'gmeHeaderTextConfirmation'");
    target.gmeHeaderTextConfirmation = finder.castView(view, R.id.gmeHeaderTextConfirmation, "field 'gmeHeaderTextConfirmation'");
    // Several fields are named differently from their ids, such as gmeButtonReschedule going into
    // rescheduleCallButton. The description string names the field, not the id.
    view = finder.findRequiredView(source, R.id.gmeButtonReschedule, "field 'rescheduleCallButton'");
    target.rescheduleCallButton = finder.castView(view, R.id.gmeButtonReschedule, "field 'rescheduleCallButton'");
    view = finder.findRequiredView(source, R.id.gmeButtonCancelReschedule, "field 'cancelButton'");
    target.cancelButton = finder.castView(view, R.id.gmeButtonCancelReschedule, "field 'cancelButton'");
    view = finder.findRequiredView(source, R.id.gmeButtonPendingCall, "field 'gmeButtonPendingCall'");
    target.gmeButtonPendingCall = finder.castView(view, R.id.gmeButtonPendingCall, "field 'gmeButtonPendingCall'");
    view = finder.findRequiredView(source, R.id.gmeScheduleDescription, "field 'scheduleDescription'");
    target.scheduleDescription = finder.castView(view, R.id.gmeScheduleDescription, "field 'scheduleDescription'");
    view = finder.findRequiredView(source, R.id.gmeButtonCalendar, "field 'calendarButton'");
    target.calendarButton = finder.castView(view, R.id.gmeButtonCalendar, "field 'calendarButton'");
    view = finder.findRequiredView(source, R.id.gmeRescheduleCallFrame, "field 'gmeRescheduleCallFrame'");
    target.gmeRescheduleCallFrame = finder.castView(view, R.id.gmeRescheduleCallFrame, "field 'gmeRescheduleCallFrame'");
    view = finder.findRequiredView(source, R.id.gmePendingScheduledCallFrame, "field 'gmePendingScheduledCallFrame'");
    target.gmePendingScheduledCallFrame = finder.castView(view, R.id.gmePendingScheduledCallFrame, "field 'gmePendingScheduledCallFrame'");
  }

  /**
   * The eight fields nulled here must stay in step with those assigned in bind.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.gmeHeaderTextConfirmation = null;
    target.rescheduleCallButton = null;
    target.cancelButton = null;
    target.gmeButtonPendingCall = null;
    target.scheduleDescription = null;
    target.calendarButton = null;
    target.gmeRescheduleCallFrame = null;
    target.gmePendingScheduledCallFrame = null;
  }
}
