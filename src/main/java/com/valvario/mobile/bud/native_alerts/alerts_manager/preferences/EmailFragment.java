/*
 * Lets the user choose which profile email address receives alerts. onViewCreated either reuses
 * addresses loaded earlier or fetches the customer profile through ProfileSettingService. Its
 * CompletionHandler stores the addresses and calls populateEmails. populateEmails adds one radio
 * button per address, shows the stored alert email and sends the modify button to
 * EmailUpdateFragment. Checking a radio button saves that address through the base class's
 * saveEmail, using mAlertData from the shared view model.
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
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.customer.EmailAddress;
import com.valvario.mobile.webservices.service.ProfileSetting.ProfileSettingMessage;
import com.valvario.mobile.webservices.service.ProfileSetting.ProfileSettingService;

import java.util.List;

@FragmentContentView(viewId = R.layout.fragment_alert_preference_contact_info)
public class EmailFragment extends AlertContactBaseFragment {

    @Bind(R.id.description) TextView mDescription;
    @Bind(R.id.contact_info_container) RadioGroup mContactContainer;
    @Bind(R.id.contact_modify) Button mContactModify;
    @Bind(R.id.contact_current) TextView mCurrentContact;

    @InstanceState AlertPrefs mAlertData;

    private List<EmailAddress> mProfileEmails;

    public static EmailFragment newInstance() {
        final EmailFragment fragment = new EmailFragment();

        if (AlertDataViewModel.getInstance().currentPrefs != null) {
            fragment.mAlertData = AlertDataViewModel.getInstance().currentPrefs;
        }
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An empty list also triggers a fetch, so a profile with no addresses is requested again
        // each time the view is created.
        if (mProfileEmails == null || mProfileEmails.size() == 0) {
            getParentActivity().showLoadingSpinner();
            ProfileSettingService customerProfile = new ProfileSettingService(getActivity());
            customerProfile.runAsync(new CompletionHandler());
        } else {
            populateEmails();
        }

        setTitle(getString(R.string.email));
        mDescription.setText(getString(R.string.alert_email_description));

        mContactContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                // The button's label is the address itself, as set in populateEmails.
                final String email = ((RadioButton) group.findViewById(checkedId)).getText().toString();

                getParentActivity().showLoadingSpinner();
                saveEmail(mAlertData, email);
            }
        });

        informationIcon.show(R.string.email_info_icon);
    }

    /**
     * Delivers results to this fragment; showServiceError calls onComplete itself so the spinner is hidden,
     * but only while the UI is active.
     */
    public class CompletionHandler extends ServiceCompletionHandlerImpl<ProfileSettingMessage> {

        public CompletionHandler() {
            super(EmailFragment.this);
        }

        @Override
        public void handleSuccess(final ProfileSettingMessage message) {
            // A null message leaves the list and the radio group unchanged.
            if (message != null) {
                mProfileEmails = message.getCustomerDetails().getEmailAddress();
                populateEmails();
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();

            getParentActivity().hideLoadingSpinner();

        }

        @Override
        public void showServiceError(final ServiceError error) {
            if (isUiActive()) {
                showErrorBanner(getString(R.string.alert_unknown_errormsg), R.string.ok);
                onComplete();
            }
        }
    }

    /**
     * Buttons are inserted at index i, so they appear in list order ahead of any children already
     * in the group.
     */
    private void populateEmails() {
        if (mProfileEmails != null && mProfileEmails.size() > 0) {

            for (int i = 0; i < mProfileEmails.size(); i++) {
                final RadioButton radioButton = (RadioButton) LayoutInflater.from(getParentActivity())
                        .inflate(R.layout.alert_preference_contact_radiobutton, mContactContainer, false);

                radioButton.setText(mProfileEmails.get(i).getEmailAddr());
                mContactContainer.addView(radioButton, i);
            }

            mContactContainer.setVisibility(View.VISIBLE);
        }

        // Needs mAlertData to be set. An empty stored email switches the button to the add label
        // and does not make the current-contact text visible.
        if (!mAlertData.getEmail().isEmpty()) {
            mCurrentContact.setText(mAlertData.getEmail());
            mCurrentContact.setVisibility(View.VISIBLE);
            mContactModify.setText(R.string.alert_edit);
        } else {
            mContactModify.setText(R.string.alert_add_email);
        }

        mContactModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Passes the stored email, which may be empty, as the starting text of the update
                // screen.
                replaceFragment(EmailUpdateFragment.newInstance(mAlertData.getEmail()));
            }
        });
    }
}
