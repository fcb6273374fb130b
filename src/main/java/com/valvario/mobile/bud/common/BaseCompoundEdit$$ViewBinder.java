/*
 * Binds BaseCompoundEdit's three views for ButterKnife: bind finds each id in the source, casts it
 * to the field's type and assigns it, and unbind sets those fields back to null.
 */
package com.valvario.mobile.bud.common;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

public class BaseCompoundEdit$$ViewBinder<T extends BaseCompoundEdit> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // All three lookups are required, so the inflated layout must contain every id or binding
        // fails with a message naming the field.
        target.textInputLayout = finder.castView(finder.findRequiredView(source, R.id.textInputLayout, "field \'textInputLayout\'"), R.id.textInputLayout, "field \'textInputLayout\'");
        target.editInputDialog = finder.castView(finder.findRequiredView(source, R.id.enter_input_dialog, "field \'editInputDialog\'"), R.id.enter_input_dialog, "field \'editInputDialog\'");
        target.topLevelTag = finder.castView(finder.findRequiredView(source, R.id.entire_layout, "field \'topLevelTag\'"), R.id.entire_layout, "field \'topLevelTag\'");
    }

    @Override public void unbind(T target) {
        target.textInputLayout = null;
        target.editInputDialog = null;
        target.topLevelTag = null;
    }
}
