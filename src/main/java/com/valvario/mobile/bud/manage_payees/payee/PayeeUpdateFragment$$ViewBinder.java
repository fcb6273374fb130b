/*
 * Binds the fields of PayeeUpdateFragment to its layout views and connects the save and pay-now
 * buttons to their handlers. bind runs the base class binding first, then looks up each view by id
 * in source, casts it into the matching field, and adds click listeners for two of the buttons.
 * unbind reverses bind by clearing every field it set.
 */
package com.valvario.mobile.bud.manage_payees.payee;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.controls.SpinnerButton;

public class PayeeUpdateFragment$$ViewBinder<T extends PayeeUpdateFragment> extends BaseFragment$$ViewBinder<T> {
  /**
   * The quoted strings only name the field or method a lookup is for, so that a failed lookup can
   * say which one it was.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.txtPayeeName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtPayeeName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.nicknameEdit, "field 'nicknameEdit'");
    target.nicknameEdit = finder.castView(view, R.id.nicknameEdit, "field 'nicknameEdit'");
    view = finder.findRequiredView(source, R.id.accountNumberEdit, "field 'accountNumberEdit'");
    target.accountNumberEdit = finder.castView(view, R.id.accountNumberEdit, "field 'accountNumberEdit'");
    view = finder.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onSave'");
    target.btnSave = finder.castView(view, R.id.btnSave, "field 'btnSave'");
    // ButterKnife's DebouncingOnClickListener drops repeated taps that arrive in quick succession,
    // so a double tap runs onSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSave();
      }
    });
    view = finder.findRequiredView(source, R.id.btnPayNow, "field 'btnPayNow' and method 'onPayNow'");
    target.btnPayNow = finder.castView(view, R.id.btnPayNow, "field 'btnPayNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPayNow();
      }
    });
  }

  /**
   * Clears the same five fields bind set, so the fragment no longer holds its views once unbound.
   * The click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.txtName = null;
    target.nicknameEdit = null;
    target.accountNumberEdit = null;
    target.btnSave = null;
    target.btnPayNow = null;
  }
}
