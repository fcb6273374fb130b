/*
 * Adapts the e-Transfer payee form for editing a recipient before a resend. It swaps the Save
 * button's label for the resend string and fills the form from the original payee, or from an
 * edited copy when one is given. The reuse switch picks the source of the security question and
 * answer. When the switch is on, the original payee's values are shown read-only and the
 * confirmation field is hidden. When it is off, the edited copy's values go into editable fields.
 * populateForm stores both payees, which updateSecurityFields later reads.
 */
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
    protected ETransferPayee editedPayee;

    /**
     * Unlike the two-argument constructor, this one goes on to call initViews and addWatchers
     * itself after relabelling Save.
     */
    public EditAndResendETransferConfirmHelper(View view) {
        super(view);
        vSave.setButtonText(view.getContext().getString(R.string.history_save_resend_button));
        initViews();
        addWatchers();
    }

    public EditAndResendETransferConfirmHelper(View view, Boolean reuseEnabled) {
        super(view, reuseEnabled);
        vSave.setButtonText(view.getContext().getString(R.string.history_save_resend_button));
    }

    /**
     * The switch wrapper is visible only when reuse is enabled, and the switch then starts
     * checked; the security fields are then blanked.
     */
    @Override
    protected final void configureReuseSwitch() {
        vReuseSwitchWrapper.setVisibility(reuseEnabled ? View.VISIBLE : View.GONE);
        vReuseSwitch.setChecked(reuseEnabled);
        setUpLanguages();
    }

    // Clears the security question and answer fields and shows the confirmation field.
    private void setUpLanguages() {
        vSecQuestion.setText("");
        vSecAnswer.setText("");
        vSecAnswerConf.setVisibility(View.VISIBLE);
        vSecAnswerConf.setText("");

    }

    /**
     * Name and nickname always come from the original payee; email and mobile come from the edited
     * payee when it is non-null.
     */
    protected final void populateForm(ETransferPayee etransferPayee, ETransferPayee editedPayee) {
        this.etransferPayee = etransferPayee;
        this.editedPayee = editedPayee;

        vName.setText(etransferPayee.getFirstName());
        final Payee payee = etransferPayee.getPayee();
        if (payee != null) {
            vNickname.setText(payee.getNickName());
        }

        if (editedPayee != null) {
            final String mobileNumber = Utils.normalizePhoneNumber(editedPayee.getMobileNumber());
            vEmail.setText(editedPayee.getEmail());
            vMobile.setText(mobileNumber);
        } else {
            String mobileNumber = Utils.normalizePhoneNumber(etransferPayee.getMobileNumber());

            // A null email is replaced by an empty string on the passed payee object itself, so
            // the caller's payee keeps the change.
            if (etransferPayee.getEmail() == null) {
                etransferPayee.setEmail("");
            }

            vEmail.setText(etransferPayee.getEmail());
            vMobile.setText(mobileNumber);
        }

        updateSecurityFields();
        selectNotification();

        // Runs 200 ms after the updates above, so Save ends up enabled even where updateSaveButton
        // left it disabled.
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
        setUpLanguages();
        vSecAnswerConf.setErrorVisible(false);
        vSecAnswer.setErrorVisible(false);
        vSecQuestion.setErrorVisible(false);
        // With the switch off and no edited payee, the fields stay blank.
        if (!vReuseSwitch.isChecked() && editedPayee != null) {
            vSecQuestion.setText(editedPayee.getSecurityQuestion());
            vSecAnswer.setText(editedPayee.getSecurityAnswer());
            vSecAnswerConf.setText(editedPayee.getSecurityAnswer());
            vSecAnswerConf.setVisibility(View.VISIBLE);
        } else if (vReuseSwitch.isChecked() && etransferPayee != null) {
            vSecQuestion.setText(etransferPayee.getSecurityQuestion());
            vSecAnswer.setText(etransferPayee.getSecurityAnswer());
            vSecAnswerConf.setVisibility(View.GONE);
            updateSaveButton();
        }

        // The three fields are editable only while the switch is off.
        Boolean enabled = !vReuseSwitch.isChecked();
        vSecAnswer.getEditText().setEnabled(enabled);
        vSecAnswerConf.getEditText().setEnabled(enabled);
        vSecQuestion.getEditText().setEnabled(enabled);
    }
}
