/*
 * Connects ClientUpdateFragment's view fields and click handlers to views found by id, and
 * releases them again on unbind. bind first lets the base binder handle BaseFragment's own views.
 * It then finds each required view, casts it to the field's type and, for the two buttons,
 * attaches listeners that call onSave and onSendMoneyClick.
 */
package com.valvario.mobile.bud.manage_payees.client;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.controls.SpinnerButton;

public class ClientUpdateFragment$$ViewBinder<T extends ClientUpdateFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when an id is missing, so the layout must
    // contain all five ids. Note that txtPayeeName feeds the field txt3PPPayeeName.
    view = finder.findRequiredView(source, R.id.txtPayeeName, "field 'txt3PPPayeeName'");
    target.txt3PPPayeeName = finder.castView(view, R.id.txtPayeeName, "field 'txt3PPPayeeName'");
    view = finder.findRequiredView(source, R.id.txtPayeeAccountNumber, "field 'txt3PPAccountNumber'");
    target.txt3PPAccountNumber = finder.castView(view, R.id.txtPayeeAccountNumber, "field 'txt3PPAccountNumber'");
    view = finder.findRequiredView(source, R.id.nicknameEdit, "field 'nicknameEdit'");
    target.nicknameEdit = finder.castView(view, R.id.nicknameEdit, "field 'nicknameEdit'");
    view = finder.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onSave'");
    target.btnSave = finder.castView(view, R.id.btnSave, "field 'btnSave'");
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap on Save starts a single
    // update request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onSave();
      }
    });
    view = finder.findRequiredView(source, R.id.btnSendMoney, "field 'btnSendMoney' and method 'onSendMoneyClick'");
    target.btnSendMoney = finder.castView(view, R.id.btnSendMoney, "field 'btnSendMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onSendMoneyClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields after the base unbind keeps the fragment from holding views once its
    // view is gone.
    target.txt3PPPayeeName = null;
    target.txt3PPAccountNumber = null;
    target.nicknameEdit = null;
    target.btnSave = null;
    target.btnSendMoney = null;
  }
}
