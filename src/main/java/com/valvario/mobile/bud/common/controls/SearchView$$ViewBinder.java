/*
 * Butter Knife binder: bind finds the delete icon and edit text in source by id, casts them and
 * assigns them to the target's fields, failing with the quoted field name if a view is missing;
 * unbind sets both fields back to null.
 */
package com.valvario.mobile.bud.common.controls;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

public class SearchView$$ViewBinder<T extends com.valvario.mobile.bud.common.controls.SearchView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.delete_icon, "field 'deleteIcon'");
    target.deleteIcon = finder.castView(view, R.id.delete_icon, "field 'deleteIcon'");
    view = finder.findRequiredView(source, R.id.search_edit_frame, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.search_edit_frame, "field 'searchEditText'");
  }

  @Override public void unbind(T target) {
    target.deleteIcon = null;
    target.searchEditText = null;
  }
}
