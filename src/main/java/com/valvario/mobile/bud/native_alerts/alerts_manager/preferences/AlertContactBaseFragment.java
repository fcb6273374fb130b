/*
 * Sends updates of the alert contact e-mail or phone number to the server and reflects the outcome
 * on screen. Each save optionally puts the given spinner button into its loading state, posts a
 * request keyed by the prefs' surrogate id, and on success copies the server's value into the
 * passed prefs and publishes them as AlertDataViewModel's current prefs. Both error paths hide the
 * activity's loading spinner and navigate back. A successful phone save with a non-empty number
 * also starts step-up authentication for that number, prefixed with COUNTRY_CODE.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.preferences;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;

import com.valvario.mobile.alerts.models.alert_prefs.AlertPrefs;
import com.valvario.mobile.alerts.services.UpdateAlertPreferene.UpdateAlertBaseService;
import com.valvario.mobile.alerts.services.UpdateAlertPreferene.UpdateAlertsPrefMessage;
import com.valvario.mobile.alerts.services.UpdateAlertPreferene.UpdateAlertsPrefRequest;
import com.valvario.mobile.alerts.services.UpdateAlertPreferene.UpdateEmailService;
import com.valvario.mobile.alerts.services.UpdateAlertPreferene.UpdatePhoneService;
import com.valvario.mobile.alerts.services.stepup_authentication.StepUpAuthenticationHelper;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.BannerFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;

/**
 * Base class for screens that save the alert contact details (e-mail and phone number).
 * Saving a non-empty phone number also starts the step-up authentication for that number.
 */
public abstract class AlertContactBaseFragment extends BaseFragment {

    /**
     * Prepended as-is by normalizePhoneNumber, with no plus sign or separator.
     */
    public static final String COUNTRY_CODE = "1";

    /**
     * Used as the parent of error banners and cast to ViewGroup there, so the bound view must be a
     * ViewGroup.
     */
    @Bind(R.id.error_layout)
    protected View errorLayout;


    /**
     * Overload for callers without a button, so no loading state is toggled.
     */
    protected void saveEmail(final AlertPrefs prefs, final String email) {
        saveEmail(prefs, null, email);
    }
    protected void saveEmail(final AlertPrefs prefs, @Nullable final SpinnerButton actionButton, final String email) {
        if (actionButton != null) {
            actionButton.setLoading(true);
        }

        UpdateAlertBaseService updateEmailService = new UpdateEmailService(getParentActivity());
        String nickname = prefs.getSurrogateId();
        // The completion handler is wrapped in the service's inner callback class, which needs
        // that service instance as its outer object.
        updateEmailService.post(UpdateAlertsPrefRequest.createEmailUpdate(nickname, email), updateEmailService.new UpdateAlertPrefCallback(new ServiceCompletionHandlerImpl(this) {

            @Override
            public final void showServiceError(ServiceError error) {
                super.showServiceError(error);
                // Delegating after the base handling makes service errors end the same way as
                // mobilizer errors: spinner hidden and the fragment goes back.
                showMobilizerError(null);
            }

            @Override
            public final void showMobilizerError(BaseMessage message) {
                getParentActivity().hideLoadingSpinner();
                goBack();
            }

            @Override
            public final void handleSuccess(BaseMessage message) {
                // The cast assumes the update service always reports success with an
                // UpdateAlertsPrefMessage; any other type throws ClassCastException.
                UpdateAlertsPrefMessage prefMessage = (UpdateAlertsPrefMessage)message;
                Toast.makeText(getContext(), getString(R.string.alert_change_saved), Toast.LENGTH_SHORT).show();
                // Only the e-mail is taken from the response; the other prefs fields keep their
                // local values before being shared through the view model.
                prefs.setEmail(prefMessage.prefs.getEmail());
                AlertDataViewModel.getInstance().currentPrefs = prefs;
                // Unlike a phone save, a successful e-mail save stays on the current screen.
                getParentActivity().hideLoadingSpinner();

                if (actionButton != null) {
                    actionButton.setLoading(false);
                }
            }
        }));
    }

    protected void savePhone(final AlertPrefs prefs, final String phone) {
        savePhone(prefs, null, phone);
    }
    protected void savePhone(final AlertPrefs prefs, @Nullable final SpinnerButton actionButton, final String phone) {
        if (actionButton != null) {
            actionButton.setLoading(true);
        }

        UpdateAlertBaseService updateService = new UpdatePhoneService(getParentActivity());
        String nickname = prefs.getSurrogateId();
        updateService.post(UpdateAlertsPrefRequest.createNumberUpdate(nickname, phone), updateService.new UpdateAlertPrefCallback(new ServiceCompletionHandlerImpl(this) {

            @Override
            public final void showServiceError(ServiceError error) {
                super.showServiceError(error);
                showMobilizerError(null);
            }

            @Override
            public final void showMobilizerError(BaseMessage message) {
                getParentActivity().hideLoadingSpinner();
                goBack();
            }

            @Override
            public final void handleSuccess(BaseMessage message) {
                // update success, if it's number verification then we need to update number status
                UpdateAlertsPrefMessage prefMessage = (UpdateAlertsPrefMessage)message;
                Toast.makeText(getContext(), getString(R.string.alert_change_saved), Toast.LENGTH_SHORT).show();
                // The number returned by the server replaces the local one, and the updated prefs
                // become the shared current prefs for other screens.
                prefs.setPhoneNumber(prefMessage.prefs.getPhoneNumber());
                AlertDataViewModel.getInstance().currentPrefs = prefs;


                // An empty number means the phone was cleared, so there is nothing to verify and
                // step-up is skipped.
                if (!phone.equals("")) {
                    final StepUpAuthenticationHelper stepUpAuthenticationHelper = new StepUpAuthenticationHelper(getParentActivity());
                    final String baseAuthClientId = getString(R.string.ALERTS_STEP_UP_AUTH_CLIENT_ID);
                    final String baseAuthClientSecret = getString(R.string.ALERTS_STEP_UP_AUTH_CLIENT_SECRET);
                    // The number sent to the server stays unprefixed; only step-up receives the
                    // country-code form.
                    final String normalizedPhoneNumber = normalizePhoneNumber(phone);
                    ServiceCompletionHandler completionHandler = new ServiceCompletionHandler() {
                        @Override
                        public final void complete(Object o, ServiceError serviceError) {
                        }
                    };
                    stepUpAuthenticationHelper.init(baseAuthClientId, baseAuthClientSecret, completionHandler, normalizedPhoneNumber);
                }

                // These run right after step-up init is called, without waiting for its completion
                // handler.
                getParentActivity().hideLoadingSpinner();
                goBack();

                if (actionButton != null) {
                    actionButton.setLoading(false);
                }
            }
        }));
    }

    /**
     * Plain concatenation: "5551234567" gives "15551234567", and any formatting characters are
     * kept, so "(555) 123" gives "1(555) 123".
     */
    final String normalizePhoneNumber(String phone) {
        return COUNTRY_CODE + phone;
    }


    protected void showErrorBanner(String bannerMsg, int iconId) {
        // Skips the banner when the fragment's UI is no longer active, for example when a response
        // arrives after the screen was left.
        if (!isUiActive()) {
            return;
        }

        getParentActivity().hideLoadingSpinner();
        // Tapping the banner's action navigates back, like the error paths of the save methods.
        BannerFactory.createBanner(getParentActivity(), (ViewGroup) errorLayout, bannerMsg, iconId, new IButtonAction() {
            @Override
            public final void performAction() {
                goBack();
            }
        }).show();
    }
}
