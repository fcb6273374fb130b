/*
 * Gives sign-in screens a shared base that keeps the host PreAuthMainActivity captured in
 * onAttach. It hands that activity the authentication result, the stored headers and the nickname,
 * and it moves on to the PVQ and WTM screens. Each error helper shows its dialog or screen only
 * while isUiActive is true, so a call after the screen is gone shows nothing. Going back also ends
 * the user session.
 */
package com.valvario.mobile.bud.signin;

import android.app.Activity;
import android.text.Html;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PreAuthMainActivity;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.shared.service.ServiceEnvironments;

import java.util.Date;

public abstract class BaseSignInFragment extends BaseFragment {
	
    PreAuthMainActivity preAuthMainActivity;

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a PreAuthMainActivity or this cast throws; every method that uses the
		// field needs onAttach to have run first.
		preAuthMainActivity= (PreAuthMainActivity)getActivity();
	}
	
	public void goAuthenticationComplete() {
		// Marks the activity authenticated before it registers for push.
		preAuthMainActivity.authenticated();
		preAuthMainActivity.pushRegistration();
	}
	
	@Override
	public void goBack() {
		// The base navigation runs first, then the session is ended through the user session
		// manager.
		super.goBack();
		ServiceEnvironments.getInstance().getUserSessionManager().endSession();
	}	

	public void storeEcats(String ecatsHeader, String ecatsTimestampHeader) {
		// Both values land on the activity, so they outlive this fragment when it is replaced.
		preAuthMainActivity.ecats = ecatsHeader;
		preAuthMainActivity.ecatsTimestamp = ecatsTimestampHeader;
		
	}
	
	public void storeNickname(String nickname) {
		preAuthMainActivity.nickName = nickname;
	}

	public void doPVQ(String pvq) {
		replaceFragment(PvqFragment.getNewInstance(pvq));
	}

	public void doWTM(Date authDate) {
		replaceFragment(WtmFragment.getNewInstance(authDate));
	}

	@Override
	protected void injectDependencies() {
		super.injectDependencies();
	}

	public void showNoInternetConnectivityDialog() {

		if (isUiActive()) {
			DialogFactory.createSingleButtonDialog(getParentActivity(),
					null,
					getResources().getString(R.string.no_internet_connectivity_message),
					new IButtonAction() {
						@Override
						public void performAction() {

						}
					}, getString(R.string.ok)).show();
		}
	}

	public void showUnknownErrorDialog() {

		if (isUiActive()) {
			// The message resource goes to the HTML dialog unchanged, while serverErrorDialog
			// flattens the same resource to plain text first.
			DialogFactory.createHtmlDialog(getParentActivity(),
					null,
					getResources().getString(R.string.unknown_error_message),
					new IButtonAction() {
						@Override
						public void performAction() {

						}
					},
                    null, getString(R.string.ok), null, "").show();
		}
	}

	protected void serverErrorDialog() {
		if(isUiActive()){
			// Html.fromHtml strips the markup so the single-button dialog shows plain text.
			String error = Html
					.fromHtml(getResources().getString(
							R.string.unknown_error_message)).toString();
            DialogFactory.createSingleButtonDialog(getParentActivity(), null, error, new IButtonAction() {
                @Override
                public void performAction() {

                }
            }, getString(R.string.ok)).show();
		}
	}

	protected void showTemporarySigninDialog() {
		if (isUiActive()) {

            // The dialog gets an empty action and one that opens the online banking link, with the
            // later and online banking labels.
            DialogFactory.createHtmlDialog(getParentActivity(), getString(R.string.signin_error_temporary_signin_title), getString(R.string.signin_error_temporary_signin_message), new IButtonAction() {
                @Override
                public void performAction() {

                }
            }, new IButtonAction() {
                @Override
                public void performAction() {
                    Utils.openUrl(getActivity(),getString(R.string.link_online_banking));
                }
            }, getString(R.string.later), getString(R.string.online_banking), "").show();
		}
	}

	protected void showUnauthorizedUser() {
		if (isUiActive()) {
			// Replaces the current screen rather than showing a dialog, still only while the UI is
			// active.
			replaceFragment(UnauthorizedUserFragment.getNewInstance());
		}
	}

	/**
	 * Displays generic dialog for SSL Exception.
	 */
	protected void SSLErrorDialog() {
		if (isUiActive()) {
            DialogFactory.createSingleButtonDialog(getParentActivity(), null, getResources().getString(R.string.MSG_SSL_EXCEPTION), new IButtonAction() {
                @Override
                public void performAction() {

                }
            }, getString(R.string.ok)).show();
		}
	}
}
