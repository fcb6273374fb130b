/*
 * Binds the edit-and-resend fragment's own views and click handlers after the parent form binder
 * has bound the inherited ones, and clears those same view fields on unbind. Each lookup uses
 * findRequiredView, which fails when the id is missing from the layout. Both buttons get
 * debouncing listeners, so rapid repeated taps collapse into a single call of cancelClick or save.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.manage_payees.e_transfer.ETransferPayeeFormFragment$$ViewBinder;

public class EditAndResendETransferFragment$$ViewBinder<T extends EditAndResendETransferFragment> extends ETransferPayeeFormFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs first so the inherited form fields exist before this subclass binds its extra views
        // and listeners.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressView'");
        target.progressView = view;
        view = finder.findRequiredView(source, R.id.txtValue1, "field 'txtValue1'");
        target.txtValue1 = finder.castView(view, R.id.txtValue1, "field 'txtValue1'");
        view = finder.findRequiredView(source, R.id.txtValue2, "field 'txtValue2'");
        target.txtValue2 = finder.castView(view, R.id.txtValue2, "field 'txtValue2'");
        view = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
        target.frameLayout = finder.castView(view, R.id.frameLayout, "field 'frameLayout'");
        view = finder.findRequiredView(source, R.id.send_money_edit_resent_cancel, "method 'cancelClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancelClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btnSave, "method 'save'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.save();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the four view fields are cleared here; the two click listeners are left attached to
        // their views.
        super.unbind(target);
        target.progressView = null;
        target.txtValue1 = null;
        target.txtValue2 = null;
        target.frameLayout = null;
    }
}
