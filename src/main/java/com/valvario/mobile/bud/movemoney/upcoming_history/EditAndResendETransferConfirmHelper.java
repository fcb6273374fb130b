package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.view.View;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.manage_payees.e_transfer.ETransferPayeeFormHelper;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;
import com.valvario.mobile.webservices.models.payees.Payee;

/**
 * Form helper for editing an e-Transfer recipient before resending the transfer.
 */
public class EditAndResendETransferConfirmHelper extends ETransferPayeeFormHelper {
    /**
     * Set by populateForm; null means no edited values exist, so the original payee fills the
     * form.
     */
    protected ETransferPayee editedPayee;

    public EditAndResendETransferConfirmHelper(View view) {
        super(view);
        vSave.label.setText(view.getContext().getString(R.string.history_save_resend_button));
        initViews();
        addWatchers();
    }

    /**
     * Unlike the single-argument constructor, this one does not call initViews or addWatchers.
     */
    public EditAndResendETransferConfirmHelper(View view, Boolean reuseEnabled) {
        super(view, reuseEnabled);
        vSave.label.setText(view.getContext().getString(R.string.history_save_resend_button));
    }

    @Override
    protected final void configureReuseSwitch() {
        // With reuse enabled the switch starts checked, so the security fields come from the
        // original payee.
        vReuseSwitchWrapper.setVisibility(reuseEnabled ? View.VISIBLE : View.GONE);
        vReuseSwitch.setChecked(reuseEnabled);
        setUpLanguages();
    }

    // Clears the security question and answer fields and shows the confirmation field.
    private void setUpLanguages() {
        vSecQuestion.setValue("");
        vSecAnswer.setValue("");
        vSecAnswerConf.setVisibility(View.VISIBLE);
        vSecAnswerConf.setValue("");

    }

    /**
     * The first payee supplies name and nickname; the second, when not null, overrides email,
     * mobile and the security question and answer.
     */
    protected final void populateForm(ETransferPayee etransferPayee, ETransferPayee editedPayee) {
        this.etransferPayee = etransferPayee;
        this.editedPayee = editedPayee;

        vName.setValue(etransferPayee.getFirstName());
        final Payee payee = etransferPayee.getPayee();
        if (payee != null) {
            vNickname.setValue(payee.getNickName());
        }

        if (editedPayee != null) {
            final String mobileNumber = Utils.normalizePhoneNumber(editedPayee.getMobileNumber());
            vEmail.setValue(editedPayee.getEmail());
            vMobile.setValue(mobileNumber);
        } else {
            String mobileNumber = Utils.normalizePhoneNumber(etransferPayee.getMobileNumber());

            // A null email is replaced with an empty string on the payee object itself, so later
            // reads of it also see "".
            if (etransferPayee.getEmail() == null) {
                etransferPayee.setEmail("");
            }

            vEmail.setValue(etransferPayee.getEmail());
            vMobile.setValue(mobileNumber);
        }

        updateSecurityFields();
        selectNotification();

        // Save is enabled 200 ms later regardless of form completeness, after the field updates
        // above have run.
        vSave.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSaveEnabled(true);
            }
        }, 200);
    }

    @Override
    protected final void updateSaveButton() {
        setSaveEnabled(this.isFormComplete());
    }

    @Override
    protected final void updateSecurityFields() {
        // Fields are cleared first so values from the previous switch position never remain when
        // neither branch below applies.
        setUpLanguages();
        vSecAnswerConf.showError(false);
        vSecAnswer.showError(false);
        vSecQuestion.showError(false);
        if (!vReuseSwitch.isChecked() && editedPayee != null) {
            vSecQuestion.setValue(editedPayee.getSecurityQuestion());
            vSecAnswer.setValue(editedPayee.getSecurityAnswer());
            vSecAnswerConf.setValue(editedPayee.getSecurityAnswer());
            vSecAnswerConf.setVisibility(View.VISIBLE);
        } else if (vReuseSwitch.isChecked() && etransferPayee != null) {
            vSecQuestion.setValue(etransferPayee.getSecurityQuestion());
            vSecAnswer.setValue(etransferPayee.getSecurityAnswer());
            vSecAnswerConf.setVisibility(View.GONE);
            updateSaveButton();
        }

        // While reuse is checked the security inputs are read-only, showing the original payee's
        // values.
        Boolean enabled = !vReuseSwitch.isChecked();
        vSecAnswer.getInputView().setEnabled(enabled);
        vSecAnswerConf.getInputView().setEnabled(enabled);
        vSecQuestion.getInputView().setEnabled(enabled);
    }
}
