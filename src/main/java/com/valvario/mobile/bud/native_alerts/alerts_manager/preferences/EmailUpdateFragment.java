/*
 * Edits the alert email address. The input starts with the address passed to newInstance. On save,
 * the fragment either shows a validation error or hands the input text, the save button and the
 * shared prefs to the base class's saveEmail.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.preferences;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.alerts.models.alert_prefs.AlertPrefs;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.ValidationUtils;
import com.valvario.mobile.bud.common.controls.SpinnerButton;

@FragmentContentView(viewId = R.layout.fragment_alert_preference_update_contact_info)
public class EmailUpdateFragment extends AlertContactBaseFragment{

    @Bind(R.id.contact_input) CompoundEditInput mEmailInputField;
    @Bind(R.id.save_button) SpinnerButton mSaveButton;
    @Bind(R.id.subtitle) TextView mSubtitle;

    String mEmail;

    @InstanceState AlertPrefs mAlertData;

    public static EmailUpdateFragment newInstance(String email) {
        final EmailUpdateFragment fragment = new EmailUpdateFragment();
        fragment.mEmail = email;
        if (AlertDataViewModel.getInstance().currentPrefs != null) {
            fragment.mAlertData = AlertDataViewModel.getInstance().currentPrefs;
        }
        return fragment;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSubtitle.setText(R.string.alerts_email_update_heading);
        mEmailInputField.setText(mEmail);
        // This only sets the input's general error message; the invalid-email text is set when
        // save fails validation.
        mEmailInputField.setErrorMessage(getString(R.string.alert_email));
    }

    @OnClick(R.id.save_button)
    void onSaveButtonClicked() {

        if (!isValid()) {
            mEmailInputField.setErrorText(getString(R.string.alert_email_error));
            mEmailInputField.setErrorVisible(true);
        } else {
            saveEmail(mAlertData, mSaveButton, mEmailInputField.getInputText());
        }
    }

    /**
     * Empty input counts as valid, so a blank field goes on to saveEmail. Any other text must pass
     * ValidationUtils.isValidEmail.
     */
    private boolean isValid() {
        return mEmailInputField.getInputText().isEmpty() || ValidationUtils.isValidEmail(mEmailInputField.getInputText());
    }
}
