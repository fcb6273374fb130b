/*
 * Runs the screen where the user picks three security questions and types an answer to each. Once
 * the view exists, the UI is blocked while the question lists are fetched. When they arrive,
 * setDialogs builds one picker dialog per question row, releases the UI and starts watching all
 * six fields so that continue is enabled only when every field has text. On submit, lengths and
 * duplicates are checked in a fixed order before the setup request is sent. SetupPVQHandler then
 * either shows the done dialog or goes back on error. The backDialog flag decides whether a back
 * press first asks for confirmation.
 */
package com.valvario.mobile.bud.mobile_enrollment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.authentication.API.AuthenticationManager;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.BaseMessage;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.authentication.API.PVQQuestions.PVQQuestionsMessage;
import com.valvario.mobile.authentication.API.PVQQuestions.PVQQuestionsResponseCode;
import com.valvario.mobile.authentication.API.SetupPVQ.SetupPVQMessage;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseCompoundEdit;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.CompoundEditSpinner;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.signin.BaseSignInFragment;

import java.util.ArrayList;

@FragmentContentView(viewId = R.layout.fragment_mobile_enrolment_pvq)
public class MobileEnrolmentPvqFragment extends BaseSignInFragment {

    /**
     * This is set to true in onViewCreated. It is cleared before each goBack that follows an error
     * or a confirmed cancel, so handlesOnBackPressed returns false from then on.
     */
    private boolean backDialog;
    @Bind(R.id.pvqQuestion1)
    CompoundEditSpinner pvqQuestion1;
    @Bind(R.id.pvqQuestion2)
    CompoundEditSpinner pvqQuestion2;
    @Bind(R.id.pvqQuestion3)
    CompoundEditSpinner pvqQuestion3;
    @Bind(R.id.pvqAnswer1)
    CompoundEditInput txtAnswer1;
    @Bind(R.id.pvqAnswer2)
    CompoundEditInput txtAnswer2;
    @Bind(R.id.pvqAnswer3)
    CompoundEditInput txtAnswer3;
    @Bind(R.id.continueButton)
    SpinnerButton continueButton;
    private AuthenticationManager authService;
    /**
     * Every keystroke in any of the six fields re-runs inputEntered, which keeps the continue
     * button state current. The watcher is attached only in addListeners, after the pickers are
     * built.
     */
    public TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            inputEntered();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    public static MobileEnrolmentPvqFragment getNewInstance() {
        return new MobileEnrolmentPvqFragment();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses are intercepted with a confirmation dialog from the moment the view is
        // ready.
        backDialog = true;
        setTitle(R.string.mobile_enrolment_pvq_title);
        pvqQuestion1.setFullWidthName();
        pvqQuestion2.setFullWidthName();
        pvqQuestion3.setFullWidthName();
        pvqQuestion1.setInputLabel(getString(R.string.mobile_enrolment_pvq_custom_question));
        pvqQuestion2.setInputLabel(getString(R.string.mobile_enrolment_pvq_custom_question));
        pvqQuestion3.setInputLabel(getString(R.string.mobile_enrolment_pvq_custom_question));
        // The screen stays blocked until PVQQuestionsHandler gets a question list and setDialogs
        // calls blockUI(false).
        blockUI(true);
        // authService is available here only because injectDependencies has already assigned it.
        authService.getPvqQuestions(new PVQQuestionsHandler());
        setContentDescriptions();
    }

    /**
     * Each call first clears the error display on all six fields, including errors that inputValid
     * set on a failed submit. It then enables continue only when all six fields are non-empty. For
     * example, if three answers are typed but question 2 is still empty, the inner check fails, so
     * the button is disabled and the method returns false.
     */
    public boolean inputEntered() {
        boolean valid = true;
        txtAnswer1.setErrorVisible(false);
        txtAnswer2.setErrorVisible(false);
        txtAnswer3.setErrorVisible(false);
        pvqQuestion1.setErrorVisible(false);
        pvqQuestion2.setErrorVisible(false);
        pvqQuestion3.setErrorVisible(false);
        // Answers are tested before questions, but both failing branches have the same effect, so
        // the order does not change the result.
        if (txtAnswer1.getInputText().length() > 0 && txtAnswer2.getInputText().length() > 0 && txtAnswer3.getInputText().length() > 0) {
            if (pvqQuestion1.getInputText().length() > 0 && pvqQuestion2.getInputText().length() > 0 && pvqQuestion3.getInputText().length() > 0) {
                continueButton.setEnabled(true);
            } else {
                continueButton.setEnabled(false);
                valid = false;
            }
        } else {
            continueButton.setEnabled(false);
            valid = false;
        }
        return valid;
    }

    /**
     * These checks run in order and stop at the first failure, so at most one error message is
     * shown per submit. The order is: each answer must be 4 to 20 characters, each question 4 to
     * 60, then no two answers and no two questions may match. For example, answers "Rex" and "rex"
     * pass the length check. They then fail the answer 1 and answer 2 pair because the comparison
     * ignores case, and the duplicate error appears on txtAnswer2.
     */
    private boolean inputValid() {
        return !(!validateLength(txtAnswer1, 4, 20, getString(R.string.mobile_enrolment_pvq_error_answer_too_short), getString(R.string.mobile_enrolment_pvq_error_answer_too_long))) && !(!validateLength(txtAnswer2, 4, 20, getString(R.string.mobile_enrolment_pvq_error_answer_too_short), getString(R.string.mobile_enrolment_pvq_error_answer_too_long))) && !(!validateLength(txtAnswer3, 4, 20, getString(R.string.mobile_enrolment_pvq_error_answer_too_short), getString(R.string.mobile_enrolment_pvq_error_answer_too_long))) && !(!validateLength(pvqQuestion1, 4, 60, getString(R.string.mobile_enrolment_pvq_error_question_too_short), getString(R.string.mobile_enrolment_pvq_error_question_too_long))) && !(!validateLength(pvqQuestion2, 4, 60, getString(R.string.mobile_enrolment_pvq_error_question_too_short), getString(R.string.mobile_enrolment_pvq_error_question_too_long))) && !(!validateLength(pvqQuestion3, 4, 60, getString(R.string.mobile_enrolment_pvq_error_question_too_short), getString(R.string.mobile_enrolment_pvq_error_question_too_long))) && !(!validateDuplicated(txtAnswer1, txtAnswer2, getString(R.string.mobile_enrolment_pvq_error_answer_duplicated), false)) && !(!validateDuplicated(txtAnswer1, txtAnswer3, getString(R.string.mobile_enrolment_pvq_error_answer_duplicated), false)) && !(!validateDuplicated(txtAnswer2, txtAnswer3, getString(R.string.mobile_enrolment_pvq_error_answer_duplicated), false)) && !(!validateDuplicated(pvqQuestion1, pvqQuestion2, getString(R.string.mobile_enrolment_pvq_error_question_duplicated), false)) && !(!validateDuplicated(pvqQuestion1, pvqQuestion3, getString(R.string.mobile_enrolment_pvq_error_question_duplicated), false)) && validateDuplicated(pvqQuestion2, pvqQuestion3, getString(R.string.mobile_enrolment_pvq_error_question_duplicated), false);
    }

    /**
     * Both bounds are inclusive: a length of 4 or 20 passes for an answer, while 3 gets
     * messageShort and 21 gets messageLong.
     */
    private boolean validateLength(BaseCompoundEdit showView, int minLen, int maxLen, String messageShort, String messageLong) {
        boolean valid = false;
        if (showView.getInputText().toString().length() < minLen) {
            showView.setErrorText(messageShort);
        } else if (showView.getInputText().toString().length() > maxLen) {
            showView.setErrorText(messageLong);
        } else {
            valid = true;
        }
        return valid;
    }

    // Shows the error on examineView when both texts match; case is ignored unless isSameCase is set.
    private boolean validateDuplicated(BaseCompoundEdit showView, BaseCompoundEdit examineView, String message, boolean isSameCase) {
        boolean valid = false;
        if (isSameCase) {
            if (showView.getInputText().toString().equals(examineView.getInputText().toString())) {
                examineView.setErrorText(message);
            } else {
                valid = true;
            }
        } else if (showView.getInputText().toString().equalsIgnoreCase(examineView.getInputText().toString())) {
            examineView.setErrorText(message);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Returning true tells the caller the back press was handled here, because the confirmation
     * dialog is shown instead. Choosing yes clears backDialog and goes back, and choosing no has
     * no action, so the screen stays.
     */
    @Override
    public boolean handlesOnBackPressed() {
        boolean back;
        if (!backDialog) {
            back = false;
        } else {
            DialogFactory.createHtmlDialog(getContext(),
                    null,
                    getString(R.string.mobile_enrolment_pvq_cancel_dialog_content),
                    new IButtonAction() {
                        @Override
                        public final void performAction() {
                            backDialog = false;
                            goBack();
                        }
                    }, null, getString(R.string.dialog_yes), getString(R.string.dialog_no), "").show();
            back = true;
        }
        return back;
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        // submit and onViewCreated both use authService, so this assignment must happen before
        // either runs.
        authService = serviceFactory.getAuthenticationManager();
    }

    @OnClick(R.id.continueButton)
    void submit() {
        // The button's current text is copied into its content description, so accessibility
        // services read the same label that is on screen.
        continueButton.setContentDescription(continueButton.getButtonText());
        hideSoftKeyboard(getActivity());
        // When validation passes, the continue button is blocked until SetupPVQHandler calls
        // blockUI(false, continueButton).
        if (inputValid()) {
            blockUI(true, continueButton);
            authService.setupPvq(pvqQuestion1.getInputText(), txtAnswer1.getInputText(), pvqQuestion2.getInputText(), txtAnswer2.getInputText(), pvqQuestion3.getInputText(), txtAnswer3.getInputText(), new SetupPVQHandler());
        } else {
            // After a failed check the button stays disabled until the user edits a field. The
            // watcher then calls inputEntered, which clears the error shown and re-enables the
            // button if all six fields have text.
            continueButton.setEnabled(false);
        }
    }

    @OnClick(R.id.cancelButton)
    void cancel() {
        goBack();
    }

    /**
     * This runs only from setDialogs, so no watcher fires before the question lists have loaded.
     */
    private void addListeners() {
        pvqQuestion1.addTextWatcher(inputWatcher);
        pvqQuestion2.addTextWatcher(inputWatcher);
        pvqQuestion3.addTextWatcher(inputWatcher);
        txtAnswer1.addTextWatcher(inputWatcher);
        txtAnswer2.addTextWatcher(inputWatcher);
        txtAnswer3.addTextWatcher(inputWatcher);
    }

    private void setContentDescriptions() {
        txtAnswer1.setContentDescription(getString(R.string.mobile_enrolment_pvq_answer_1));
        txtAnswer2.setContentDescription(getString(R.string.mobile_enrolment_pvq_answer_2));
        txtAnswer3.setContentDescription(getString(R.string.mobile_enrolment_pvq_answer_3));
        pvqQuestion1.setContentDescription(getString(R.string.mobile_enrolment_pvq_question_1));
        pvqQuestion2.setContentDescription(getString(R.string.mobile_enrolment_pvq_question_2));
        pvqQuestion3.setContentDescription(getString(R.string.mobile_enrolment_pvq_question_3));
        pvqQuestion1.setInputDescription((CharSequence) getString(R.string.mobile_enrolment_pvq_custom_question_1));
        pvqQuestion2.setInputDescription((CharSequence) getString(R.string.mobile_enrolment_pvq_custom_question_2));
        pvqQuestion3.setInputDescription((CharSequence) getString(R.string.mobile_enrolment_pvq_custom_question_3));
    }

    /**
     * Each question row gets its own picker, built from its own list. That instance is kept and
     * shown again on every tap of the row, so its last selection carries over between openings.
     */
    private void setDialogs(ArrayList<String> q1, ArrayList<String> q2, ArrayList<String> q3) {
        final FragmentManager fm = getFragmentManager();
        final QuestionPickerListDialog questionPicker1 = QuestionPickerListDialog.getNewInstance(q1);
        questionPicker1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // When the custom option is chosen, the free-text input for that row is shown;
                // when a listed question is chosen, the input is hidden.
                if (questionPicker1.isCustomQuestion()) {
                    pvqQuestion1.setInputVisible(true);
                } else {
                    pvqQuestion1.setInputVisible(false);
                }
                String question = questionPicker1.getSelectedQuestion();
                // selectedQuestion is null when the picker closes before anything has been chosen.
                // In that case the row keeps its current text.
                if (question != null) {
                    pvqQuestion1.setNameAndDescription(question, null);
                }
            }
        });
        pvqQuestion1.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionPicker1.show(fm, "QuestionPickerListDialog");
            }
        });

        final QuestionPickerListDialog questionPicker2 = QuestionPickerListDialog.getNewInstance(q2);
        questionPicker2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (questionPicker2.isCustomQuestion()) {
                    pvqQuestion2.setInputVisible(true);
                } else {
                    pvqQuestion2.setInputVisible(false);
                }
                String question = questionPicker2.getSelectedQuestion();
                if (question != null) {
                    pvqQuestion2.setNameAndDescription(question, null);
                }
            }
        });
        pvqQuestion2.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionPicker2.show(fm, "QuestionPickerListDialog");
            }
        });

        final QuestionPickerListDialog questionPicker3 = QuestionPickerListDialog.getNewInstance(q3);
        questionPicker3.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (questionPicker3.isCustomQuestion()) {
                    pvqQuestion3.setInputVisible(true);
                } else {
                    pvqQuestion3.setInputVisible(false);
                }
                String question = questionPicker3.getSelectedQuestion();
                if (question != null) {
                    pvqQuestion3.setNameAndDescription(question, null);
                }
            }
        });
        pvqQuestion3.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionPicker3.show(fm, "QuestionPickerListDialog");
            }
        });
        // The pickers are wired before the UI is released, so any row the user can tap already
        // opens its dialog.
        blockUI(false);
        addListeners();
        // This sets the starting state of the continue button from the current field contents as
        // soon as the watchers are attached.
        inputEntered();
    }

    /**
     * It handles the response to the setupPvq call made in submit().
     */
    class SetupPVQHandler implements AuthenticationResponseHandler {

        @Override
        public final void onResponse(Object response) {
            // The response is cast to SetupPVQMessage, so any other response type throws
            // ClassCastException here.
            BaseMessage message = (SetupPVQMessage) response;
            blockUI(false, continueButton);
            // The continue button is released before the branch, so it is unblocked whatever
            // nextAction is. For values other than AuthenticationComplete and Error, nothing else
            // happens.
            if (message.nextAction == NextAction.AuthenticationComplete) {
                DialogFactory.createSingleButtonDialog(getContext(),
                        getString(R.string.mobile_enrolment_pvq_done_dialog_title),
                        getString(R.string.mobile_enrolment_pvq_done_dialog_content),
                        new IButtonAction() {
                            @Override
                            public final void performAction() {
                                goAuthenticationComplete();
                            }
                        }, getString(R.string.mobile_enrolment_pvq_done_dialog_button)).show();
            } else if (message.nextAction == NextAction.Error) {
                showUnknownErrorDialog();
                // backDialog is cleared before goBack, so the error exit is not met by the cancel
                // confirmation dialog.
                backDialog = false;
                goBack();
            }
        }
    }

    /**
     * It handles the question-list response requested in onViewCreated. The UI stays blocked until
     * this handler either builds the pickers or leaves the screen.
     */
    private class PVQQuestionsHandler implements AuthenticationResponseHandler {

        @Override
        public final void onResponse(Object response) {
            PVQQuestionsMessage message = (PVQQuestionsMessage) response;
            if (message.nextAction == NextAction.GoToPVQSetup) {
                // message.questions, message.answers and message.questionIds become the lists for
                // pickers 1, 2 and 3 in that order.
                setDialogs(message.questions, message.answers, message.questionIds);
            } else if (message.nextAction == NextAction.Error) {
                // All three error branches clear backDialog and go back. They differ only in the
                // dialog shown: the no-connectivity dialog for NO_INTERNET_CONNECTIVITY, and the
                // unknown-error dialog otherwise.
                if (message.responseCode == PVQQuestionsResponseCode.NO_INTERNET_CONNECTIVITY) {
                    showNoInternetConnectivityDialog();
                    backDialog = false;
                    goBack();
                } else if (message.responseCode == PVQQuestionsResponseCode.UNEXPECTED_ERROR) {
                    showUnknownErrorDialog();
                    backDialog = false;
                    goBack();
                } else {
                    showUnknownErrorDialog();
                    backDialog = false;
                    goBack();
                }
            }
        }
    }
}
