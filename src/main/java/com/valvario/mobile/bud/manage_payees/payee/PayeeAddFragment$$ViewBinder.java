/*
 * Binds the payee-add screen's views to the fields of PayeeAddFragment and clears them again when
 * the fragment is unbound. bind first runs the base binder. It then looks up each required view by
 * id, casts it to the field's type, and routes clicks on the continue button to onContinueClick.
 * unbind clears the base fields first, then nulls the same five fields, so the fragment keeps no
 * references to views after its layout is gone.
 */
package com.valvario.mobile.bud.manage_payees.payee;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.controls.SpinnerButton;

public class PayeeAddFragment$$ViewBinder<T extends PayeeAddFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with a message naming the field when the id is missing from the
    // layout. A renamed id therefore fails at bind time rather than causing a null later.
    view = finder.findRequiredView(source, R.id.company_name_text, "field 'nameText'");
    target.nameText = (TextView) finder.castView(view, R.id.company_name_text, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.nickname_edit, "field 'nicknameEdit'");
    target.nicknameEdit = (CompoundEditInput) finder.castView(view, R.id.nickname_edit, "field 'nicknameEdit'");
    view = finder.findRequiredView(source, R.id.account_num_edit, "field 'accountNumEdit'");
    target.accountNumEdit = (CompoundEditInput) finder.castView(view, R.id.account_num_edit, "field 'accountNumEdit'");
    view = finder.findRequiredView(source, R.id.continue_btn, "field 'continueBtn' and method 'onContinueClick'");
    target.continueBtn = (SpinnerButton) finder.castView(view, R.id.continue_btn, "field 'continueBtn'");
    // The debouncing listener ignores repeated taps that arrive before the main thread runs again.
    // A quick double tap therefore opens one confirmation screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onContinueClick();
      }
    });
    view = finder.findRequiredView(source, R.id.managePayeesAdd, "field 'managePayeesAdd'");
    target.managePayeesAdd = (FrameLayout) finder.castView(view, R.id.managePayeesAdd, "field 'managePayeesAdd'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.nameText = null;
    target.nicknameEdit = null;
    target.accountNumEdit = null;
    target.continueBtn = null;
    target.managePayeesAdd = null;
  }
}
