/*
 * Connects a LocatorDetailsHoursControlView to the views in its inflated layout. bind looks up
 * each required view by id in source and casts it into the matching field on the target. It also
 * hooks the today-hours text and the arrow image to the target's click methods. unbind clears
 * every field that bind set, so the fields are only valid between bind and unbind.
 */
package com.valvario.mobile.bud.locator;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;

public class LocatorDetailsHoursControlView$$ViewBinder<T extends com.valvario.mobile.bud.locator.LocatorDetailsHoursControlView> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView throws when an id is absent from source, and castView throws when the view is
   * not the field's type. The description strings only feed those error messages, naming the field
   * and method that needed the view.
   */
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused: each lookup result is cast into a field and, for the two clickable
    // views, given a listener before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.txtTodayOpenHours, "field 'txtTodayOpenHours' and method 'txtTodayOpenHoursClick'");
    target.txtTodayOpenHours = finder.castView(view, R.id.txtTodayOpenHours, "field 'txtTodayOpenHours'");
    // The debouncing listener drops clicks that arrive too close to the previous one, then
    // forwards to txtTodayOpenHoursClick, which toggles the expanded day list.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.txtTodayOpenHoursClick();
      }
    });
    // The remaining views have no click handling, so they are only looked up and cast.
    view = finder.findRequiredView(source, R.id.llOpenCloseDays, "field 'llOpenCloseDays'");
    target.llOpenCloseDays = finder.castView(view, R.id.llOpenCloseDays, "field 'llOpenCloseDays'");
    view = finder.findRequiredView(source, R.id.txtMonday, "field 'txtMonday'");
    target.txtMonday = finder.castView(view, R.id.txtMonday, "field 'txtMonday'");
    view = finder.findRequiredView(source, R.id.txtTuesday, "field 'txtTuesday'");
    target.txtTuesday = finder.castView(view, R.id.txtTuesday, "field 'txtTuesday'");
    view = finder.findRequiredView(source, R.id.txtWednesday, "field 'txtWednesday'");
    target.txtWednesday = finder.castView(view, R.id.txtWednesday, "field 'txtWednesday'");
    view = finder.findRequiredView(source, R.id.txtThursday, "field 'txtThursday'");
    target.txtThursday = finder.castView(view, R.id.txtThursday, "field 'txtThursday'");
    view = finder.findRequiredView(source, R.id.txtFriday, "field 'txtFriday'");
    target.txtFriday = finder.castView(view, R.id.txtFriday, "field 'txtFriday'");
    view = finder.findRequiredView(source, R.id.txtSaturday, "field 'txtSaturday'");
    target.txtSaturday = finder.castView(view, R.id.txtSaturday, "field 'txtSaturday'");
    view = finder.findRequiredView(source, R.id.txtSunday, "field 'txtSunday'");
    target.txtSunday = finder.castView(view, R.id.txtSunday, "field 'txtSunday'");
    // txtDay01 to txtDay06 are weekday label rows that the target labels with localized day names,
    // looked up by id name.
    view = finder.findRequiredView(source, R.id.txtDay01, "field 'txtDay01'");
    target.txtDay01 = finder.castView(view, R.id.txtDay01, "field 'txtDay01'");
    view = finder.findRequiredView(source, R.id.txtDay02, "field 'txtDay02'");
    target.txtDay02 = finder.castView(view, R.id.txtDay02, "field 'txtDay02'");
    view = finder.findRequiredView(source, R.id.txtDay03, "field 'txtDay03'");
    target.txtDay03 = finder.castView(view, R.id.txtDay03, "field 'txtDay03'");
    view = finder.findRequiredView(source, R.id.txtDay04, "field 'txtDay04'");
    target.txtDay04 = finder.castView(view, R.id.txtDay04, "field 'txtDay04'");
    view = finder.findRequiredView(source, R.id.txtDay05, "field 'txtDay05'");
    target.txtDay05 = finder.castView(view, R.id.txtDay05, "field 'txtDay05'");
    view = finder.findRequiredView(source, R.id.txtDay06, "field 'txtDay06'");
    target.txtDay06 = finder.castView(view, R.id.txtDay06, "field 'txtDay06'");
    // The arrow gets its own listener calling imgArrowClick, so either it or the today text can
    // toggle the list.
    view = finder.findRequiredView(source, R.id.imgArrow, "field 'imgArrow' and method 'imgArrowClick'");
    target.imgArrow = finder.castView(view, R.id.imgArrow, "field 'imgArrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.imgArrowClick();
      }
    });
  }

  /**
   * Nulls each field that bind assigned, so the target stops referencing the views; the click
   * listeners set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.txtTodayOpenHours = null;
    target.llOpenCloseDays = null;
    target.txtMonday = null;
    target.txtTuesday = null;
    target.txtWednesday = null;
    target.txtThursday = null;
    target.txtFriday = null;
    target.txtSaturday = null;
    target.txtSunday = null;
    target.txtDay01 = null;
    target.txtDay02 = null;
    target.txtDay03 = null;
    target.txtDay04 = null;
    target.txtDay05 = null;
    target.txtDay06 = null;
    target.imgArrow = null;
  }
}
