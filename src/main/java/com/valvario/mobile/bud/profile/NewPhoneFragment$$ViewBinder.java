/*
 * Binds each view field of a NewPhoneFragment to the view with its layout id and hooks the
 * continue button to savePhone. bind first lets the BaseFragment binder set its own fields, then
 * looks up, casts and assigns the views one by one through the ButterKnife finder. unbind runs the
 * base unbind and then sets the same fields back to null, so the fragment keeps no view references
 * once it is unbound.
 */
package com.valvario.mobile.bud.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class NewPhoneFragment$$ViewBinder<T extends NewPhoneFragment> extends BaseFragment$$ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so binding fails with an error when a layout lacks any of
   * these ids instead of leaving a field null. The quoted text names the field in that error.
   * castView casts the found view to the declared type of the target field, so a view of the wrong
   * class in the layout also makes binding fail.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.settings_phone_location, "field 'vPhonelocation'");
    target.vPhonelocation = finder.castView(view, R.id.settings_phone_location, "field 'vPhonelocation'");
    view = finder.findRequiredView(source, R.id.linearLocation, "field 'linearLocation'");
    target.linearLocation = finder.castView(view, R.id.linearLocation, "field 'linearLocation'");
    view = finder.findRequiredView(source, R.id.settings_phone_location_textview, "field 'vPhonelocationTextView'");
    target.vPhonelocationTextView = finder.castView(view, R.id.settings_phone_location_textview, "field 'vPhonelocationTextView'");
    view = finder.findRequiredView(source, R.id.settings_phone_type, "field 'vPhoneDeviceType'");
    target.vPhoneDeviceType = finder.castView(view, R.id.settings_phone_type, "field 'vPhoneDeviceType'");
    view = finder.findRequiredView(source, R.id.setting_phone_number, "field 'phoneNumberInput'");
    target.phoneNumberInput = finder.castView(view, R.id.setting_phone_number, "field 'phoneNumberInput'");
    view = finder.findRequiredView(source, R.id.txtTooltipTitle, "field 'txtToolTip'");
    target.txtToolTip = finder.castView(view, R.id.txtTooltipTitle, "field 'txtToolTip'");
    view = finder.findRequiredView(source, R.id.rlTooltip, "field 'toolTipLayout'");
    target.toolTipLayout = finder.castView(view, R.id.rlTooltip, "field 'toolTipLayout'");
    view = finder.findRequiredView(source, R.id.settings_phone_ext, "field 'phoneNumberExt'");
    target.phoneNumberExt = finder.castView(view, R.id.settings_phone_ext, "field 'phoneNumberExt'");
    view = finder.findRequiredView(source, R.id.settings_phone_country, "field 'countrySpinner'");
    target.countrySpinner = finder.castView(view, R.id.settings_phone_country, "field 'countrySpinner'");
    view = finder.findRequiredView(source, R.id.settings_phone_description, "field 'description'");
    target.description = finder.castView(view, R.id.settings_phone_description, "field 'description'");
    view = finder.findRequiredView(source, R.id.switchTooltip, "field 'primarySwitch'");
    target.primarySwitch = finder.castView(view, R.id.switchTooltip, "field 'primarySwitch'");
    // The continue button is both the addButton field and the savePhone click target, which is why
    // its description names both.
    view = finder.findRequiredView(source, R.id.continueButton, "field 'addButton' and method 'savePhone'");
    target.addButton = finder.castView(view, R.id.continueButton, "field 'addButton'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double tap
    // does not call savePhone twice and send two save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.savePhone();
      }
    });
    view = finder.findRequiredView(source, R.id.undeliver_phone, "field 'unDeliverPhone'");
    target.unDeliverPhone = finder.castView(view, R.id.undeliver_phone, "field 'unDeliverPhone'");
    view = finder.findRequiredView(source, R.id.setting_phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.setting_phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.sundayServiceWarning, "field 'sundayServiceWarning'");
    target.sundayServiceWarning = finder.castView(view, R.id.sundayServiceWarning, "field 'sundayServiceWarning'");
  }

  /**
   * Each field assigned in bind is cleared here, after the base unbind; a field added to bind
   * needs a matching line here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.vPhonelocation = null;
    target.linearLocation = null;
    target.vPhonelocationTextView = null;
    target.vPhoneDeviceType = null;
    target.phoneNumberInput = null;
    target.txtToolTip = null;
    target.toolTipLayout = null;
    target.phoneNumberExt = null;
    target.countrySpinner = null;
    target.description = null;
    target.primarySwitch = null;
    target.addButton = null;
    target.unDeliverPhone = null;
    target.phoneLayout = null;
    target.sundayServiceWarning = null;
  }
}
