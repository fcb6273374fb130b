/*
 * Shows a personal verification question, collects the answer and sends it to the authentication
 * manager, then routes the reply to the next sign-in step. The question is passed in the arguments
 * bundle under "question", written by getNewInstance and read back in onViewCreated. Typing and
 * the keyboard's enter or done action both go through isValidInput, which enables the sign-in
 * button only for answers of at least four characters. signin blocks the UI and calls requestPvq
 * with a PVQHandler, which either moves on to the next screen or clears the field and reports the
 * error.
 */
package com.valvario.mobile.bud.signin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.authentication.API.AuthenticationManager;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.authentication.API.PVQ.PVQMessage;
import com.valvario.mobile.authentication.API.PVQ.PVQResponseCode;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;

@FragmentContentView(viewId = R.layout.fragment_signin_pvq)
public class PvqFragment extends BaseSignInFragment {

    // Service for performing user validation.
    private AuthenticationManager authService;

    @Bind(R.id.txtAnswer)
    CompoundEditInput txtAnswer;
	@Bind(R.id.txtQuestion)
	TextView txtQuestion;
	@Bind(R.id.btnSignIn)
	SpinnerButton btnSignIn;

	/**
	 * Set directly by getNewInstance, but onViewCreated overwrites it from the arguments, so the
	 * question still shows when the framework recreates the fragment from its arguments alone.
	 */
	String pvqQuestion;

	/**
     * Builds a new fragment.
     * @return a new fragment
     */
    public static PvqFragment getNewInstance(String pvqQuestion) {
        PvqFragment fragment = new PvqFragment();
		fragment.pvqQuestion = pvqQuestion;

		Bundle arguments = new Bundle();
		// The key must match the one read in onViewCreated.
		arguments.putString("question", pvqQuestion);
		fragment.setArguments(arguments);

        return fragment;
    }

    @OnClick(R.id.btnCancel)
    void cancel() {
        goBack();
    }

	/**
	 * Returns whether the answer is valid and, as a side effect, keeps the sign-in button's
	 * enabled state in step with it: "abc" disables the button, "abcd" enables it.
	 */
	private Boolean isValidInput() {
		boolean validResult = true;

		if (!validate(txtAnswer.getInputText().toString())) {
			validResult = false;
			btnSignIn.setEnabled(false);
		} else {
			btnSignIn.setEnabled(true);
		}

		return validResult;
	}

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

		Bundle bundle = this.getArguments();
		// Relies on the arguments bundle set by getNewInstance.
		pvqQuestion = bundle.getString("question");
		txtQuestion.setText(pvqQuestion);

		getParentActivity().setTitle(getString(R.string.signin_pvq_personal_verification_question));

		hideToolbarNavIcon();

		// Runs once before any typing so that an empty answer leaves the sign-in button disabled
		// from the start.
		isValidInput();

		final TextWatcher textChangeListener = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// leaving blank
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isValidInput();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// leaving blank
			}
		};

		txtAnswer.addTextWatcher(textChangeListener);

		final TextView.OnEditorActionListener loginListener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean handled = true;

				// Signs in on an Enter key-down or on the IME Done action, and only when the
				// answer is valid. Done with an invalid answer still returns true, so the action
				// is consumed without signing in; Enter key-up and other actions return false so
				// default handling goes on.
				if (((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) && isValidInput()) {
					signin();
				} else if (actionId != EditorInfo.IME_ACTION_DONE) {
					handled = false;
				}

				return handled;
			}
		};

		txtAnswer.setEditorActionListener(loginListener);

    }

	@Override
	public void onPause() {
		super.onPause();
		// Pausing switches the window to resize for the keyboard, while onResume uses pan mode as
		// long as this fragment is shown; both keep the keyboard visible.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	// Validate the input.
	private boolean validate(String input) {
		// The null check must come first because isEmpty and length would fail on null. The length
		// check alone rejects "" and "abc"; "abcd" passes.
		if (input == null || input.isEmpty() || input.length() < 4) {
			return false;
		}

		return true;
	}

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        // signin uses authService, so this has to run before the sign-in button can be used.
        authService = serviceFactory.getAuthenticationManager();
    }

    @OnClick(R.id.btnSignIn)
    void signin() {

        String input = txtAnswer.getInputText();

        // Undone by blockUI(false, btnSignIn) in the handler's GoToWTM and Error branches; the
        // AuthenticationComplete branch goes on to the next screen without undoing it.
        blockUI(true, btnSignIn);

		btnSignIn.setContentDescription(btnSignIn.getButtonText());

		authService.requestPvq(input, new PVQHandler());

		hideSoftKeyboard(getActivity());

	}


	@Override
	public boolean isToolbarIconHidden() {
		return true;
	}
	
	/**
	 * Casts every response to PVQMessage and branches on nextAction; a nextAction other than
	 * GoToWTM, Error or AuthenticationComplete changes nothing. AuthenticationComplete stores the
	 * answer data and goes to the completion screen.
	 */
	class PVQHandler implements AuthenticationResponseHandler {

        @Override
        public final void onResponse(Object response) {
            PVQMessage authResult = (PVQMessage)response;

            if (authResult.nextAction == NextAction.GoToWTM) {
                blockUI(false, btnSignIn);
                // The date from the reply goes to doWTM before the answer and status are stored.
                doWTM(authResult.date);
                storeEcats(authResult.pvqAnswer, authResult.pvqStatus);
            } else if (authResult.nextAction == NextAction.Error) {
                // Clearing the answer and rerunning isValidInput disables the sign-in button
                // again, because an empty answer fails validation.
                txtAnswer.setText(null);
                blockUI(false, btnSignIn);
                isValidInput();
                // ANSWER_INCORRECT, NO_MATCH_ALTERNATE and ANSWER_IS_TOO_LONG show an inline error
                // and keep the user here. The connectivity, unknown-error and temporary-sign-in
                // cases show a dialog and go back. LOCKED shows the unauthorized-user screen
                // without going back, and any code not listed is handled like UNKNOWN_ERROR.
                if (authResult.responseCode == PVQResponseCode.ANSWER_INCORRECT) {
					// set the error on the control
					txtAnswer.setErrorText(getString(R.string.signin_invalid_answer));
                } else if( authResult.responseCode == PVQResponseCode.NO_INTERNET_CONNECTIVITY ) {
                    showNoInternetConnectivityDialog();
                    goBack();
                } else if( authResult.responseCode == PVQResponseCode.UNKNOWN_ERROR ) {
                    showUnknownErrorDialog();
                    goBack();
                } else if (authResult.responseCode == PVQResponseCode.STATE_IS_INVALID) {
                    // The dialog's OK action calls cancel, which goes back once the user has
                    // acknowledged the message.
                    DialogFactory.createSingleButtonDialog(getParentActivity(), null,
                            getString(R.string.MSG_PVQ_INVALID_STATE), new IButtonAction() {
                                @Override
                                public void performAction() {
                                    PvqFragment.this.cancel();
                                }
                            }, getString(R.string.ok)).show();
                } else if (authResult.responseCode == PVQResponseCode.LOCKED) {
                    showUnauthorizedUser();
                }
				else if (authResult.responseCode == PVQResponseCode.NO_MATCH_ALTERNATE) {
					// set the error on the control
					txtAnswer.setErrorText(getString(R.string.signin_invalid_answer));
				} else if (authResult.responseCode == PVQResponseCode.ANSWER_IS_TOO_LONG) {
					// set the error on the control
					txtAnswer.setErrorText(getString(R.string.signin_invalid_answer));
				} else if (authResult.responseCode == PVQResponseCode.IS_REQUIRED) {
					showTemporarySigninDialog();
					goBack();
				} else {
                    showUnknownErrorDialog();
                    goBack();
				}
			}
			else  if (authResult.nextAction == NextAction.AuthenticationComplete) {
				// store PVQ based ECATS
				storeEcats(authResult.pvqAnswer, authResult.pvqStatus);

				//show next screen
				goAuthenticationComplete();
			}
		}
	}
}
