/*
 * Connects the views of the deposit input layout to MDCInputFragment's fields and click methods,
 * after the base binder has done its own bindings. bind looks up each view by id, casts it to the
 * field's type where the field is typed, and attaches debounced click listeners that call the
 * fragment's handler with the clicked view. unbind first runs the base unbind and then clears
 * every field that bind set, so the fragment no longer holds a destroyed view hierarchy.
 */
package com.valvario.mobile.bud.movemoney.mdc;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class MDCInputFragment$$ViewBinder<T extends MDCInputFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // One View variable is reused for every lookup. The description string passed to
    // findRequiredView names the field or method, so a layout missing an id fails with a readable
    // message.
    View view;
    view = (View) finder.findRequiredView(source, R.id.compoundEditAmount, "field 'compoundEditAmount'");
    target.compoundEditAmount = finder.castView(view, R.id.compoundEditAmount, "field 'compoundEditAmount'");
    view = (View) finder.findRequiredView(source, R.id.mdc_inputArea, "field 'inputAreaView'");
    target.inputAreaView = view;
    view = (View) finder.findRequiredView(source, R.id.mdc_ToSArea, "field 'tosAreaView'");
    target.tosAreaView = view;
    view = (View) finder.findRequiredView(source, R.id.mdcFrontImage, "field 'frontImage' and method 'onFrontImageClick'");
    target.frontImage = finder.castView(view, R.id.mdcFrontImage, "field 'frontImage'");
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap on the front image does not start two capture screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFrontImageClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mdcBackImage, "field 'backImage' and method 'onBackImageClick'");
    target.backImage = finder.castView(view, R.id.mdcBackImage, "field 'backImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackImageClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.selectFromAccount, "field 'fromSelector'");
    target.fromSelector = finder.castView(view, R.id.selectFromAccount, "field 'fromSelector'");
    view = (View) finder.findRequiredView(source, R.id.mdcContinueBtn, "field 'continueButton' and method 'onContinueClick'");
    target.continueButton = finder.castView(view, R.id.mdcContinueBtn, "field 'continueButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.frameLayout, "field 'frameLayout'");
    // The agree and enter-amount views are bound only for their clicks and have no field, so
    // unbind has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.mdcTosAgreeBtn, "method 'onToSAgreeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToSAgreeClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.enter_input_dialog, "method 'onEnterAmountClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnterAmountClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Click listeners stay attached to the views; only the fragment's references are dropped.
    target.compoundEditAmount = null;
    target.inputAreaView = null;
    target.tosAreaView = null;
    target.frontImage = null;
    target.backImage = null;
    target.fromSelector = null;
    target.continueButton = null;
    target.frameLayout = null;
  }
}
