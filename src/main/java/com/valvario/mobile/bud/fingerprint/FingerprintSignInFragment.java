/*
 * Walks the user through turning on fingerprint sign-in. On each resume with a client id, it asks
 * the wrapper whether the device registration is ready. If not, it shows the setup layout, whose
 * button opens a system settings screen. If so, it shows a three-step vertical stepper, marking
 * steps done from a remembered card and two static agreement flags. The footer's enable button
 * comes on once the steps are agreed. Tapped while online, it asks the wrapper to register and
 * goes back on success, or shows a dialog on failure. The static flags outlive any instance and
 * are cleared here, by clearFingerprintSetup and by FingerprintFragment on unregister.
 */
package com.valvario.mobile.bud.fingerprint;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.DynamicBuildConfig;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PostAuthMainActivity;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.GlobalData;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.common.controls.IVerticalStepper;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.common.controls.VerticalStepper;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.locator.NetworkConnectivity;
import com.valvario.mobile.bud.signin.model.EntityType;
import com.valvario.mobile.bud.signin.model.IStoredCardsManager;
import com.valvario.mobile.bud.signin.model.StoredCard;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;

@FragmentContentView(viewId = R.layout.fragment_fingerprint_signin)
public class FingerprintSignInFragment extends BaseFragment implements IVerticalStepper {
    @Bind(R.id.vertical_stepper) VerticalStepper mVerticalStepper;
    @Bind(R.id.llFingerprintSetup) LinearLayout llFingerprintSetup;
    @Bind(R.id.llFingerprintRegister) LinearLayout llFingerprintRegister;
    /**
     * Static so agreements already given carry over to a new instance of this fragment, and any
     * code in the process can reset them.
     */
    public static boolean doneFingerprintStepTwo = false;
    public static boolean doneFingerprintStepThree = false;

    private DefaultCredentialTokenManager defaultCredentialTokenManager;
    /**
     * Result of the last checkStatuses run, which btnSetupClick reads to pick a settings screen.
     * It stays null until a check has run with a client id.
     */
    private FingerprintWrapper.FingerprintRegistrationCallbackEnum fingerprintErrorEnum;
    private FingerprintWrapper wrapper;
    private IStoredCardsManager storedCardsManager;

    private StoredCard storedCard;
    /**
     * Lives in the stepper's footer rather than the bound layout, so it is looked up by hand in
     * onViewCreated after the stepper is built.
     */
    SpinnerButton enableButton;

    public static FingerprintSignInFragment getNewInstance() {
        return new FingerprintSignInFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.fingerprint_appbar_title));
        storedCardsManager = resolve(IStoredCardsManager.class);
        defaultCredentialTokenManager = DefaultCredentialTokenManager.getInstance();
        String[] mTitles = {
                getResources().getString(R.string.fingerprint_step1_title),
                getResources().getString(R.string.fingerprint_step2_title),
                getResources().getString(R.string.fingerprint_step3_title)
        };

        String[] mContentTitle = {
                getResources().getString(R.string.fingerprint_step1_content_desc),
                getResources().getString(R.string.fingerprint_step2_content_desc),
                getResources().getString(R.string.fingerprint_step3_content_desc)
        };

        // Only step one gets a subtitle, and the other two entries stay null.
        String[] mSubtitles = {
                getString(R.string.fingerprint_step1_subtitle),
                null,
                null
        };

        VerticalStepper.Builder builder = VerticalStepper.Builder.create(mVerticalStepper, mTitles, mContentTitle, this);
        builder.subtitles = mSubtitles;
        builder.headerLayoutRes = R.layout.fingerprint_header;
        builder.footerLayoutRes = R.layout.fingerprint_footer;
        builder.primaryColor = R.color.step_circle;
        builder.textColor = R.color.step_circle;
        // The builder's fields are filled first and then applied to the stepper in one call, and
        // requestLayout makes it re-measure with the header and footer.
        VerticalStepper.applyBuilder(builder.stepper, builder);
        builder.stepper.requestLayout();

        enableButton = (SpinnerButton) mVerticalStepper.footer.findViewById(R.id.enable_button);
        // Starts disabled; only toggleSetupFragmentVisibility or the step-three agree button turn
        // it on.
        enableButton.setEnabled(false);

        enableButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The network check comes before blocking the UI, so the offline path shows its
                // dialog without touching the button's state.
                if (NetworkConnectivity.isNetworkAvailable(getActivity().getApplicationContext())) {
                    // Both onSuccess and onFailure call blockUI(false) again, so the button is
                    // released however registration ends.
                    blockUI(true, enableButton);
                    wrapper.registerFingerprint(getActivity(), Utils.getToken(), DynamicBuildConfig.getInstance().getOAuthBioHostUrl(), DynamicBuildConfig.getInstance().getOAuthBioConnectionKeyValue(), new ServiceCallback() {
                        @Override
                        public void onSuccess(Response response) {
                            Analytics.trackEvent("Settings - Android Fingerprint", "Tap", "Turn On Fingerprint");
                            blockUI(false, enableButton);
                            goBack();
                            Toast.makeText(getActivity(), getString(R.string.fingerprint_info_enabled),Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onFailure(final ServiceError serviceError) {

                            // A Fail status shows the unsupported message with a settings action
                            // and a cancel button. Any other error shows the generic message with
                            // only OK.
                            if(serviceError.statusCode == ResponseStatusCode.Fail) {
                                DialogFactory.createHtmlDialog(getParentActivity(),
                                        null,
                                        getResources().getString(R.string.fingerprint_unsupported_msg),
                                        new IButtonAction() {
                                            @Override
                                            public void performAction() {
                                                Intent intent = new Intent(Settings.ACTION_LOCALE_SETTINGS);
                                                startActivity(intent);
                                            }
                                        }, null,
                                        getString(R.string.action_settings),
                                        getString(R.string.cancel),
                                        ""
                                ).show();
                            } else {
                                DialogFactory.createHtmlDialog(getParentActivity(),
                                        null,
                                        getResources().getString(R.string.unknown_error_message),
                                        new IButtonAction() {
                                            @Override
                                            public void performAction() {
                                            }
                                        }, null,
                                        getString(R.string.ok),
                                        null,
                                        ""
                                ).show();
                            }
                            // Runs after either dialog is shown, so the button is usable again
                            // while the dialog is up.
                            blockUI(false, enableButton);
                        }
                    });
                }
                else {
                    DialogFactory.createSingleButtonDialog(getParentActivity(),
                            null,
                            getResources().getString(R.string.no_internet_connectivity_message),
                            new IButtonAction() {
                                @Override
                                public void performAction() {

                                }
                            }, getString(R.string.ok)
                    ).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-run on every resume so that coming back from a settings screen opened by
        // btnSetupClick refreshes which layout is shown.
        checkStatuses();
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        wrapper = resolve(FingerprintWrapper.class);
    }

    public void checkStatuses()
    {
        String status = DefaultCredentialTokenManager.getInstance().clientId;
        // Without a client id nothing is checked, fingerprintErrorEnum keeps its old value and
        // both layouts keep their current visibility.
        if (status != null) {
            fingerprintErrorEnum = wrapper.checkFingerprintRegistration(Utils.getToken());
            if (fingerprintErrorEnum == FingerprintWrapper.FingerprintRegistrationCallbackEnum.SUCCESS) {
                toggleSetupFragmentVisibility(false);
            }
            else  {
                toggleSetupFragmentVisibility(true);
            }
        }
    }

    private void toggleSetupFragmentVisibility(boolean setupNeeded) {
        if (setupNeeded) {
            setTitle(getString(R.string.fingerprint_setup_title));
            // Whenever setup is needed, both agreements are cleared, so steps two and three must
            // be agreed again afterwards.
            doneFingerprintStepTwo = false;
            doneFingerprintStepThree = false;
            llFingerprintSetup.setVisibility(View.VISIBLE);
            llFingerprintRegister.setVisibility(View.GONE);
        }

        else {
            setTitle(getString(R.string.fingerprint_appbar_title));
            llFingerprintSetup.setVisibility(View.GONE);
            llFingerprintRegister.setVisibility(View.VISIBLE);

            // Each step is marked on its own condition. For example, step two agreed but no
            // remembered card completes only index 1, and the enable button stays off.
            if (isCardRemembered()) { mVerticalStepper.completeStep(0, false); }
            if (doneFingerprintStepTwo) { mVerticalStepper.completeStep(1, false); }
            if (doneFingerprintStepThree) { mVerticalStepper.completeStep(2, false); }

            // All three conditions are needed to turn the button on. This method never turns it
            // off, so an earlier enable remains.
            if (isCardRemembered() && doneFingerprintStepTwo && doneFingerprintStepThree) { enableButton.setEnabled(true);}
        }
    }

    private boolean isCardRemembered(){
        // Looks up the mobile banking card for the current token on every call and keeps the
        // result in storedCard.
        storedCard = storedCardsManager.findCard(EntityType.MOBILEBANKING, Utils.getToken());

        // A card counts as remembered only with a sort order of zero or more. No card, or an order
        // such as -1, gives false.
        if(storedCard != null && storedCard.getSortOrder() >= 0){
            return true;
        }
        else{
            return false;
        }
    }

    @OnClick(R.id.btnCancel)
    public void btnCancelClick() {
        goBack();
    }

    @OnClick(R.id.btnSetup)
    public void btnSetupClick() {
        // A missing fingerprint registration opens security settings. Any other value, including
        // null when no check has run, opens the set-new-password screen.
        if (fingerprintErrorEnum == FingerprintWrapper.FingerprintRegistrationCallbackEnum.FINGERPRINT_REGISTRATION_NEEDED)
            startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
        else
            startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
    }

    /**
     * Nothing to prepare when a step expands; step content is built only in inflateStepContent.
     */
    @Override
    public void onStepExpand(int stepNumber) { }

    @Override
    public ViewGroup inflateStepContent(int stepNumber) {
        ViewGroup layout = null;
        // Any step number other than 0, 1 or 2 leaves layout null, and null is returned.
        switch (stepNumber) {
            case 0:
                layout = createStepOne();
                break;
            case 1:
                layout = createStepTwo();
                break;
            case 2:
                layout = createStepThree();
                break;
        }
        return layout;
    }

    private ViewGroup createStepOne() {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_fingerprint_step_one, null, false);
        Button signOutBtn = (Button) layout.findViewById(R.id.signOutButton);
        signOutBtn.setOnClickListener(new View.OnClickListener() {
            // The host activity must be a PostAuthMainActivity or the cast throws. After the
            // dialog is shown, "true" is stored in GlobalData under the current token.
            @Override
            public void onClick(View v) {
                ((PostAuthMainActivity)getActivity()).showSignOutDialog();
                GlobalData.getInstance().put(Utils.getToken(), "true");
            }
        });

        // Sign-out is offered only while no card is remembered, and once step one counts as done
        // the button is disabled.
        signOutBtn.setEnabled(!isCardRemembered());
        return layout;
    }

    private ViewGroup createStepTwo() {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_fingerprint_step_two, null, false);
        ((Button) layout.findViewById(R.id.agree)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before completing the step, so a later resume can mark step two
                // done again from it.
                doneFingerprintStepTwo = true;
                mVerticalStepper.completeActiveStep();
            }
        });

        ((Button) layout.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back moves the stepper only; any agreement flag already set stays true.
                mVerticalStepper.goToPreviousStep();
            }
        });
        return layout;
    }

    private ViewGroup createStepThree() {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_fingerprint_step_three, null, false);
        ((Button) layout.findViewById(R.id.agree)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded so that toggleSetupFragmentVisibility re-completes step three on a
                // later resume.
                doneFingerprintStepThree = true;
                mVerticalStepper.completeActiveStep();
                // The button is enabled on this agreement alone, while the three-condition check
                // is made only in toggleSetupFragmentVisibility.
                enableButton.setEnabled(true);
            }
        });

        ((Button) layout.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVerticalStepper.goToPreviousStep();
            }
        });
        return layout;
    }

    /**
     * Clears both agreement flags and removes the account id entry from GlobalData. Being static,
     * it can run when no instance of this fragment exists.
     */
    public static void clearFingerprintSetup(){
        doneFingerprintStepTwo = false;
        doneFingerprintStepThree = false;
        GlobalData.getInstance().remove(GlobalData.accountIdKey);
    }
}
