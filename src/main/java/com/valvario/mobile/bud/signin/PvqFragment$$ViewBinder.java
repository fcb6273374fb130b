/*
 * Connects a PvqFragment's answer, question and sign-in fields and its sign-in and cancel handlers
 * to views found in the source, after the base binder has done its own binding. bind looks up each
 * view by id as required, casts it into the target's field and attaches debouncing click listeners
 * that call signin or cancel; unbind clears the three fields so the target stops holding those
 * views.
 */
package com.valvario.mobile.bud.signin;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.controls.SpinnerButton;

public class PvqFragment$$ViewBinder<T extends PvqFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.txtAnswer, "field 'txtAnswer'");
    target.txtAnswer = finder.castView(view, R.id.txtAnswer, "field 'txtAnswer'");
    view = finder.findRequiredView(source, R.id.txtQuestion, "field 'txtQuestion'");
    target.txtQuestion = finder.castView(view, R.id.txtQuestion, "field 'txtQuestion'");
    view = finder.findRequiredView(source, R.id.btnSignIn, "field 'btnSignIn' and method 'signin'");
    target.btnSignIn = finder.castView(view, R.id.btnSignIn, "field 'btnSignIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.signin();
      }
    });
    // The cancel button is looked up only to attach its listener and no field is set for it, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btnCancel, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.txtAnswer = null;
    target.txtQuestion = null;
    target.btnSignIn = null;
  }
}
