/*
 * Binds the address-edit fragment's views by id onto its fields and wires the save button's click
 * to the fragment's saveAddress(). bind looks up each required view in source, casts it to the
 * field's declared type and assigns it on target. unbind nulls the same fields. Both methods call
 * the base binder first, so the fields that BaseFragment declares are handled before this
 * subclass's fields.
 */
package com.valvario.mobile.bud.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

public class ResidenceAddFragment$$ViewBinder<T extends com.valvario.mobile.bud.profile.ResidenceAddFragment> extends com.valvario.mobile.bud.common.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so that fields declared in BaseFragment are bound before this
    // subclass's fields; unbind keeps the same order.
    super.bind(finder, target, source);

    // findRequiredView fails with the quoted field description if the layout lacks the id;
    // castView then converts the result to the field's declared type, for example
    // CompoundEditInput for unitAddress.
    target.unitAddress = finder.castView((View) finder.findRequiredView(source, R.id.unit, "field 'unitAddress'"), R.id.unit, "field 'unitAddress'");
    target.streetAddress = finder.castView((View) finder.findRequiredView(source, R.id.street, "field 'streetAddress'"), R.id.street, "field 'streetAddress'");
    target.cityAddress = finder.castView((View) finder.findRequiredView(source, R.id.city, "field 'cityAddress'"), R.id.city, "field 'cityAddress'");
    target.provinceAddress = finder.castView((View) finder.findRequiredView(source, R.id.province, "field 'provinceAddress'"), R.id.province, "field 'provinceAddress'");
    target.countryAddress = finder.castView((View) finder.findRequiredView(source, R.id.country, "field 'countryAddress'"), R.id.country, "field 'countryAddress'");
    target.addressLayout = finder.castView((View) finder.findRequiredView(source, R.id.address_content, "field 'addressLayout'"), R.id.address_content, "field 'addressLayout'");
    // descText and the overlay are declared as plain View, so they need no castView step.
    target.descText = (View) finder.findRequiredView(source, R.id.desc_text, "field 'descText'");
    target.addressInfo = finder.castView((View) finder.findRequiredView(source, R.id.address_text, "field 'addressInfo'"), R.id.address_text, "field 'addressInfo'");
    target.mDisableAddressOverlay = (View) finder.findRequiredView(source, R.id.disable_overlay, "field 'mDisableAddressOverlay'");
    target.postalCodeNo = finder.castView((View) finder.findRequiredView(source, R.id.postalcode_no, "field 'postalCodeNo'"), R.id.postalcode_no, "field 'postalCodeNo'");
    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = (View) finder.findRequiredView(source, R.id.save_address, "field 'saveAddress' and method 'saveAddress'");
    target.saveAddress = finder.castView(view, R.id.save_address, "field 'saveAddress'");
    // The debouncing listener drops rapid repeat taps, so one double tap does not start two saves.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.saveAddress();
      }
    });
    target.sundayServiceWarning = finder.castView((View) finder.findRequiredView(source, R.id.sundayServiceWarning, "field 'sundayServiceWarning'"), R.id.sundayServiceWarning, "field 'sundayServiceWarning'");
    target.unDeliverAddress = finder.castView((View) finder.findRequiredView(source, R.id.undeliver_address, "field 'unDeliverAddress'"), R.id.undeliver_address, "field 'unDeliverAddress'");
    target.addressContainer = finder.castView((View) finder.findRequiredView(source, R.id.address_container, "field 'addressContainer'"), R.id.address_container, "field 'addressContainer'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Every field set in bind is cleared here so the fragment does not keep views that are gone;
    // this list must stay in step with bind.
    target.unitAddress = null;
    target.streetAddress = null;
    target.cityAddress = null;
    target.provinceAddress = null;
    target.countryAddress = null;
    target.addressLayout = null;
    target.descText = null;
    target.addressInfo = null;
    target.mDisableAddressOverlay = null;
    target.postalCodeNo = null;
    target.saveAddress = null;
    target.sundayServiceWarning = null;
    target.unDeliverAddress = null;
    target.addressContainer = null;
  }
}
