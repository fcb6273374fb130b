/*
 * onViewCreated picks a path from the arguments. With didsUrl it loads that page at once. Without
 * it, it shows the spinner and runs DidsSessionService for the product; the completion handler
 * stores the returned session and logout URLs and loads the same page. DidsWebClient checks every
 * navigation: the banking hook and the logout URL each end the screen through removeActivity, and
 * page start and finish drive the spinner and the isDiDsShown and isDiDsHome flags. Session errors
 * hide the spinner and show a dialog leading either to the online site or to sign-out.
 */
package com.valvario.mobile.bud.di_ds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.pay_with_points.WebViewBaseActivity;
import com.valvario.mobile.bud.account.pay_with_points.WebViewBaseFragment;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.service.DIDSSessionService.DIdsSessionMessage;
import com.valvario.mobile.webservices.service.DIDSSessionService.DidsSessionService;

/**
 * The Direct Investing (DI) or wealth management (DS) web site in a web view. Opened from mobile banking it
 * gets the session URLs; opened after a DI/DS sign-in it asks for the session itself.
 */
public class DirectInvestingFragment extends WebViewBaseFragment {

    public static final String TAG = "DirectInvestingFragment";
    public static final String DI = "DI";
    public static final String DS = "DS";
    public static final String MOBILEBANKING = "MOBILEBANKING";
    public static final String ORIGIN = "origin";
    public static final String DIDSURL = "didsUrl";
    public static final String DIDSLOGOUTURL = "didsLogoutUrl";
    public static final String EXTRA_DI_DS = "extraDiDs";
    /**
     * Compared as strings against message.getStatusCode in showMobilizerError. Any other code gets
     * StatusCodes' message for it.
     */
    public static final String ERROR_CODE_AGREEMENT_NOT_ACCEPTED = "3006";
    public static final String ERROR_CODE_NOT_VALID_CLIENT_CARD = "600002";
    private static final String PRODUCT = "product";
    /**
     * A page that navigates to a URL with this prefix asks the app to go back to banking. The
     * prefix is caught before the WebView tries to load it.
     */
    private static final String NAVIGATE_BANKING_HOOK = "invoke:navigateBanking";

    /** True while no DI/DS page is shown (the session is being asked for or was refused). */
    public boolean isDiDsShown;
    /** True while the DI/DS home page (the session URL) is shown. */
    public boolean isDiDsHome;
    private String product;
    private String didsUrl;
    private String logoutUrl;

    public static String getName() {
        return TAG;
    }

    /**
     * All four values are stored as arguments, so they survive the fragment being recreated. A
     * null didsUrl makes onViewCreated ask for a session.
     */
    public static DirectInvestingFragment getNewInstance(String product, String didsUrl, String logoutUrl, String origin) {
        DirectInvestingFragment fragment = new DirectInvestingFragment();
        Bundle args = new Bundle();
        args.putString(PRODUCT, product);
        args.putString(DIDSURL, didsUrl);
        args.putString(DIDSLOGOUTURL, logoutUrl);
        args.putString(ORIGIN, origin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_direct_investing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setTag(TAG);
        super.onViewCreated(view, savedInstanceState);
        product = getArguments().getString(PRODUCT);
        didsUrl = getArguments().getString(DIDSURL);
        logoutUrl = getArguments().getString(DIDSLOGOUTURL);
        // Any product other than DS, including null, gets the direct investing title.
        getActivity().setTitle(DS.equals(product) ? R.string.nav_rbc_dominion_securities : R.string.nav_rbc_direct_investing);
        if (didsUrl != null) {
            loadUrl(didsUrl, new DidsWebClient());
        } else {
            // Stays true until the first page starts loading and DidsWebClient.onPageStarted
            // clears it; it stays true if the session is refused.
            isDiDsShown = true;
            showLoadingSpinner();
            // The handler keeps this fragment and answers later, once the service responds.
            new DidsSessionService(getActivity()).runAsync(product, new DidsSessionCompletionHandler(this));
        }
    }

    private class DidsWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the hook; removeActivity receives
            // WebViewBaseActivity.LINKED_CARD.
            if (url.startsWith(NAVIGATE_BANKING_HOOK)) {
                removeActivity(WebViewBaseActivity.LINKED_CARD);
                return true;
            }
            // The DI/DS site's sign-out page ends its session, and with it this screen.
            if (logoutUrl != null && url.startsWith(logoutUrl)) {
                // Checked only once a logout URL is known, whether from the arguments or from the
                // session response; removeActivity receives RESULT_CANCELED.
                removeActivity(Activity.RESULT_CANCELED);
                return true;
            }
            // Every other URL is loaded by the WebView itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            isDiDsShown = false;
            // Runs for every page, so each navigation shows the spinner again until onPageFinished
            // hides it.
            showLoadingSpinner();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // True only on an exact match with didsUrl, so a redirect or a changed query string
            // clears it.
            isDiDsHome = url.equals(didsUrl);
            hideLoadingSpinner();
        }
    }

    /**
     * Opens the web site with the session URLs, or explains why there is no session: an agreement not yet
     * accepted (with a link to the online site) or a card without DI/DS access (offering to sign out).
     */
    static class DidsSessionCompletionHandler extends ServiceCompletionHandlerImpl {

        final DirectInvestingFragment fragment;

        DidsSessionCompletionHandler(DirectInvestingFragment fragment) {
            super(fragment);
            this.fragment = fragment;
        }

        @Override
        public void handleSuccess(BaseMessage message) {
            DIdsSessionMessage sessionMessage = (DIdsSessionMessage) message;
            // Stored on the fragment before loading, so DidsWebClient's logout and home checks see
            // them.
            fragment.didsUrl = sessionMessage.getDidsUrl();
            fragment.logoutUrl = sessionMessage.getLogoutUrl();
            // DidsWebClient is an inner class of the fragment, so this static handler must create
            // it through the fragment instance.
            fragment.loadUrl(fragment.didsUrl, fragment.new DidsWebClient());
        }

        @Override
        public void showMobilizerError(BaseMessage message) {
            fragment.hideLoadingSpinner();
            // Both actions are built for every error, though each dialog uses only one of them.
            IButtonAction signOut = new SignOutAction(this);
            IButtonAction visitOnline = new VisitOnlineAction(this);
            String code = message.getStatusCode();
            // When ERROR_CODE_AGREEMENT_NOT_ACCEPTED comes back, the positive button opens the
            // online site, with di_dialog_online_url as its label and "later" as the other button.
            if (ERROR_CODE_AGREEMENT_NOT_ACCEPTED.equals(code)) {
                DialogFactory.createHtmlDialog(fragment.getActivity(), null, fragment.getString(StatusCodes.getErrorMessageIdFromString(code)),
                        visitOnline, null, fragment.getString(R.string.di_dialog_online_url), fragment.getString(R.string.later), "").show();
            } else {
                // ERROR_CODE_NOT_VALID_CLIENT_CARD gets a product-specific message; every other
                // code is looked up in StatusCodes. Either way the dialog offers sign-out through
                // yes and no.
                String text = !ERROR_CODE_NOT_VALID_CLIENT_CARD.equals(code) ? fragment.getString(StatusCodes.getErrorMessageIdFromString(code))
                        : fragment.getString(DS.equals(fragment.product) ? R.string.ds_rbc_login_olb : R.string.di_rbc_login_olb);
                DialogFactory.createHtmlDialog(fragment.getActivity(), null, text, signOut, null,
                        fragment.getString(R.string.dialog_yes), fragment.getString(R.string.dialog_no), "").show();
            }
        }

        @Override
        public void showServiceError(ServiceError serviceError) {
            fragment.hideLoadingSpinner();
            // The spinner is hidden first, so it does not stay over the base class's error
            // handling.
            super.showServiceError(serviceError);
        }

        /**
         * Button action that signs the user out through the authentication service.
         */
        static class SignOutAction
                implements IButtonAction {
            /**
             * This is the completion handler whose fragment provides the service factory and receives the
             * result.
             */
            final DirectInvestingFragment.DidsSessionCompletionHandler handler;

            SignOutAction(final DirectInvestingFragment.DidsSessionCompletionHandler handler) {
                super();
                this.handler = handler;
            }

            @Override
            public final void performAction() {
                // Sign-out runs without waiting for a result, and the screen is closed later in the
                // response handler.
                this.handler.fragment.serviceFactory.getAuthenticationManager()
                        .signOut(new SignOutResponseHandler(this));
            }

            /**
             * Closes the screen once the sign-out response arrives, if the UI is still active.
             */
            static class SignOutResponseHandler
                    implements AuthenticationResponseHandler {
                /**
                 * This links back to the button action and from there to the owning fragment.
                 */
                final SignOutAction action;

                SignOutResponseHandler(final SignOutAction action) {
                    super();
                    this.action = action;
                }

                @Override
                public final void onResponse(final Object response) {
                    // The response can arrive after the fragment's UI is gone, so the activity is closed only
                    // while the UI is still active.
                    if (this.action.handler.fragment.isUiActive()) {
                        (this.action.handler.fragment).removeActivity(Activity.RESULT_CANCELED);
                    }
                }
            }
        }

        /**
         * Button action that opens the online visit link in a browser.
         */
        static class VisitOnlineAction
                implements IButtonAction {
            /**
             * The only way this action reaches the fragment that starts the browser.
             */
            final DirectInvestingFragment.DidsSessionCompletionHandler handler;

            VisitOnlineAction(final DirectInvestingFragment.DidsSessionCompletionHandler handler) {
                super();
                this.handler = handler;
            }

            @Override
            public final void performAction() {
                // The link comes from a string resource, so changing that resource changes the page that
                // is opened.
                this.handler.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse((this.handler.fragment.getString(R.string.di_online_visit)))));
            }
        }
    }
}
