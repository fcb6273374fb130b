/*
 * Binds CompoundEditAmount's two currency views after the base binder has bound the shared views,
 * and nulls them again in unbind. Each lookup is required, so a source missing either id makes
 * bind throw instead of leaving a field null, and castView fails if the found view is not of the
 * field's type.
 */
package com.valvario.mobile.bud.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

public class CompoundEditAmount$$ViewBinder<T extends CompoundEditAmount> extends BaseCompoundEdit$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.currencySpinnerLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.currencySpinnerLayout, "field 'currencySpinnerLayout'"), R.id.currencySpinnerLayout, "field 'currencySpinnerLayout'");
    target.currencySpinner = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.currencySpinner, "field 'currencySpinner'"), R.id.currencySpinner, "field 'currencySpinner'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.currencySpinnerLayout = null;
    target.currencySpinner = null;
  }
}
