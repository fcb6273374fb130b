/*
 * Asks the user whether a sign-in at a given date and time was theirs, and reports the answer to
 * the authentication manager. getNewInstance formats the date into two strings and puts them in
 * the fragment arguments. onViewCreated reads them back from there to fill in the prompt. Each
 * button calls requestWtm with true or false. The shared WTMHandler then leads to a
 * temporary-password dialog, the unauthorized screen, closing, or completion. authService is set
 * in injectDependencies, which must run before any button is tapped.
 */
package com.valvario.mobile.bud.signin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.authentication.API.AuthenticationManager;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.authentication.API.WTM.WTMMessage;
import com.valvario.mobile.authentication.API.WTM.WTMResponseCode;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.controls.SpinnerButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@FragmentContentView(viewId = R.layout.fragment_signin_wtm)
public class WtmFragment extends BaseSignInFragment {

    private AuthenticationManager authService;

    String wtmDate;

    String wtmTime;

    @Bind(R.id.thatWasMe)
    SpinnerButton btnThatWasMe;

    @Bind(R.id.txtInfo)
    TextView txtInfo;

    public static WtmFragment getNewInstance(Date lastOnlineServiceDate) {
        WtmFragment fragment = new WtmFragment();
        // Both formatters use the default locale and time zone of the device.
        DateFormat dt = new SimpleDateFormat("MMM d, yyyy");
        fragment.wtmDate = dt.format(lastOnlineServiceDate);
        fragment.wtmTime = new SimpleDateFormat("HH:mm aa zzz").format(lastOnlineServiceDate);

        // The strings go into the arguments as well as the fields. Fields set here are lost if the
        // system recreates the fragment, but arguments are restored.
        Bundle b = new Bundle();
        b.putString("wtmDate", fragment.wtmDate);
        b.putString("wtmTime", fragment.wtmTime);

        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.signin_wim_sign_in_protection));
        // Read from the arguments rather than the fields, so a recreated fragment still has them.
        // This needs the fragment to have been made through getNewInstance.
        wtmDate = getArguments().getString("wtmDate");
        wtmTime = getArguments().getString("wtmTime");

        // The string resource takes the date and then the time as its two format arguments.
        String txt = getParentActivity().getApplicationContext().getString(R.string.signin_wim_was_that_you, wtmDate, wtmTime);
        this.txtInfo.setText(txt);

        hideToolbarNavIcon();
    }


    /**
     * Back closes the flow through closeFragment and returns true to mark the press as handled.
     */
    @Override
    public boolean handlesOnBackPressed() {
        closeFragment();
        return true;
    }

    @OnClick(R.id.thatWasMe)
    public void thatWasMe() {
        // The spinner shows while the request is pending. WTMHandler.onResponse turns it off when
        // the answer arrives.
        btnThatWasMe.setLoading(true);
        authService.requestWtm(true, new WTMHandler());
    }


    @OnClick(R.id.thatWasNotMe)
    public void thatWasNotMe() {
        btnThatWasMe.setLoading(false);
        // Sends the answer false with a new handler of the same kind.
        authService.requestWtm(false, new WTMHandler());
    }

    /**
     * The response is cast to WTMMessage, so a response of any other type throws
     * ClassCastException. The spinner stops first. An Error result is routed by responseCode,
     * AuthenticationComplete moves on, and any other nextAction leaves the screen as it is.
     */
    class WTMHandler implements AuthenticationResponseHandler {
        @Override
        public final void onResponse(Object response) {
            WTMMessage wtmResponse = (WTMMessage)response;
            btnThatWasMe.setLoading(false);
            // Only the temporary-password and not-allowed codes get their own screens. Every other
            // error code closes the flow.
            if(wtmResponse.nextAction == NextAction.Error){
                if(wtmResponse.responseCode == WTMResponseCode.USER_HAS_TEMPORARY_PASSWORD){
                    showTemporarySigninDialog();
                }else if(wtmResponse.responseCode == WTMResponseCode.CLIENT_NOT_ALLOWED_TO_PROCEED){
                    showUnauthorizedUser();
                }else{
                    closeFragment();
                }
            }
            else if(wtmResponse.nextAction == NextAction.AuthenticationComplete){
                goAuthenticationComplete();
            }
        }
    }

    /**
     * Closing clears the whole back stack, not just this fragment.
     */
    void closeFragment() {
        clearBackStack();
    }

    @Override
    protected void injectDependencies () {
        super.injectDependencies ();
        // The base injection runs first, and then the manager is taken from serviceFactory.
        authService = serviceFactory.getAuthenticationManager();
    }

    @Override
    public boolean isToolbarIconHidden(){
        return true;
    }
}
