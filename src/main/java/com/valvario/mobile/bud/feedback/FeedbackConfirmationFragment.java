/*
 * Shows the outcome of a feedback submission. onViewCreated reads the result code that
 * FeedbackFragment puts in the arguments under RESULT_CODE and shows one of two states: a success
 * message with the try-again button hidden, or a failure message with it shown. The outcome is
 * kept in isSuccesseed. The hardware back key, the toolbar home item, the back-icon toolbar toggle
 * and the try-again button all go through goBack. goBack returns home after success and to the
 * previous screen after failure, while the go-home button always goes home.
 */
package com.valvario.mobile.bud.feedback;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.controls.AnimatedHeader;

@FragmentContentView(viewId = R.layout.feedback_confirmation_fragment)
public class FeedbackConfirmationFragment extends BaseFragment {
    @Bind(R.id.animated_header) protected AnimatedHeader animatedHeader;
    @Bind(R.id.try_again_btn) protected Button tryAgainBtn;
    private boolean isSuccesseed;


    public static FeedbackConfirmationFragment getNewInstance() {
        FeedbackConfirmationFragment fragment = new FeedbackConfirmationFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.feedback));

        // Only code 0 (SUCCESS_RESULT_CODE) counts as success. Any other value takes the failure
        // branch, for example -1 after a failed request. getNewInstance sets no arguments, so the
        // caller must supply them before the view is created.
        if (getArguments().getInt(FeedbackFragment.RESULT_CODE) == FeedbackFragment.SUCCESS_RESULT_CODE) {
            animatedHeader.setMessage(getString(R.string.feedback_your_feedback_has_been_sent));
            animatedHeader.showSuccess();
            isSuccesseed = true;
            tryAgainBtn.setVisibility(View.GONE);
        }
        else {
            // In the failure branch the header's message text size is set to 17 before the failure
            // message is set.
            animatedHeader.messageView.setTextSize(17);
            animatedHeader.setMessage(getString(R.string.feedback_we_are_experiencing_difficulty_sending_your_feedback));
            animatedHeader.showFailure();
            isSuccesseed = false;
            tryAgainBtn.setVisibility(View.VISIBLE);
        }

        // Hardware back button pressed
        view.setFocusableInTouchMode(true);
        // The root view must hold focus for its OnKeyListener to receive key events. That is why
        // it is made focusable in touch mode and then asked for focus.
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN runs goBack once per press. The matching ACTION_UP
                // and every other key fall through and return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        goBack();
                        return true;  // consume event
                    }
                }
                return false;
            }
        });
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // goBack runs for the home item, but the return value still comes from super, so this
        // method does not itself report the item as handled.
        if(item.getItemId() == android.R.id.home) { goBack(); }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refresh()
    {
        super.refresh();
    }

    @OnClick(R.id.go_home_button)
    protected void goHomeButtonClicked() {
        getParentActivity().goHome();
    }

    @OnClick(R.id.try_again_btn)
    protected void tryAgainClicked() {
        goBack();
    }

    @Override
    protected void handleToolbarToggleClick() {
        if (toolbar != null) {
            // The tag is compared by identity, so only the BACK_ICON_TAG object itself selects
            // goBack. Any other tag falls back to the base toggle handling, and with no toolbar
            // nothing happens.
            if(toolbar.getTag(R.string.toolbar_state_tag) == BACK_ICON_TAG){
                goBack();
            } else {
                super.handleToolbarToggleClick();
            }
        }
    }

    @Override
    public void goBack()
    {
        // If the action is successful, go to home before Feedback and Confirm.
        // Otherwise go to previous page (Feedback page)
        if (isSuccesseed) {
            getParentActivity().goHome();
        }
        else {
            getParentActivity().onBackPressed();
        }
    }
}
