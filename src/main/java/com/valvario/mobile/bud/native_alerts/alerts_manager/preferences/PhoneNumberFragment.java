/*
 * Shows the text-message alert settings as a radio list of the customer's profile phone numbers,
 * plus the number currently saved in the alert preferences. onViewCreated either fetches the
 * profile numbers through ProfileSettingService or, when a non-empty list is already held, calls
 * populateNumbers at once. In the fetch case, CompletionHandler stores the list in
 * mProfilePhoneNumbers and then calls populateNumbers. Checking a radio button passes its text and
 * mAlertData to savePhone, and the modify button opens PhoneUpdateFragment with the saved number.
 * mAlertData comes from AlertDataViewModel's shared currentPrefs when newInstance runs.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.preferences;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.valvario.mobile.alerts.models.alert_prefs.AlertPrefs;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.customer.CustomerDetails;
import com.valvario.mobile.webservices.service.ProfileSetting.ProfileSettingMessage;
import com.valvario.mobile.webservices.service.ProfileSetting.ProfileSettingService;

import java.util.List;

@FragmentContentView(viewId = R.layout.fragment_alert_preference_contact_info)
public class PhoneNumberFragment extends AlertContactBaseFragment
{
    /**
     * mAlertData is the shared preferences object that saves go into. mProfilePhoneNumbers is the
     * cached list that lets onViewCreated skip the service call.
     */
    @InstanceState
    AlertPrefs mAlertData;
    @InstanceState
    List<CustomerDetails.PhoneNumber> mProfilePhoneNumbers;

    @Bind(R.id.description)
    TextView mDescription;
    @Bind(R.id.contact_modify)
    Button mContactModify;
    @Bind(R.id.contact_current)
    TextView mCurrentContact;
    @Bind(R.id.contact_info_container)
    RadioGroup mContactContainer;

    public static PhoneNumberFragment newInstance()
    {
        PhoneNumberFragment fragment = new PhoneNumberFragment();

        // currentPrefs is copied only when it is set. populateNumbers and the modify button read
        // mAlertData without a null check, so currentPrefs must be loaded before this factory
        // runs.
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

        setTitle(getString(R.string.alert_preference_textmessage));

        // A null or empty list starts a fetch, and CompletionHandler.onComplete hides the spinner
        // afterwards. A cached non-empty list is drawn straight away.
        if (mProfilePhoneNumbers == null || mProfilePhoneNumbers.size() == 0)
        {
            getParentActivity().showLoadingSpinner();
            new ProfileSettingService(getActivity()).runAsync(new CompletionHandler());
        }
        else
        {
            populateNumbers();
        }

        mDescription.setText(getString(R.string.alert_textphone_description));
        // Checking a button saves that number at once. The button text is what populateNumbers
        // wrote, so the dashes are already gone.
        mContactContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                RadioButton selected = (RadioButton) group.findViewById(checkedId);
                String phoneNumber = selected.getText().toString();

                getParentActivity().showLoadingSpinner();
                savePhone(mAlertData, phoneNumber);
            }
        });

        informationIcon.show(R.string.phone_info_icon);
    }

    private void populateNumbers()
    {
        // Each number gets its own inflated radio button, inserted at index i, so the buttons keep
        // the list's order. Dashes are stripped; for example, 555-123-4567 becomes 5551234567. The
        // group is made visible only when at least one number exists.
        if (mProfilePhoneNumbers != null && mProfilePhoneNumbers.size() > 0)
        {
            for (int i = 0; i < mProfilePhoneNumbers.size(); i++)
            {
                RadioButton button = (RadioButton) LayoutInflater.from(getParentActivity()).inflate(R.layout.alert_preference_contact_radiobutton, mContactContainer, false);
                button.setText(mProfilePhoneNumbers.get(i).getPhone().replace("-", ""));
                mContactContainer.addView(button, i);
                mContactContainer.setVisibility(View.VISIBLE);
            }
        }

        // When a number is saved, it is shown and the button reads as edit. When none is saved,
        // the button asks the user to add a number, and the current-contact line keeps its layout
        // visibility.
        if (!mAlertData.getPhoneNumber().isEmpty())
        {
            mCurrentContact.setText(mAlertData.getPhoneNumber());
            mContactModify.setText(R.string.alert_edit);
            mCurrentContact.setVisibility(View.VISIBLE);
        }
        else
        {
            mContactModify.setText(R.string.alert_add_number);
        }

        mContactModify.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The editor is prefilled from mAlertData's saved number, not from the checked
                // radio button.
                replaceFragment(PhoneUpdateFragment.newInstance(mAlertData.getPhoneNumber()));
            }
        });
    }

    /**
     * Receives the ProfileSettingService result. As an inner class, it writes the fragment's
     * fields and calls its methods directly.
     */
    public class CompletionHandler extends ServiceCompletionHandlerImpl
    {
        public CompletionHandler()
        {
            super(PhoneNumberFragment.this);
        }

        @Override
        public final void handleSuccess(BaseMessage msg)
        {
            onPhoneNumbersLoaded((ProfileSettingMessage) msg);
        }

        /**
         * The list is stored before populateNumbers runs, so a later onViewCreated finds it
         * non-empty and does not fetch again.
         */
        public final void onPhoneNumbersLoaded(BaseMessage msg)
        {
            ProfileSettingMessage message = (ProfileSettingMessage) msg;
            if (message != null)
            {
                mProfilePhoneNumbers = message.getCustomerDetails().getPhoneNumberList();
                populateNumbers();
            }
        }

        @Override
        public final void onComplete()
        {
            super.onComplete();
            // Hides the spinner that onViewCreated showed before starting the request.
            getParentActivity().hideLoadingSpinner();
        }

        @Override
        public final void showServiceError(ServiceError error)
        {
            // The banner appears only while the UI is active. Calling onComplete here then hides
            // the spinner.
            if (isUiActive())
            {
                showErrorBanner(getString(R.string.alert_unknown_errormsg), R.string.ok);
                onComplete();
            }
        }
    }
}
