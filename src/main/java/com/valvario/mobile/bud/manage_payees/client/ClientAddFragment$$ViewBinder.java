/*
 * Connects ClientAddFragment's annotated fields to views in its layout and wires the continue
 * button. The parent binder runs first, so the base fragment's bindings exist too. unbind calls
 * the parent's unbind first, then clears the same fields in the same order.
 */
package com.valvario.mobile.bud.manage_payees.client;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.controls.SpinnerButton;

public class ClientAddFragment$$ViewBinder<T extends ClientAddFragment> extends BaseFragment$$ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Each lookup is required: if the id is missing, ButterKnife fails here with the quoted
        // field name in its message instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.client_error, "field 'errorTextView'");
        target.errorTextView = finder.castView(view, R.id.client_error, "field 'errorTextView'");
        view = finder.findRequiredView(source, R.id.client_branch_edit, "field 'clientBranchEdit'");
        target.clientBranchEdit = finder.castView(view, R.id.client_branch_edit, "field 'clientBranchEdit'");
        view = finder.findRequiredView(source, R.id.account_num_edit, "field 'clientAccountNumberEdit'");
        target.clientAccountNumberEdit = finder.castView(view, R.id.account_num_edit, "field 'clientAccountNumberEdit'");
        view = finder.findRequiredView(source, R.id.client_surname_edit, "field 'clientSurNameEdit'");
        target.clientSurNameEdit = finder.castView(view, R.id.client_surname_edit, "field 'clientSurNameEdit'");
        view = finder.findRequiredView(source, R.id.client_given_name_edit, "field 'clientGivenNameEdit'");
        target.clientGivenNameEdit = finder.castView(view, R.id.client_given_name_edit, "field 'clientGivenNameEdit'");
        view = finder.findRequiredView(source, R.id.nickname_edit, "field 'clientNicknameEdit'");
        target.clientNicknameEdit = finder.castView(view, R.id.nickname_edit, "field 'clientNicknameEdit'");
        // The continue button is both stored in a field and given a click handler, matching the
        // @Bind and @OnClick on the same id in the fragment.
        view = finder.findRequiredView(source, R.id.continue_btn, "field 'continueBtn' and method 'onContinueClick'");
        target.continueBtn = finder.castView(view, R.id.continue_btn, "field 'continueBtn'");
        // DebouncingOnClickListener drops repeated taps that arrive before the first one has been
        // handled, so one double tap does not enter onContinueClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.onContinueClick();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields releases the view references once the fragment's view is gone; the
        // fields must not be used until bind runs again.
        target.errorTextView = null;
        target.clientBranchEdit = null;
        target.clientAccountNumberEdit = null;
        target.clientSurNameEdit = null;
        target.clientGivenNameEdit = null;
        target.clientNicknameEdit = null;
        target.continueBtn = null;
    }
}
