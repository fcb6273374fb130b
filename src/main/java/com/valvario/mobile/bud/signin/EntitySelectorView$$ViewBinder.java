/*
 * Fills EntitySelectorView's three text fields from its inflated content and sets them back to
 * null on unbind. Unlike the fragment binder, there is no base class binding to run first.
 */
package com.valvario.mobile.bud.signin;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

public class EntitySelectorView$$ViewBinder<T extends EntitySelectorView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when an id is missing, and the quoted field name is used in that
    // error; a failed cast also reports it.
    view = finder.findRequiredView(source, R.id.textInsTitle, "field 'textInsTitle'");
    target.textInsTitle = finder.castView(view, R.id.textInsTitle, "field 'textInsTitle'");
    view = finder.findRequiredView(source, R.id.textInsSubTitle, "field 'textInsSubTitle'");
    target.textInsSubTitle = finder.castView(view, R.id.textInsSubTitle, "field 'textInsSubTitle'");
    view = finder.findRequiredView(source, R.id.entityItemHighlight, "field 'entityItemHighlight'");
    target.entityItemHighlight = finder.castView(view, R.id.entityItemHighlight, "field 'entityItemHighlight'");
  }

  @Override public void unbind(T target) {
    target.textInsTitle = null;
    target.textInsSubTitle = null;
    target.entityItemHighlight = null;
  }
}
