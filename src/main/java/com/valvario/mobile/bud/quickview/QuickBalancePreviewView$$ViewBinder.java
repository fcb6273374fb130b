/*
 * Connects a QuickBalancePreviewView's six annotated fields to views found in the given source. It
 * also routes taps on the error action to txtErrorActionClick. bind uses findRequiredView for
 * every id, so each one must exist in the inflated layout, and castView must be able to convert
 * the view to the field's type. unbind clears the same six fields, but it leaves the click
 * listener attached to the view.
 */
package com.valvario.mobile.bud.quickview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;

public class QuickBalancePreviewView$$ViewBinder<T extends QuickBalancePreviewView> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        target.recyclerviewQBPreview = finder.castView((View) finder.findRequiredView(source, R.id.recyclerviewQBPreview, "field 'recyclerviewQBPreview'"), R.id.recyclerviewQBPreview, "field 'recyclerviewQBPreview'");
        target.llContent = finder.castView((View) finder.findRequiredView(source, R.id.llContent, "field 'llContent'"), R.id.llContent, "field 'llContent'");
        target.llError = finder.castView((View) finder.findRequiredView(source, R.id.llError, "field 'llError'"), R.id.llError, "field 'llError'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.txtErrorAction, "field 'txtErrorAction' and method 'txtErrorActionClick'");
        target.txtErrorAction = finder.castView(view, R.id.txtErrorAction, "field 'txtErrorAction'");
        // ButterKnife's debouncing listener ignores taps that arrive before the previous one has
        // been handled, so a quick double tap reaches the target once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View view) {
                target.txtErrorActionClick();
            }
        });
        target.txtErrorMsg = finder.castView((View) finder.findRequiredView(source, R.id.txtErrorMsg, "field 'txtErrorMsg'"), R.id.txtErrorMsg, "field 'txtErrorMsg'");
        target.txtQbTitle = finder.castView((View) finder.findRequiredView(source, R.id.qb_title, "field 'txtQbTitle'"), R.id.qb_title, "field 'txtQbTitle'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the view's references to its children once it is no longer
        // bound.
        target.recyclerviewQBPreview = null;
        target.llContent = null;
        target.llError = null;
        target.txtErrorAction = null;
        target.txtErrorMsg = null;
        target.txtQbTitle = null;
    }
}
