/*
 * Settings screen that shows whether fingerprint sign-in is on and lets the user turn it off.
 * After the view is created, it reads the state machine for the current token and sets the switch
 * and its label to match. On resume, when a client id exists and the wrapper does not report
 * SUCCESS for the registration, it swaps in FingerprintSignInFragment. Switching off asks the
 * wrapper to unregister. On success it goes back, shows a toast and clears the sign-in fragment's
 * static step flags; on failure it turns the switch back on. onResume and checkToggled rely on
 * wrapper having been set by injectDependencies.
 */
package com.valvario.mobile.bud.fingerprint;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnCheckedChanged;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;

@FragmentContentView(viewId = R.layout.fragment_fingerprint)
public class FingerprintFragment extends BaseFragment {
    @Bind(R.id.switchFingerprintEnable) SwitchCompat switchFingerprintEnable;
    private FingerprintWrapper wrapper;
    private FingerprintStateMachine stateMachine;

    public static FingerprintFragment getNewInstance() {
        return new FingerprintFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.fingerprint_appbar_title));

        // The state machine is fetched per current token, so the switch reflects that token's
        // state only.
        stateMachine = FingerprintStateMachine.getInstance(Utils.getToken());

        // Only the Register state counts as enabled, and every other state shows the switch off
        // with the unchecked label.
        if (stateMachine.currentState == FingerprintStateMachine.States.Register) {
            switchFingerprintEnable.setChecked(true);
            switchFingerprintEnable.setText(getResources().getString(R.string.switchLabelChecked));
        }
        else {
            switchFingerprintEnable.setChecked(false);
            switchFingerprintEnable.setText(getResources().getString(R.string.switchLabelUnchecked));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a null client id the registration check is skipped and this screen stays in place.
        String status = DefaultCredentialTokenManager.getInstance().clientId;
        if(status!=null && wrapper.checkFingerprintRegistration(Utils.getToken()) != FingerprintWrapper.FingerprintRegistrationCallbackEnum.SUCCESS){
            replaceFragment(FingerprintSignInFragment.getNewInstance(), false);
        }
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        wrapper = resolve(FingerprintWrapper.class);
    }

    @OnCheckedChanged(R.id.switchFingerprintEnable)
    public void checkToggled(boolean isEnabled) {
        // Only the off transition does any work, and an on transition falls straight through.
        if(!isEnabled) {
            wrapper.unregisterFingerprint(getActivity(), Utils.getToken(), new ServiceCallback() {
                @Override
                public void onSuccess(Response response) {
                    Analytics.trackEvent("Settings - Android Fingerprint", "Tap", "Turn Off Fingerprint");
                    switchFingerprintEnable.setText(getResources().getString(R.string.switchLabelUnchecked));
                    goBack();
                    Toast.makeText(getActivity(), getString(R.string.fingerprint_info_disabled), Toast.LENGTH_LONG).show();
                    // Clearing both flags means steps two and three in FingerprintSignInFragment
                    // must be agreed again before fingerprint can be turned on again.
                    FingerprintSignInFragment.doneFingerprintStepTwo = false;
                    FingerprintSignInFragment.doneFingerprintStepThree = false;
                }

                // On failure the switch is set back on, since registration may still exist.
                @Override
                public void onFailure(ServiceError serviceError) {
                    // This setChecked(true) re-enters checkToggled with true, which does nothing,
                    // so no second unregister call is made.
                    switchFingerprintEnable.setChecked(true);
                    switchFingerprintEnable.setText(getResources().getString(R.string.switchLabelChecked));
                }
            });
        }
    }
}
