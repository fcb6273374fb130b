/*
 * Shows a security question and collects an answer, enabling Continue only once the answer has at
 * least three characters, then sends the answer with the stored iemt to
 * AuthenticateEMTRecipientService. The completion handler picks the next screen: on success it
 * moves to ReceiveEmtDepositFragment with iemt, amount and sender; two status codes put an inline
 * error under the input; one status code makes ReceiveEmtErrorFragment the top-level fragment;
 * other statuses and service errors go to the inherited handler. The four @InstanceState fields
 * carry all data from the factory to the UI and the callbacks.
 */
package com.valvario.mobile.bud.movemoney.receiveemt;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.service.AuthenticateEMTRecipient.AuthenticateEMTRecipientMessage;
import com.valvario.mobile.webservices.service.AuthenticateEMTRecipient.AuthenticateEMTRecipientService;

@FragmentContentView(viewId = R.layout.fragment_receive_emt_q_and_a)
public class ReceiveEmtQAndAFragment extends BaseFragment {


    @Bind(R.id.security_question)
    TextView securityQuestionView;

    @Bind(R.id.input_answer)
    CompoundEditInput inputAnswer;

    @Bind(R.id.continueButton)
    SpinnerButton continueButton;

    @Bind(R.id.cancelButton)
    Button cancelButton;

    @InstanceState
    private String iemt;
    @InstanceState
    private String securityQuestion;
    @InstanceState
    private DollarAmount fieldAmount;
    @InstanceState
    private String fieldFrom;

    /**
     * Fields are set directly rather than through arguments and kept as instance state, so they are
     * restored if the system recreates the fragment; callers must always go through this factory.
     */
    public static ReceiveEmtQAndAFragment getNewInstance(String iemt, String securityQuestion, DollarAmount amount, String fieldFrom) {
        ReceiveEmtQAndAFragment f = new ReceiveEmtQAndAFragment();
        f.iemt = iemt;
        f.securityQuestion = securityQuestion;
        f.fieldAmount = amount;
        f.fieldFrom = fieldFrom;

        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Set Title
        this.setTitle(getString(R.string.receiveemt_title_qanda));
        // The nav icon is hidden and the drawer locked, so while answering the user leaves only
        // through Cancel or back.
        hideToolbarNavIcon();
        this.getParentActivity().setNavDrawerLocked(true);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does exactly what the back key does, so whatever the activity handles on
                // back applies here too.
                getParentActivity().onBackPressed();
            }
        });

        securityQuestionView.setText(securityQuestion);
        // Starts disabled; the doValidation call below recomputes the state from whatever text the
        // input already holds.
        continueButton.setEnabled(false);

        // Add a text change listener
        inputAnswer.addTextWatcher(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the error left by a failed authentication before revalidating.
                inputAnswer.setErrorVisible(false);
                doValidation();

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        doValidation();

        inputAnswer.setEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter or Done submits only when validation passes. With too short an answer,
                // Done still returns true so the default Done action does not run, while a bare
                // Enter returns false and is left to default handling.
                if ((((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE)) && doValidation()) {
                    submit();
                    return true;
                }
                return actionId == EditorInfo.IME_ACTION_DONE;
            }
        });

    }

    /**
     * Counts raw characters, spaces included: "ab" returns false and disables Continue, "abc"
     * returns true and enables it. Because it sets the button as a side effect, calling it is how
     * every path keeps Continue in step with the text.
     */
    private boolean doValidation() {
        boolean validation = true;
        // Security Question Control
        if (inputAnswer.getInputText().toString().length() >= 3) {
            continueButton.setEnabled(true);

        } else {
            continueButton.setEnabled(false);
            validation = false;

        }

        return validation;
    }

    /**
     * Each of the three callbacks in submit calls finishLoading, so the UI is unblocked on every
     * outcome.
     */
    void startLoading() {
        blockUI(true, continueButton);
    }

    void finishLoading() {
        blockUI(false, continueButton);
    }

    /**
     * Sends the answer to the security question for authentication
     */
    void submit() {

        hideSoftKeyboard(getActivity());

        // The answer is read before the input is emptied, so the request still carries it.
        String responseToQuestion = inputAnswer.getInputText().toString();
        inputAnswer.setText("");
        inputAnswer.clearFocus();
        startLoading();

        AuthenticateEMTRecipientService authenticateEMTRecipientService = new AuthenticateEMTRecipientService(getActivity());

        // The handler is built with this fragment, and its overrides run when the request
        // completes, while the UI is still blocked by startLoading.
        authenticateEMTRecipientService.runAsync(iemt, responseToQuestion,  new ServiceCompletionHandlerImpl(this) {

            @Override
            public final void showMobilizerError(BaseMessage message) {
                // The cast expects the service to deliver an AuthenticateEMTRecipientMessage; any
                // other type would throw ClassCastException.
                AuthenticateEMTRecipientMessage message1 = (AuthenticateEMTRecipientMessage) message;

                finishLoading();


                // These two statuses keep the user on this screen: doValidation re-runs on the
                // input that submit emptied, which disables Continue, and the status's message is
                // shown under the input.
                if (message1.getStatusCode().equals("220100") || message1.getStatusCode().equals("220101")){
                    doValidation();
                    String errorMessage = ReceiveEmtQAndAFragment.this.getString(StatusCodes.getErrorMessageIdFromString(message1.getStatusCode()));
                    inputAnswer.setErrorText(errorMessage);
                } else if (message1.getStatusCode().equals("220320")){
                    // This status ends the flow here: the header and message looked up through
                    // StatusCodes go to an error screen set as the top-level fragment.
                    String headerMessage = ReceiveEmtQAndAFragment.this.getString(StatusCodes.getHeaderMessageId(message1.getStatusCode()));
                    String errorMessage = ReceiveEmtQAndAFragment.this.getString(StatusCodes.getErrorMessageIdFromString(message1.getStatusCode()));
                    ReceiveEmtErrorFragment fragment = ReceiveEmtErrorFragment.getNewInstance(headerMessage, errorMessage);
                    getParentActivity().setTopLevelFragment(fragment);
                } else {
                    // Any other status falls back to the shared handler, which is expected to
                    // route true success to handleSuccess.
                    super.showMobilizerError(message1);
                }

            }

            @Override
            public final void showServiceError(ServiceError serviceError) {
                // The base handling runs before the UI is unblocked.
                super.showServiceError(serviceError);
                finishLoading();
            }

            @Override
            public final void handleSuccess(BaseMessage message) {
                finishLoading();
                ReceiveEmtDepositFragment fragment = ReceiveEmtDepositFragment.getNewInstance(iemt, fieldAmount, fieldFrom);
                replaceFragment(fragment, false);
            }
        });
    }
}
