/*
 * Shows the agreement page in a web view and records the user's acceptance. The checkbox starts
 * unchecked and disabled and is enabled once the page-load callback fires; whether it is ticked
 * decides whether the agree button is enabled. Tapping agree blocks the button and calls answerEaa
 * on the manager set in injectDependencies. AnswerEAAHandler then either moves on to the question
 * setup screen or shows an error dialog and goes back. Disagreeing replaces this screen with the
 * decline screen.
 */
package com.valvario.mobile.bud.mobile_enrollment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.authentication.API.AnswerEAA.AnswerEAAMessage;
import com.valvario.mobile.authentication.API.AnswerEAA.AnswerEAAResponseCode;
import com.valvario.mobile.authentication.API.AuthenticationManager;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.DefaultWebViewFragment;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;

@FragmentContentView(viewId = R.layout.fragment_mobile_enrolment_eaa_view)
public class MobileEnrolmentEaaViewFragment extends DefaultWebViewFragment {

    @Bind(R.id.agreementCheckbox)
    CheckBox agreementCheckbox;

    private AuthenticationManager authService;

    @Bind(R.id.agreeButton)
    SpinnerButton agreeButton;

    /**
     * The url and title go into the arguments bundle under the keys url and title, so they survive
     * the fragment being recreated.
     */
    public static MobileEnrolmentEaaViewFragment getNewInstance(String url) {
        MobileEnrolmentEaaViewFragment fragment = new MobileEnrolmentEaaViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("title", R.string.mobile_enrolment_eaa_title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showToolbarBackIcon();
        // Each new view starts with acceptance unavailable: onWebViewLoad must enable the
        // checkbox, and the user must then tick it.
        agreementCheckbox.setChecked(false);
        agreementCheckbox.setEnabled(false);
        agreeButton.setEnabled(false);
        // Unticking the box disables the agree button again, so the box must be ticked at the
        // moment agree is tapped.
        agreementCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreeButton.setEnabled(isChecked);
            }
        });
    }

    private class AnswerEAAHandler implements AuthenticationResponseHandler {
        @Override
        public final void onResponse(Object response) {
            AnswerEAAMessage ae = (AnswerEAAMessage) response;
            // The button is unblocked on every response before branching. A next action other than
            // the two handled below leaves the user on this screen.
            blockUI(false, agreeButton);

            if (ae.nextAction == NextAction.GoToPVQSetup) {
                replaceFragment(MobileEnrolmentPvqFragment.getNewInstance());
            }else if(ae.nextAction == NextAction.Error) {
                if (ae.responseCode == AnswerEAAResponseCode.NO_INTERNET_CONNECTIVITY) {
                    showNoInternetConnectivityDialog();
                    // goBack runs right after show without waiting for the OK tap; the dialog's
                    // action itself does nothing.
                    goBack();
                } else {
                    showUnknownErrorDialog();
                    goBack();
                }
            }
        }
    }

    protected void showNoInternetConnectivityDialog() {
        DialogFactory.createSingleButtonDialog(getParentActivity(),
                null,
                (getResources().getString(R.string.no_internet_connectivity_message)),
                new IButtonAction() {
                    @Override
                    public final void performAction() {
                    }
                },
                getString(R.string.ok)).show();
    }

    protected void showUnknownErrorDialog() {
        DialogFactory.createHtmlDialog(getParentActivity(),
                null,
                (getResources().getString(R.string.unknown_error_message)),
                new IButtonAction() {
                    @Override
                    public final void performAction() {
                    }
                },
                null, getString(R.string.ok), null,"").show();
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        // authService is assigned here and used by openPvqFragment, so this must run before the
        // agree button can be tapped.
        this.authService = serviceFactory.getAuthenticationManager();
    }

    // The agreement can only be accepted once its page has loaded
    @Override
    protected void onWebViewLoad() {
        agreementCheckbox.setEnabled(true);
    }


    @OnClick(R.id.agreeButton)
    void openPvqFragment() {
        // The button stays blocked until AnswerEAAHandler receives a response, and the handler
        // unblocks it on every outcome.
        blockUI(true, agreeButton);
        agreeButton.setContentDescription(agreeButton.getButtonText());
        authService.answerEaa(new AnswerEAAHandler());
    }

    @OnClick(R.id.disagreeButton)
    void openEaaDisagreeFragment() {
        replaceFragment(MobileEnrolmentEaaDisagreeFragment.getNewInstance());
    }
}
