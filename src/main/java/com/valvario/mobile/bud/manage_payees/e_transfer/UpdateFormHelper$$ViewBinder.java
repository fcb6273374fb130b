/*
 * Adds the send money button to the parent form helper binder's bindings: bind requires the button
 * by id and casts it to Button, and unbind clears it after the parent's fields.
 */
package com.valvario.mobile.bud.manage_payees.e_transfer;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

public class UpdateFormHelper$$ViewBinder<T extends UpdateFormHelper> extends ETransferPayeeFormHelper$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.btnSendMoney, "field 'vSendMoneyButton'");
        target.vSendMoneyButton = (Button) finder.castView(view, R.id.btnSendMoney, "field 'vSendMoneyButton'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.vSendMoneyButton = null;
    }
}
