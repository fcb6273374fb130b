/*
 * Shows the pay-with-points web page for one account in a WebView and turns special invoke: links
 * from that page into native actions. onViewCreated builds the page address from a string resource
 * plus the account type and short account number in the activity's intent, turns cookie acceptance
 * off and loads the page through a WebClient. The client turns cookies on when a page starts
 * loading and off again when it catches a hook link. On page start it also checks the network and
 * the session, and on page finish it injects a stylesheet from the app's assets. A hook link
 * either closes the activity with RESULT_OK or shows one error dialog whose OK button finishes the
 * activity.
 */
package com.valvario.mobile.bud.account.pay_with_points;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvario.mobile.authentication.API.AuthenticationManager;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.CheckSession.CheckSessionMessage;
import com.valvario.mobile.authentication.API.CheckSession.CheckSessionResponseCode;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PostAuthMainActivity;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.locator.NetworkConnectivity;
import com.valvario.mobile.shared.service.ServiceEnvironments;

public class PayWithPointsFragment extends WebViewBaseFragment {
    /**
     * Set as the root view's tag and returned by getName.
     */
    public static String TAG = "PayWithPointsFragment";
    private String url;
    public static final String CSS_PWP = "pwp-custom-styles.css";
    private static final String CANCEL_HOOK = "invoke:Cancel";
    private static final String PWP_HOOK = "invoke:ViewAccounts";
    private static final String REDEMPTION_BUSINESS_FAILURE_HOOK = "invoke:redemptionBusinessFailure";
    private static final String REDEMPTION_FAILURE_HOOK = "invoke:redemptionFailure";
    private static final String TIME_OUT_HOOK = "invoke:sessionTimeOut";
    private static final String REDEMPTION_GRID_FAILURE_HOOK = "invoke:redemptionGridFailure";
    private static final String TEMP_PROBLEMS_HOOK = "invoke:TemporaryProblems";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_with_points, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setTag(TAG);
        String accountType = getActivity().getIntent().getStringExtra(WebViewBaseActivity.PAY_WITH_POINTS_ACCOUNT_TYPE_KEY);
        String shortAccountNumber = getActivity().getIntent().getStringExtra(WebViewBaseActivity.PAY_WITH_POINTS_SHORT_NUMBER_KEY);
        String baseURL = ServiceEnvironments.getInstance().baseUrl;

        // Fills positional format arguments first, then replaces the literal ${1}, ${2} and ${3}
        // placeholders, so either style in the resource ends with the base URL, short number and
        // account type in those slots.
        url = getString(R.string.link_pay_with_points, baseURL, accountType, shortAccountNumber);
        url = url.replace("${1}", baseURL);
        url = url.replace("${2}", shortAccountNumber);
        url = url.replace("${3}", accountType);

        CookieSyncManager.createInstance(getActivity());
        final CookieManager cookieManager = CookieManager.getInstance();
        // Cookies stay off until the client's onPageStarted turns them on for a page load.
        cookieManager.setAcceptCookie(false);
        loadUrl(url, new WebClient(PayWithPointsFragment.this, authenticationManager, cookieManager));
    }

    public static PayWithPointsFragment getNewInstance(){
        return new PayWithPointsFragment();
    }


    /**
     * Static, so it refers to the fragment only through the field passed to its constructor.
     */
    private static class WebClient extends WebViewClient {

        private void showError(String message) {
            // Only the first error opens a dialog; later hook links on the same client are
            // ignored, because nothing shown resets the flag.
            if (!dialogShown) {
                dialogShown = true;
                IButtonAction okButtonListener =
                        new IButtonAction() {
                            @Override
                            public final void performAction() {
                                fragment.getActivity().finish();
                            }
                        };

                DialogFactory.createSingleButtonDialog(
                        fragment.getActivity(),
                        null,
                        message,
                        okButtonListener,
                        fragment.getActivity().getResources().getString(R.string.ok)).show();
            }
        }

        private AuthenticationManager authManager;
        private PayWithPointsFragment fragment;

        private CookieManager cookieManager;
        private boolean dialogShown = false;


        WebClient(PayWithPointsFragment holder, AuthenticationManager authManager, CookieManager cookieManager) {
            this.fragment = holder;
            this.authManager = authManager;
            this.cookieManager = cookieManager;
        }


        /**
         * Returning true keeps the WebView from trying to load an invoke: link itself; returning
         * false lets any other URL load normally.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The accounts hook must start the URL, while the error hooks may appear anywhere in
            // it. Each hook turns cookies off again before acting.
            if (url.startsWith(PWP_HOOK)) {
                cookieManager.setAcceptCookie(false);
                fragment.removeActivity(Activity.RESULT_OK);
                return true;
            }
            if (url.contains(TIME_OUT_HOOK)) {
                cookieManager.setAcceptCookie(false);
                showError(fragment.getActivity().getResources().getString(R.string.MSG_UNHANDLED_EXCEPTION));
                return true;
            }
            if (url.contains(TEMP_PROBLEMS_HOOK)) {
                cookieManager.setAcceptCookie(false);
                showError(fragment.getActivity().getResources().getString(R.string.temporary_problems));
                return true;
            }
            if (url.contains(REDEMPTION_GRID_FAILURE_HOOK)) {
                cookieManager.setAcceptCookie(false);
                showError(fragment.getActivity().getResources().getString(R.string.MSG_REDEMPTION_GRID_FAILURE));
                return true;
            }
            if (url.contains(REDEMPTION_FAILURE_HOOK)) {
                cookieManager.setAcceptCookie(false);
                showError(fragment.getActivity().getResources().getString(R.string.MSG_REDEMPTION_FAILURE));
                return true;
            }
            if (url.contains(REDEMPTION_BUSINESS_FAILURE_HOOK)) {
                cookieManager.setAcceptCookie(false);
                showError(fragment.getActivity().getResources().getString(R.string.MSG_REDEMPTION_BUSINESS_FAILURE));
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            cookieManager.setAcceptCookie(true);
            if (!NetworkConnectivity.isConnected(fragment.getActivity().getApplicationContext())) {
                // With no network the WebView is destroyed and the error dialog is the only way
                // out, finishing the activity.
                view.destroy();
                showError(fragment.getActivity().getResources().getString(R.string.no_internet_connectivity_message));
            } else {
                // The session check answers asynchronously; the client returns to sign-in only if
                // the session is no longer active and the fragment's UI is still active.
                authManager.checkSession(new AuthenticationResponseHandler() {
                    @Override
                    public final void onResponse(final Object message) {

                        CheckSessionMessage checkSessionMessage = (CheckSessionMessage) message;

                        // If the session is no longer active, back to the login screen.
                        if (checkSessionMessage.responseCode != CheckSessionResponseCode.SESSION_IS_ACTIVE) {
                            if (WebClient.this.fragment.isUiActive()) {
                                PostAuthMainActivity.returnToSignIn(WebClient.this.fragment.getActivity());
                            }
                        }
                    }
                });
                // Stays visible until onPageFinished hides it.
                fragment.showLoadingSpinner();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            fragment.hideLoadingSpinner();
            try {
                // Wraps the asset text in a single-quoted JavaScript string, so single quotes in
                // the stylesheet would break the script. A style element is appended to the body
                // only when the body's first style element is not already in the document, which
                // stops repeated finishes from stacking copies.
                String css = "javascript: var styleNode = document.createElement('style');var styleText = document.createTextNode('" + Utils.readAssetAsString(CSS_PWP, fragment.getActivity()) + "');styleNode.appendChild(styleText);var body = document.getElementsByTagName('body')[0];if (body){var style = body.getElementsByTagName('style')[0];if(!(document.body.contains(style))){ body.appendChild(styleNode);} }";
                // Any failure while reading or injecting the stylesheet is swallowed, and the page
                // stays unstyled.
                if (fragment.webView != null)
                    fragment.webView.loadUrl(css);
            } catch (Exception e) {
            }
        }


    }


    public static String getName() {
        return TAG;
    }

}
