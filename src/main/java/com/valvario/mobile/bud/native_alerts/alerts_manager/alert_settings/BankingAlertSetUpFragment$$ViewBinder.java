/*
 * Attaches the banking alert set-up screen's widgets to the fragment's fields after the base
 * trigger fragment's own binding, and clears them again on unbind. bind looks up each required
 * view by id in the source, casts it to the field's declared type and assigns it. unbind nulls the
 * same nine fields after the base class has released its own, so the fragment keeps no views once
 * its layout is gone.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.native_alerts.alerts_manager.BaseAlertTriggerFragment$$ViewBinder;

public class BankingAlertSetUpFragment$$ViewBinder<T extends BankingAlertSetUpFragment> extends BaseAlertTriggerFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws with the quoted field name in its message when the id is missing
    // from the inflated layout, so every id here must exist in the layout this screen uses.
    view = finder.findRequiredView(source, R.id.alert_amount, "field 'mAmountField'");
    target.mAmountField = finder.castView(view, R.id.alert_amount, "field 'mAmountField'");
    view = finder.findRequiredView(source, R.id.email_switch, "field 'mEmailSwitch'");
    target.mEmailSwitch = finder.castView(view, R.id.email_switch, "field 'mEmailSwitch'");
    view = finder.findRequiredView(source, R.id.email_value, "field 'mEmailTextView'");
    target.mEmailTextView = finder.castView(view, R.id.email_value, "field 'mEmailTextView'");
    view = finder.findRequiredView(source, R.id.phone_switch, "field 'mPhoneSwitch'");
    target.mPhoneSwitch = finder.castView(view, R.id.phone_switch, "field 'mPhoneSwitch'");
    view = finder.findRequiredView(source, R.id.phone_value, "field 'mPhoneTextView'");
    target.mPhoneTextView = finder.castView(view, R.id.phone_value, "field 'mPhoneTextView'");
    view = finder.findRequiredView(source, R.id.add_phone, "field 'addPhone'");
    target.addPhone = finder.castView(view, R.id.add_phone, "field 'addPhone'");
    view = finder.findRequiredView(source, R.id.add_email, "field 'addEmail'");
    target.addEmail = finder.castView(view, R.id.add_email, "field 'addEmail'");
    view = finder.findRequiredView(source, R.id.description_text, "field 'descriptionText'");
    target.descriptionText = finder.castView(view, R.id.description_text, "field 'descriptionText'");
    // errorLayout is declared as a plain View, so no cast is needed; the fragment casts it to
    // ViewGroup when it hosts an error banner.
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = view;
  }

  /**
   * Runs the base unbind first, then clears this screen's fields in the order they were bound.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mAmountField = null;
    target.mEmailSwitch = null;
    target.mEmailTextView = null;
    target.mPhoneSwitch = null;
    target.mPhoneTextView = null;
    target.addPhone = null;
    target.addEmail = null;
    target.descriptionText = null;
    target.errorLayout = null;
  }
}
