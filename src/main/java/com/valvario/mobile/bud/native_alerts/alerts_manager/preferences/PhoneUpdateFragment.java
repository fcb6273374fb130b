/*
 * Lets the user type or clear the phone number used for text alerts, then save it. newInstance
 * receives the current number and takes the shared AlertPrefs from AlertDataViewModel.
 * onViewCreated restricts the field to phone input of at most ten characters and prefills it. The
 * save button checks the text with isValid and passes it to savePhone along with the button.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.preferences;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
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
public class PhoneUpdateFragment extends AlertContactBaseFragment
{
    public static final String COUNTRY_CODE = "1";
    /**
     * MAX_LENGTH is both the input filter's cap and the exact length isValid requires of a
     * non-empty number.
     */
    private static final int MAX_LENGTH = 10;
    @InstanceState
    AlertPrefs mAlertData;
    String mPhone;
    @Bind(R.id.contact_input)
    CompoundEditInput mPhoneInputField;
    @Bind(R.id.save_button)
    SpinnerButton mSaveButton;
    @Bind(R.id.subtitle)
    TextView mSubtitle;

    public static PhoneUpdateFragment newInstance(String phone)
    {
        PhoneUpdateFragment fragment = new PhoneUpdateFragment();
        fragment.mPhone = phone;

        if (AlertDataViewModel.getInstance().currentPrefs != null)
        {
            fragment.mAlertData = AlertDataViewModel.getInstance().currentPrefs;
        }

        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        mPhoneInputField.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        mPhoneInputField.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_LENGTH)});
        mSubtitle.setText(getString(R.string.alert_textphone_description));
        mPhoneInputField.setErrorMessage(getString(R.string.alert_number_hint));

        mPhoneInputField.setText(mPhone);
    }

    @OnClick(R.id.save_button)
    protected void onSaveButtonClicked()
    {
        // On a failed check, the field shows the error text and nothing is saved.
        if (!isValid())
        {
            mPhoneInputField.setErrorText(getString(R.string.alert_number_error));
            mPhoneInputField.setErrorVisible(true);
        }
        else
        {
            savePhone(mAlertData, mSaveButton, mPhoneInputField.getInputText());
        }
    }

    private boolean isValid()
    {
        // Because && binds tighter than ||, empty input passes, so saving can clear the number.
        // Otherwise the input must be exactly 10 characters and match PHONE_NUMBER_PATTERN. For
        // example, a 9-character 555123456 fails, while a 10-character string depends on the
        // pattern.
        return mPhoneInputField.getInputText().isEmpty() || mPhoneInputField.getInputText().length() == MAX_LENGTH && ValidationUtils.PHONE_NUMBER_PATTERN.matcher(mPhoneInputField.getInputText()).matches();
    }
}
