/*
 * Binds the nine views that CompoundEditSpinner declares with @Bind, after the base binder has
 * bound the shared ones, and nulls the same nine in unbind. Every lookup is required, so a source
 * missing any of these ids makes bind throw. castView fails if the found view is not of the
 * field's declared type.
 */
package com.valvario.mobile.bud.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

public class CompoundEditSpinner$$ViewBinder<T extends CompoundEditSpinner> extends BaseCompoundEdit$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.rowSelect = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.rowSelect, "field 'rowSelect'"), R.id.rowSelect, "field 'rowSelect'");
    target.spinner = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.spinner, "field 'spinner'"), R.id.spinner, "field 'spinner'");
    target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.hint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hint, "field 'hint'"), R.id.hint, "field 'hint'");
    target.spinnerError = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.spinnerError, "field 'spinnerError'"), R.id.spinnerError, "field 'spinnerError'");
    // The nested input row is looked up like any other view, so the id must refer to a
    // CompoundEditInput for the cast to succeed.
    target.compoundEditInput = (CompoundEditInput) finder.castView((View) finder.findRequiredView(source, R.id.compoundEditInput, "field 'compoundEditInput'"), R.id.compoundEditInput, "field 'compoundEditInput'");
    target.nameInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nameInfo, "field 'nameInfo'"), R.id.nameInfo, "field 'nameInfo'");
    target.description = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.description, "field 'description'"), R.id.description, "field 'description'");
    target.nameLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.nameLayout, "field 'nameLayout'"), R.id.nameLayout, "field 'nameLayout'");
  }

  @Override
  public void unbind(T target) {
    // The base fields are released first, and then this class's own fields, so the target keeps no
    // view references once unbind returns.
    super.unbind(target);

    target.rowSelect = null;
    target.spinner = null;
    target.name = null;
    target.hint = null;
    target.spinnerError = null;
    target.compoundEditInput = null;
    target.nameInfo = null;
    target.description = null;
    target.nameLayout = null;
  }
}
