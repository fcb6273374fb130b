/*
 * Binds a BaseMoveMoneyFragment's view fields to its layout, after the parent binder has bound the
 * inherited ones. bind finds each required view by resource id, casts it into the matching field
 * and attaches debounced click handlers to the number-of-times row and the continue button. unbind
 * runs the parent's unbind and then sets the same fields back to null. The two methods must stay
 * in step: each field assigned in bind is cleared in unbind.
 */
package com.valvario.mobile.bud.movemoney.common;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

/**
 * The type parameter lets one binder fill these fields on any BaseMoveMoneyFragment subclass
 * instance.
 */
public class BaseMoveMoneyFragment$$ViewBinder<T extends BaseMoveMoneyFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Inherited fields are bound first, then the move-money fields below.
    super.bind(finder, target, source);

    View view;
    // findRequiredView looks the id up in source and is given a text naming the field, so a
    // missing view is reported by name. castView takes the same id and text in case the cast to
    // the field's type fails.
    view = finder.findRequiredView(source, R.id.compoundEditAmount, "field 'compoundEditAmount'");
    target.compoundEditAmount = finder.castView(view, R.id.compoundEditAmount, "field 'compoundEditAmount'");
    view = finder.findRequiredView(source, R.id.selectFromAccount, "field 'spinnerSelectFromAccount'");
    target.spinnerSelectFromAccount = finder.castView(view, R.id.selectFromAccount, "field 'spinnerSelectFromAccount'");
    view = finder.findRequiredView(source, R.id.selectToAccount, "field 'spinnerSelectToAccount'");
    target.spinnerSelectToAccount = finder.castView(view, R.id.selectToAccount, "field 'spinnerSelectToAccount'");
    view = finder.findRequiredView(source, R.id.selectUntil, "field 'selectUntil'");
    target.selectUntil = finder.castView(view, R.id.selectUntil, "field 'selectUntil'");
    // One view fills a field and also receives a click method, so the description names both.
    view = finder.findRequiredView(source, R.id.selectNoOfTimes, "field 'selectNumberOfTimes' and method 'onNoOfTimesClicked'");
    target.selectNumberOfTimes = finder.castView(view, R.id.selectNoOfTimes, "field 'selectNumberOfTimes'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls onNoOfTimesClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onNoOfTimesClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.continue_btn, "field 'continueButton' and method 'continueClicked'");
    target.continueButton = finder.castView(view, R.id.continue_btn, "field 'continueButton'");
    // Repeat taps on the continue button are filtered the same way before continueClicked runs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.continueClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.selectWhen, "field 'selectWhen'");
    target.selectWhen = finder.castView(view, R.id.selectWhen, "field 'selectWhen'");
    view = finder.findRequiredView(source, R.id.selectFrequency, "field 'selectFrequency'");
    target.selectFrequency = finder.castView(view, R.id.selectFrequency, "field 'selectFrequency'");
    view = finder.findRequiredView(source, R.id.rowEnterMsg_layout, "field 'messageLayout'");
    target.messageLayout = finder.castView(view, R.id.rowEnterMsg_layout, "field 'messageLayout'");
    view = finder.findRequiredView(source, R.id.fragment_money_transfer_ll, "field 'fragment_money_transfer_ll'");
    target.fragment_money_transfer_ll = finder.castView(view, R.id.fragment_money_transfer_ll, "field 'fragment_money_transfer_ll'");
    view = finder.findRequiredView(source, R.id.fragment_money_transfer_fl, "field 'fragment_money_transfer_fl'");
    target.fragment_money_transfer_fl = finder.castView(view, R.id.fragment_money_transfer_fl, "field 'fragment_money_transfer_fl'");
    view = finder.findRequiredView(source, R.id.sub_title_layout, "field 'subTitleLayout'");
    target.subTitleLayout = finder.castView(view, R.id.sub_title_layout, "field 'subTitleLayout'");
    view = finder.findRequiredView(source, R.id.move_money_sub_title_textView, "field 'moveMoneySubTitleTextView'");
    target.moveMoneySubTitleTextView = finder.castView(view, R.id.move_money_sub_title_textView, "field 'moveMoneySubTitleTextView'");
    view = finder.findRequiredView(source, R.id.errorTextView, "field 'errorTextView'");
    target.errorTextView = finder.castView(view, R.id.errorTextView, "field 'errorTextView'");
  }

  @Override public void unbind(T target) {
    // The parent's fields are released first, then every field bound above is set to null, so the
    // fragment keeps no view references once its layout is gone.
    super.unbind(target);

    target.compoundEditAmount = null;
    target.spinnerSelectFromAccount = null;
    target.spinnerSelectToAccount = null;
    target.selectUntil = null;
    target.selectNumberOfTimes = null;
    target.continueButton = null;
    target.selectWhen = null;
    target.selectFrequency = null;
    target.messageLayout = null;
    target.fragment_money_transfer_ll = null;
    target.fragment_money_transfer_fl = null;
    target.subTitleLayout = null;
    target.moveMoneySubTitleTextView = null;
    target.errorTextView = null;
  }
}
