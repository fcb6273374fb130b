/*
 * Binds the alert set-up fragment's view fields and its two click handlers to views found by
 * layout ID, after the base binder has bound its own fields. Unbind clears the same fields once
 * the base unbind has run. The amount field is looked up as optional, so it can be left null.
 * Every other view is required, and the finder is given a description naming the field to use in
 * its failure message. Add-phone and add-email taps go through debouncing listeners that call the
 * fragment's handlers.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.CompoundEditAmount;
import com.valvario.mobile.bud.native_alerts.alerts_manager.BaseAlertTriggerFragment$$ViewBinder;

public class CCAlertSetUpFragment$$ViewBinder<T extends CCAlertSetUpFragment> extends BaseAlertTriggerFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The amount view is optional, so a layout without it leaves mAmountField null; the fragment
    // checks for null in most places it uses the field.
    view = finder.findOptionalView(source, R.id.alert_amount, null);
    target.mAmountField = finder.castView(view, R.id.alert_amount, "field 'mAmountField'");
    view = finder.findRequiredView(source, R.id.email_switch, "field 'mEmailSwitch'");
    target.mEmailSwitch = finder.castView(view, R.id.email_switch, "field 'mEmailSwitch'");
    view = finder.findRequiredView(source, R.id.email_value, "field 'mEmailTextView'");
    target.mEmailTextView = finder.castView(view, R.id.email_value, "field 'mEmailTextView'");
    view = finder.findRequiredView(source, R.id.phone_switch, "field 'mPhoneSwitch'");
    target.mPhoneSwitch = finder.castView(view, R.id.phone_switch, "field 'mPhoneSwitch'");
    view = finder.findRequiredView(source, R.id.phone_value, "field 'mPhoneTextView'");
    target.mPhoneTextView = finder.castView(view, R.id.phone_value, "field 'mPhoneTextView'");
    // The description names both the field and the handler, because this one view supplies both.
    view = finder.findRequiredView(source, R.id.add_phone, "field 'addPhone' and method 'onAddPhoneClicked'");
    target.addPhone = finder.castView(view, R.id.add_phone, "field 'addPhone'");
    // The debouncing listener filters rapid repeat taps before forwarding to onAddPhoneClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0) {
        target.onAddPhoneClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.add_email, "field 'addEmail' and method 'onAddEmailClicked'");
    target.addEmail = finder.castView(view, R.id.add_email, "field 'addEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0) {
        target.onAddEmailClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.description_text, "field 'descriptionText'");
    target.descriptionText = finder.castView(view, R.id.description_text, "field 'descriptionText'");
    // errorLayout is stored as a plain View with no cast; the fragment casts it to ViewGroup when
    // it hosts an error banner.
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling these after super.unbind leaves the fragment holding no views once its view is torn
    // down.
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
