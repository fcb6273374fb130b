/*
 * Shows the alert preferences menu and loads the preferences that its sub-screens share. onCreate
 * clears AlertDataViewModel's currentPrefs, so the first onViewCreated runs a two-step fetch.
 * IdAttributeService supplies a surrogate id; GetIdAttributeHandler stores it and asks
 * AlertPrefService for the preferences; GetAlertPrefHandler saves the result into currentPrefs,
 * tags it with the id and fills the subtitles. If currentPrefs is already set when the view is
 * made, the subtitles are filled without a request. Tapping a row opens the matching screen, for
 * example PhoneNumberFragment, whose newInstance reads currentPrefs.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.preferences;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.alerts.models.alert_prefs.AlertPrefs;
import com.valvario.mobile.alerts.services.AlertPreference.AlertPrefMessage;
import com.valvario.mobile.alerts.services.AlertPreference.AlertPrefService;
import com.valvario.mobile.alerts.services.surrogateid.IdAttributeMessage;
import com.valvario.mobile.alerts.services.surrogateid.IdAttributeService;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.DateUtils;
import com.valvario.mobile.bud.framework.services.AlertServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.domain.BaseMessage;

/**
 * Fragment showing the alert preferences
 */
@FragmentContentView(viewId = R.layout.fragment_alerts_preferences)
public class PreferencesFragment extends BaseFragment
{
    /**
     * Holds the shared AlertDataViewModel, set in onViewCreated. populateData and
     * GetAlertPrefHandler read and write currentPrefs through it.
     */
    AlertDataViewModel alertData;
    @InstanceState
    private String surrogateId;
    @Bind(R.id.item_subtitle)
    TextView phoneSubTitle;
    @Bind(R.id.dnd_item_subtitle)
    TextView dndSubTitle;
    @Bind(R.id.suspend_item_subtitle)
    TextView suspendedSubTitle;
    @Bind(R.id.email_item_subtitle)
    TextView emailSubTitle;

    public static PreferencesFragment newInstance()
    {
        return new PreferencesFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This runs when the fragment is created, while onViewCreated can run again for a
        // recreated view. In that case a non-null currentPrefs is shown without a refetch.
        AlertDataViewModel.getInstance().currentPrefs = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.alertsetting_preferences);
        alertData = AlertDataViewModel.getInstance();

        if (alertData.currentPrefs == null)
        {
            loadData();
        }
        else
        {
            populateData();
        }
    }

    private void loadData()
    {
        // The spinner is hidden by GetAlertPrefHandler. The two requests are chained, so
        // preferences are fetched only after the id arrives.
        getParentActivity().showLoadingSpinner();
        new IdAttributeService(getActivity()).requestSurrogateId(new GetIdAttributeHandler());
    }

    private void populateData()
    {
        AlertPrefs data = alertData.currentPrefs;

        // Each subtitle is overwritten only when its value is set; otherwise it keeps its layout
        // text. The DND and suspended lines join a label and a value with one space.
        if (!data.getPhoneNumber().isEmpty())
        {
            phoneSubTitle.setText(data.getPhoneNumber());
        }

        if (!data.getEmail().isEmpty())
        {
            emailSubTitle.setText(data.getEmail());
        }

        if (data.isDND())
        {
            dndSubTitle.setText(getString(R.string.dnd_subtitle) + " " + data.getDndRestartTime());
        }

        if (data.isSuspended())
        {
            // The restart date is reformatted by getFormattedDate before it is shown.
            suspendedSubTitle.setText(getString(R.string.suspended_subtitle) + " " + getFormattedDate(data.getSuspendedAlertRestartDate()));
        }
    }

    @OnClick({R.id.rlEmailPreference, R.id.rlTextPreference, R.id.rl_notification_preference, R.id.rl_alertcenter_preference, R.id.rl_dnd_preference, R.id.rl_suspend_preference})
    void onPreferenceItemClick(View view)
    {
        BaseFragment fragment = null;

        // Any id not listed here leaves fragment null, so no screen is replaced.
        switch (view.getId())
        {
            case R.id.rlEmailPreference:
                fragment = EmailFragment.newInstance();
                break;

            case R.id.rlTextPreference:
                fragment = PhoneNumberFragment.newInstance();
                break;

            case R.id.rl_notification_preference:
                fragment = PushNotificationFragment.newInstance();
                break;

            case R.id.rl_alertcenter_preference:
                fragment = AlertCentreFragment.newInstance();
                break;

            case R.id.rl_dnd_preference:
                fragment = DoNotDisturbFragment.newInstance();
                break;

            case R.id.rl_suspend_preference:
                fragment = SuspendAlertsFragment.newInstance();
                break;
        }

        if (fragment != null)
        {
            replaceFragment(fragment);
        }
    }

    private String getFormattedDate(String date)
    {
        // The source text is expected in the month/day/year, 12-hour, AM/PM pattern given here.
        // The output pattern comes from the suspended_alert_date string resource.
        return DateUtils.reformatDate(date,"MM/dd/yyyy hh:mm:ss a", getString(R.string.suspended_alert_date));
    }

    /**
     * Handles the first step of the load chain; its success starts the preferences request.
     */
    public class GetIdAttributeHandler extends AlertServiceCompletionHandlerImpl
    {
        public GetIdAttributeHandler()
        {
            super(PreferencesFragment.this);
        }

        @Override
        public final void handleSuccess(BaseMessage msg)
        {
            IdAttributeMessage message = (IdAttributeMessage) msg;
            // The superclass handling runs before the id is stored and the second request is made.
            // The spinner from loadData stays visible through that request.
            super.handleSuccess(message);
            surrogateId = message.surrogateId;
            new AlertPrefService(getActivity()).fetchAlertPrefs(surrogateId, new GetAlertPrefHandler());
        }
    }

    public class GetAlertPrefHandler extends AlertServiceCompletionHandlerImpl
    {
        public GetAlertPrefHandler()
        {
            super(PreferencesFragment.this);
        }

        @Override
        public final void handleSuccess(BaseMessage msg)
        {
            AlertPrefMessage message = (AlertPrefMessage) msg;
            super.handleSuccess(message);
            getParentActivity().hideLoadingSpinner();
            // A null prefs leaves currentPrefs null, so the subtitles keep their layout text and
            // the next fetch starts over.
            alertData.currentPrefs = message.prefs;

            if (alertData.currentPrefs != null)
            {
                // The id is attached only when it is non-empty; otherwise the preferences keep
                // whatever id they arrived with.
                if (surrogateId != null && !surrogateId.isEmpty())
                {
                    alertData.currentPrefs.setSurrogateId(surrogateId);
                }

                populateData();
            }
        }

        @Override
        public final void onComplete()
        {
            super.onComplete();
            // Hides the spinner on every outcome, since handleSuccess alone does not run on failure.
            getParentActivity().hideLoadingSpinner();
        }
    }
}
