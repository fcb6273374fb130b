/*
 * Looks up the security-question label, the answer input and the two buttons of
 * ReceiveEmtQAndAFragment in the source view, casts each to its field's type and stores it in the
 * fragment's package-visible field. Unbind nulls the same four fields. The superclass binder runs
 * first in both directions, so the base-class views are handled alongside these.
 */
package com.valvario.mobile.bud.movemoney.receiveemt;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

public class ReceiveEmtQAndAFragment$$ViewBinder<T extends ReceiveEmtQAndAFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws with the quoted field description if the layout lacks this id, and
    // castView converts to the declared field type, so layout ids and field types must stay in
    // step.
    view = finder.findRequiredView(source, R.id.security_question, "field 'securityQuestionView'");
    target.securityQuestionView = finder.castView(view, R.id.security_question, "field 'securityQuestionView'");
    view = finder.findRequiredView(source, R.id.input_answer, "field 'inputAnswer'");
    target.inputAnswer = finder.castView(view, R.id.input_answer, "field 'inputAnswer'");
    view = finder.findRequiredView(source, R.id.continueButton, "field 'continueButton'");
    target.continueButton = finder.castView(view, R.id.continueButton, "field 'continueButton'");
    view = finder.findRequiredView(source, R.id.cancelButton, "field 'cancelButton'");
    target.cancelButton = finder.castView(view, R.id.cancelButton, "field 'cancelButton'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Dropping the references lets the destroyed view hierarchy be collected while the fragment
    // instance itself lives on.
    target.securityQuestionView = null;
    target.inputAnswer = null;
    target.continueButton = null;
    target.cancelButton = null;
  }
}
