/*
 * Wires the update fragment's views and click handlers from the inflated layout, on top of what
 * the parent form binder binds. bind looks up each required view by id, casts it to its field
 * type, and attaches debounced click listeners that call save and onSendClick. unbind clears the
 * same fields so the fragment drops its view references.
 */
package com.valvario.mobile.bud.manage_payees.e_transfer;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.controls.SpinnerButton;

public class ETransferPayeeUpdateFragment$$ViewBinder<T extends ETransferPayeeUpdateFragment> extends ETransferPayeeFormFragment$$ViewBinder<
        T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The superclass binds the form fields shared with the parent form first, and the
        // update-only fields below are added after.
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'vProgressView'");
        target.vProgressView = view;
        // One view serves as both the vSaveButton field and the target of the save click listener.
        view = (View) finder.findRequiredView(source, R.id.btnSave, "field 'vSaveButton' and method 'save'");
        target.vSaveButton = (SpinnerButton) finder.castView(view, R.id.btnSave, "field 'vSaveButton'");
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a double tap triggers a single save.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.etransfer_form_wrapper, "field 'vFormWrapper'");
        target.vFormWrapper = view;
        view = (View) finder.findRequiredView(source, R.id.etransfer_answer, "field 'etransferAnswer'");
        target.etransferAnswer = (CompoundEditInput) finder.castView(view, R.id.etransfer_answer, "field 'etransferAnswer'");
        view = (View) finder.findRequiredView(source, R.id.etransfer_question, "field 'vSecQuestion'");
        target.vSecQuestion = (CompoundEditInput) finder.castView(view, R.id.etransfer_question, "field 'vSecQuestion'");
        view = (View) finder.findRequiredView(source, R.id.flManagePayeesEdit, "field 'flManagePayeesEdit'");
        target.flManagePayeesEdit = (FrameLayout) finder.castView(view, R.id.flManagePayeesEdit, "field 'flManagePayeesEdit'");
        // Only a listener is attached to the send button here; its Button field belongs to
        // UpdateFormHelper and is bound by that helper's binder.
        view = (View) finder.findRequiredView(source, R.id.btnSendMoney, "method 'onSendClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Only fields are cleared; listeners attached in bind are not removed here.
        target.vProgressView = null;
        target.vSaveButton = null;
        target.vFormWrapper = null;
        target.etransferAnswer = null;
        target.vSecQuestion = null;
        target.flManagePayeesEdit = null;
    }
}
