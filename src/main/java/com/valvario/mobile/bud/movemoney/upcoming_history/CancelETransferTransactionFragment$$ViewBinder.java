/*
 * Connects the cancel fragment's fields and click handlers to the views of its layout. bind first
 * lets the base binder fill the BaseFragment fields. It then finds each required view by id in
 * source, casts it to the field's type, and stores it on the target. Three of the views also get a
 * debouncing click listener that forwards to a handler method on the target. unbind runs in the
 * same order and nulls every field that bind set.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.view.View;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

public class CancelETransferTransactionFragment$$ViewBinder<T extends com.valvario.mobile.bud.movemoney.upcoming_history.CancelETransferTransactionFragment>
        extends com.valvario.mobile.bud.common.BaseFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base fields are bound before this class's own fields.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws if the layout lacks the id; the quoted text only names the field
        // and method in that error.
        view = finder.findRequiredView(source, R.id.txtLabel, "field 'txtLabel'");
        target.txtLabel = finder.castView(view, R.id.txtLabel, "field 'txtLabel'");
        view = finder.findRequiredView(source, R.id.txtValue, "field 'txtValue'");
        target.txtValue = finder.castView(view, R.id.txtValue, "field 'txtValue'");
        view = finder.findRequiredView(source, R.id.selectSaveBackAccount, "field 'selectSaveBackAccount' and method 'fromAccountsFieldClicked'");
        target.selectSaveBackAccount = finder.castView(view, R.id.selectSaveBackAccount, "field 'selectSaveBackAccount'");
        // ButterKnife's debouncing listener drops a repeat click that arrives before it
        // re-enables, so a quick double tap calls the handler once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.fromAccountsFieldClicked();
            }
        });
        // The ids and field names differ: button_middle binds to button1 and button_bottom binds
        // to button2.
        view = finder.findRequiredView(source, R.id.button_middle, "field 'button1' and method 'button1Clicked'");
        target.button1 = finder.castView(view, R.id.button_middle, "field 'button1'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.button1Clicked();
            }
        });
        view = finder.findRequiredView(source, R.id.button_bottom, "field 'button2' and method 'button2Clicked'");
        target.button2 = finder.castView(view, R.id.button_bottom, "field 'button2'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.button2Clicked();
            }
        });
        view = finder.findRequiredView(source, R.id.editTextCountMessage, "field 'messageEditTextCount'");
        target.messageEditTextCount = finder.castView(view, R.id.editTextCountMessage, "field 'messageEditTextCount'");
        view = finder.findRequiredView(source, R.id.rlAmount, "field 'rlAmount'");
        target.rlAmount = finder.castView(view, R.id.rlAmount, "field 'rlAmount'");
        view = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
        target.frameLayout = finder.castView(view, R.id.frameLayout, "field 'frameLayout'");
    }

    /**
     * Clears the fields so the fragment keeps no references to a destroyed view hierarchy.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.txtLabel = null;
        target.txtValue = null;
        target.selectSaveBackAccount = null;
        target.button1 = null;
        target.button2 = null;
        target.messageEditTextCount = null;
        target.rlAmount = null;
        target.frameLayout = null;
    }
}
