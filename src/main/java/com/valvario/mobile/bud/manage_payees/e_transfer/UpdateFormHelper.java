/*
 * Update-mode form helper that shows and enables the send money button. Whenever the save button
 * state is recomputed, send is enabled only while save is disabled.
 */
package com.valvario.mobile.bud.manage_payees.e_transfer;

import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.valvario.mobile.bud.R;

class UpdateFormHelper extends ETransferPayeeFormHelper {
    @Bind(R.id.btnSendMoney)
    Button vSendMoneyButton;

    public UpdateFormHelper(View view) {
        super(view, true);

        vSendMoneyButton.setVisibility(View.VISIBLE);
        vSendMoneyButton.setEnabled(true);
    }

    @Override
    protected final void updateSaveButton() {
        super.updateSaveButton();
        vSendMoneyButton.setEnabled(!vSave.isEnabled());
    }
}
