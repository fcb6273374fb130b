/*
 * Drives the settings screen: it reads an optional fingerprint flag from its arguments and hides
 * the profile row for business sessions. On each resume it shows the fingerprint row with an on or
 * off label, but only when the wrapper reports fingerprint available and a client id is known. Row
 * clicks swap in the matching sub-screen, or show a dialog when the client is a business client or
 * the device has no screen lock. The wrapper comes from the service locator in injectDependencies
 * and the state machine is fetched in onResume, so the fingerprint click handler depends on a
 * resume having taken that branch.
 */
package com.valvario.mobile.bud.quickview;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PostAuthMainActivity;
import com.valvario.mobile.bud.activities.PreAuthMainActivity;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.fingerprint.FingerprintFragment;
import com.valvario.mobile.bud.fingerprint.FingerprintSignInFragment;
import com.valvario.mobile.bud.fingerprint.FingerprintStateMachine;
import com.valvario.mobile.bud.fingerprint.FingerprintWrapper;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.ServiceLocator;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.AlertSettingsListFragment;
import com.valvario.mobile.bud.profile.MyProfileSetting;
import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;
import com.valvario.mobile.shared.session.ClientType;
import com.valvario.mobile.shared.session.UserSessionInformation;

@FragmentContentView(viewId = R.layout.setting_details)
public class SettingFragment extends BaseFragment {
		
	private boolean isFingerprintRegistered = false;
	private boolean goToFingerprintSettings = false;
	@Bind(R.id.rlFingerprint) 
	RelativeLayout rlFingerprint;
	@Bind(R.id.fingerprint_status) 
	TextView txtFingerprintStatus;
	@Bind(R.id.scrollViewSettings) 
	ScrollView scrollViewSettings;
	@Bind(R.id.myprofile_layout) View myProfileLayout;
	/**
	 * Set only in onResume inside the fingerprint branch; fingerprintSetting reads it for
	 * non-business clients.
	 */
	private FingerprintStateMachine stateMachine;
	/**
	 * Assigned from the service locator in injectDependencies; onResume calls it directly, so
	 * injection must have run first.
	 */
	private FingerprintWrapper wrapper;

	public static SettingFragment getNewInstance() {
		return new SettingFragment();
	}

	/**
	 * The flag goes in under the key that onViewCreated reads back, so the two strings must stay
	 * equal; without arguments the flag stays false.
	 */
	public static SettingFragment getNewInstance(boolean goToFingerprint) {
		SettingFragment fragment = new SettingFragment();
		Bundle args = new Bundle();
		args.putBoolean("goToFingerprintSettings",goToFingerprint);
		fragment.setArguments(args);

		return fragment;
	}
    	
	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		// call the super method to use this implementation as a base
		super.onViewCreated(view, savedInstanceState);
		setTitle(getString(R.string.setting_title));

		Bundle args = getArguments();
		if (args != null && args.size() > 0 && args.containsKey("goToFingerprintSettings")){
				goToFingerprintSettings = args.getBoolean("goToFingerprintSettings");
		}

		// Business clients get no profile settings entry
		if (null != UserSessionInformation.getInstance()
				&& UserSessionInformation.getInstance().getClientType() == ClientType.Business) {
			myProfileLayout.setVisibility(View.GONE);
		}
	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Both conditions must hold: fingerprint availability as the wrapper reports it, and a
		// client id held by the credential token manager.
		if(wrapper.isFingerprintAvailable() && DefaultCredentialTokenManager.getInstance().clientId != null){
			rlFingerprint.setVisibility(View.VISIBLE);
			// Fetched on every resume with the current token, so the label reflects that token's
			// state.
			stateMachine = FingerprintStateMachine.getInstance(Utils.getToken());
			FingerprintWrapper.FingerprintRegistrationCallbackEnum isFpRegisteredEnum = 
				wrapper.checkFingerprintRegistration(Utils.getToken());
			if(isFpRegisteredEnum == FingerprintWrapper.FingerprintRegistrationCallbackEnum.SUCCESS){
				// Checked text when the current state is Register, unchecked text for any other
				// state.
				txtFingerprintStatus.setText(stateMachine.currentState == FingerprintStateMachine.States.Register
						? getString(R.string.switchLabelChecked)
						: getString(R.string.switchLabelUnchecked));

			} else {
				txtFingerprintStatus.setText(stateMachine.currentState == FingerprintStateMachine.States.Register
						? getString(R.string.switchLabelChecked)
						: getString(R.string.switchLabelUnchecked));
			}
		}
	}

	@Override
	protected void injectDependencies() {
		super.injectDependencies();
		wrapper = ServiceLocator.getInstance().get(FingerprintWrapper.class);
	}
	
		
	@OnClick(R.id.settings_detail_layout)
	void quickBalance() {
		if(!Utils.isDeviceSecure(getActivity())){ // Check to see if the device has an AF turned on
			// Show dialog to let them turn the AF on
			DialogFactory.createHtmlDialog(getActivity(), getString(R.string.qb_af_passcode_title),
					getString(R.string.qb_af_passcode_msg), null, new IButtonAction() {
						@Override
						public void performAction() {
							// Opens the system screen for setting a new device password or lock,
							// after which a later tap can pass the check.
							Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
							startActivity(intent);
						}
					}, getString(R.string.mdc_error_dismiss_button), getString(R.string.qb_af_turned_off_action),
					"").show();
		} else {
			// Business is read here from the static client type on PreAuthMainActivity, not from
			// the session object used in onViewCreated; the dialog's action signs out through the
			// parent, which must be a PostAuthMainActivity for the cast.
			if(PreAuthMainActivity.clientType == ClientType.Business){
				DialogFactory.createHtmlDialog(getActivity(), "", getString(R.string.qb_af_business_login_msg), null, new IButtonAction() {
					@Override
					public void performAction() {
						((PostAuthMainActivity) getParentActivity()).doSignOut();
					}
				}, getString(R.string.mdc_error_dismiss_button), getString(R.string.qb_switch_accounts), "").show();
			} else {
				// Other clients on a secured device get the QBSetUpFragment screen.
				replaceFragment(QBSetUpFragment.getNewInstance());
			}
		}
	}

	@OnClick(R.id.myprofile_layout)
	void profileSetting() {
		// Add the My Profile fragment to the stack
		replaceFragment(MyProfileSetting.getNewInstance());
	}
	
	@OnClick(R.id.rlFingerprint)
	void fingerprintSetting(){
		// Business clients only get a dismissable notice whose button action is empty.
		if(PreAuthMainActivity.clientType == ClientType.Business){
			DialogFactory.createDismissableDialog(getActivity(), "",
					getString(R.string.setting_fingerprint_business_error),
					new IButtonAction() {
						@Override
						public void performAction() {
							
						}
					}, getString(R.string.ok), false).show();
		} else {
			// Register state opens FingerprintFragment; any other state opens the fingerprint
			// sign-in screen instead.
			if(stateMachine.currentState == FingerprintStateMachine.States.Register){
				replaceFragment(FingerprintFragment.getNewInstance());
			} else {
				replaceFragment(FingerprintSignInFragment.getNewInstance());
			}
		}
	}

	@OnClick(R.id.rlAlertDetails)
	void onAlertDetailsClick() {
		replaceFragment(AlertSettingsListFragment.newInstance());
	}
}
