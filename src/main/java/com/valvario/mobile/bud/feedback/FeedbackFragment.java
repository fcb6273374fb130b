/*
 * Collects a rating and an optional note, posts them on a background thread, and hands the result
 * to FeedbackConfirmationFragment. The submit button stays disabled until the rating bar reports a
 * rating. A click hides the keyboard, then starts SendFeedbackTask if the activity reports a
 * connection, and otherwise shows a no-network dialog. The task sends a form-encoded POST, stores
 * the reply's result_code in resultCode and sets isEmailSent. onPostExecute then replaces this
 * fragment with the confirmation screen unless the task was cancelled. onPause cancels the task,
 * and onResume uses the two state fields to open the confirmation screen for a successful send
 * whose navigation was skipped.
 */
package com.valvario.mobile.bud.feedback;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseActivity;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.common.controls.AccessibilityRatingBar;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.Application;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

@FragmentContentView(viewId = R.layout.feedback_fragment)
public class FeedbackFragment extends BaseFragment {
    /**
     * Written by postFeedback on the task's thread and read in onResume, which decides from them
     * whether a finished successful send still needs its confirmation screen.
     */
    @InstanceState private boolean isEmailSent;
    @InstanceState private int resultCode;
    /**
     * Bundle key for the result code. FeedbackConfirmationFragment reads the value back with this
     * same constant.
     */
    static final String RESULT_CODE = "result_code";

    @Bind(R.id.rating_bar) protected AccessibilityRatingBar ratingBar;
    @Bind(R.id.your_opinion_text_edit) protected CompoundEditInput yourOpinion;
    @Bind(R.id.cta_button) protected SpinnerButton mSubmitButton;
    @Bind(R.id.scrollView) protected ScrollView scrollView;

    public static FeedbackFragment getNewInstance() {
        FeedbackFragment fragment = new FeedbackFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.feedback));

        // Starts disabled, so a click cannot reach sendFeedback before the rating bar has reported
        // a rating.
        mSubmitButton.setEnabled(false);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment.hideSoftKeyboard(FeedbackFragment.this.getActivity());
                sendFeedback();
            }
        });

        yourOpinion.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter scrolls to the bottom and refocuses the text field. This runs for both the
                // down and up events of the key. Returning false lets the field still handle the
                // key itself.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    yourOpinion.getEditText().requestFocus();
                }
                return false;
            }
        });
        yourOpinion.getEditText().setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                yourOpinion.getEditText().getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the touch for the edit text to handle as usual.
                return false;
            }
        });
        // Each rating change re-checks whether submitting is allowed.
        ratingBar.listener = new AccessibilityRatingBar.onRatingChangedListener(){
            @Override
            public void onRatingChanged() {
                tryEnableSubmitButton();
            }
        };

        attachTouchListeners(scrollView);
    }

    private void tryEnableSubmitButton(){
        // rating is a String. Null means nothing has been chosen yet, and any non-null value
        // enables the button.
        mSubmitButton.setEnabled(ratingBar.rating != null);
    }

    /**
     * Kept so onPause can cancel the request in flight. Each new submission replaces it.
     */
    SendFeedbackTask sendFeedbackTask;

    // Sets a touch listener that does not consume events on every view that is not an edit text
    public void attachTouchListeners(View view) {
        // Edit texts are skipped, so the listener set in onViewCreated on the opinion field's edit
        // text is not overwritten. Other views get a listener that returns false and leaves their
        // own handling in place.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Recurses through every descendant of a container, so one call on the scroll view
            // covers the whole form.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                attachTouchListeners(innerView);
            }
        }
    }

    @Override
    public void refresh()
    {
        super.refresh();
    }

    /**
     *
     * driver method to send the feedback
     */
    @SuppressWarnings("ConstantConditions")
    private void sendFeedback(){

        if(((BaseActivity) getActivity()).isConnectedToInternet()) {
            mSubmitButton.setLoading(true);
            String mRating = ratingBar.rating;
            // An empty note becomes a single space, so the body field is never empty. For example,
            // "" becomes " ", which URLEncoder turns into "+".
            String mNotes = yourOpinion.getInputText().length() > 0 ? yourOpinion.getInputText() : " " ;
            String mAppName = getString(R.string.app_name);
            String mAppVersion = ((Application) getActivity().getApplication()).getVersionName();
            
            sendFeedbackTask = new SendFeedbackTask();
            // The array order is what postFeedback relies on: [0] rating, [1] app name, [2] app
            // version, [3] notes.
            sendFeedbackTask.execute(new String[]{mRating, mAppName, mAppVersion, mNotes});
        } else {
            // The dialog's action does nothing, so OK only dismisses it and the form stays as it
            // was.
            DialogFactory.createSingleButtonDialog(getContext(), null, getString(R.string.MSG_NO_NETWORK_CONNECTIVITY), new IButtonAction() {
                @Override
                public void performAction() {

                }
            }, getContext().getResources().getString(R.string.ok)).show();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // cancel(true) may interrupt the worker thread. A cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, and onCancelled stops the spinner.
        if(sendFeedbackTask != null)
        sendFeedbackTask.cancel(true);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Navigates only after a completed send whose code is 0. For example, isEmailSent true
        // with resultCode -1 (an unparsable reply) leaves the form on screen.
        if(isEmailSent && resultCode == SUCCESS_RESULT_CODE) {
            mSubmitButton.setLoading(false);
            Bundle bundle = new Bundle();
            bundle.putInt(RESULT_CODE, resultCode);
            replaceFragment(FlowFragment.getNewInstance(FeedbackConfirmationFragment.class, bundle));
        }
    }

    //Constant Values
    static final int SUCCESS_RESULT_CODE = 0;
    /**
     * A raw AsyncTask: its parameters are the String array built in sendFeedback, and its result
     * is the Integer result code.
     */
    private class SendFeedbackTask extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object[] args) {
            // The cast holds because execute received a String[], which becomes the varargs array
            // itself.
            return postFeedback((String[])args);
        }

        @Override
        protected void onPostExecute(Object result) {
            Integer responseCode = (Integer)result;
            // Every code that arrives here leads to the confirmation screen, which picks its
            // message from the code. For example, -1 after an IOException shows the failure state
            // with try again.
            mSubmitButton.setLoading(false);

            if(!isCancelled()) {
                Bundle bundle = new Bundle();
                bundle.putInt(RESULT_CODE, responseCode);
                FlowFragment fragment = FlowFragment.getNewInstance(FeedbackConfirmationFragment.class, bundle);
                replaceFragment(fragment);
            }
        }

        private Integer postFeedback(String... args){
            HttpURLConnection urlConnection = null;
            try {
                URL baseUrl = null;
                try {
                    baseUrl = new URL("https://feedback.example/cgi-bin/mobile/app/feed-beta/feedback.cgi");
                } catch (MalformedURLException ignore){}

                urlConnection = (HttpURLConnection) baseUrl.openConnection();
                // Enabling output makes the connection send a request body, which turns the
                // request into a POST.
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

                // Only the notes pass through URLEncoder. The rating and the \r-separated subject
                // lines (device, os.version with the build's incremental number, app name, app
                // version) are written as they are.
                String emailBody = "rating=" + args[0]
                        + "&subject=" +"Android"+ "\r" + "Device Type:" + Build.DEVICE + "\r" + "Android Version:" + System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ")" + "\r" + "App Name:" + args[1] + "\r" + "App Version: " + args[2]
                        + "&body=" + URLEncoder.encode(args[3], "UTF-8");

                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(os));
                wr.write(emailBody);
                // Closing the writer flushes the body before the reply is read. getInputStream
                // throws an IOException for an HTTP error status, so that case lands in the catch.
                wr.close();

                InputStream in = urlConnection.getInputStream();

                // isEmailSent is set once a reply has been read, even when readResultCode could
                // not parse it and returned -1.
                resultCode = readResultCode(in);
                in.close();
                isEmailSent = true;

            } catch (IOException e) {
                // Any I/O failure, whether in connecting, writing or reading, records -1 and
                // leaves isEmailSent unchanged.
                resultCode = -1;
            }
            finally {
               urlConnection.disconnect();
            }
            // The field is returned rather than a local, so onResume later sees this same value.
            return resultCode;
        }

        /**
         * @param in the input stream to parse
         * @return the result code, or -1 for any errors
         */
        private int readResultCode(InputStream in) {
            int result = -1;
            try{
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();

                String line = null;
                // The lines are rejoined so the whole body parses as one JSON object. For example,
                // {"result_code":0} yields 0.
                while((line = reader.readLine()) != null){
                    sb.append(line).append("\n");
                }

                String json = sb.toString();

                JSONObject jObject = new JSONObject(json);
                // A missing key or a body that is not JSON throws, and the exception is swallowed,
                // so -1 is returned.
                result = jObject.getInt("result_code");

            }
            catch(Exception ignore){
            }

            return result;
        }

        /**
        * Stops the submit button's loading state when the task is cancelled
        */
        @Override
        protected void onCancelled(){
            super.onCancelled();
            mSubmitButton.setLoading(false);
        }
    }
}
