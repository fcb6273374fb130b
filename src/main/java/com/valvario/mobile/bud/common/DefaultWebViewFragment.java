/*
 * Fragment that shows one URL, taken from its arguments, in a WebView and limits navigation to
 * listed protocols and host suffixes. newInstance stores the URL and a title string resource in
 * the arguments; onViewCreated reads them back, configures the WebView and loads the URL only if
 * isUrlAllowed accepts it. The inner WebClient treats invoke: URLs as commands to the hosting
 * activity (spinner, home, session check, dialling, external links), hands allowed PDFs to
 * openUrl, blocks URLs that are not allowed, and shows or hides the loading bar around each page
 * load. Back presses step through the WebView history first, and the WebView is destroyed on
 * detach.
 */
package com.valvario.mobile.bud.common;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.valvario.mobile.authentication.API.AuthenticationManager;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.CheckSession.CheckSessionMessage;
import com.valvario.mobile.authentication.API.CheckSession.CheckSessionResponseCode;
import com.valvario.mobile.authentication.Impl.AuthenticationManagerImpl;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PostAuthMainActivity;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/*
* Fragment that displays a web page.
*/

@FragmentContentView(viewId = R.layout.fragment_webview)
public class DefaultWebViewFragment extends BaseFragment {

    /**
     * Prefixes of invoke: URLs through which the page calls native code; WebClient matches them
     * with startsWith, so text after the prefix, such as a query, still matches.
     */
    private static final String SHOW_PROGRESS_HOOK = "invoke:showProgressIndicator";
    private static final String HIDE_PROGRESS_HOOK = "invoke:hideProgressIndicator";
    private static final String SESSION_TIME_OUT_HOOK = "invoke:sessionTimeOut";
    private static final String NO_INTERNET_HOOK = "invoke:showNoInternetConnectivity";
    private static final String NAVIGATE_BANKING_HOOK = "invoke:navigateBanking";
    private static final String KEEP_SESSION_ALIVE_HOOK = "invoke:keepSessionAlive";
    private static final String SET_SCREENID_5000_HOOK = "invoke:setScreenID?sid=5000";
    private static final String CALL_US_DI_DS = "invoke:callNumber";
    private static final String VISIT_DI_WEB = "invoke:openURLOnSafari";
    private static final String INFO_DI = "invoke:legalButtonPressed";
    private static final String CONTACT_US = "invoke:contactUsButton";
    private static final String SESSION_COOKIE = "Cookie";
    /**
     * Bundle keys shared by newInstance and tryExtractArguments.
     */
    protected static final String URL_BUNDLE_KEY = "url";
    protected static final String TITLE_BUNDLE_KEY = "title";
    /**
     * Any loaded resource whose URL contains NATIVE makes the client stop and go back; URLs
     * containing PDF open outside the WebView.
     */
    private static final String NATIVE = "/native";
    private static final String PDF = ".pdf";
    private static final String HTML = ".html";

    /**
     * Read only in setupWebView, so setIsWideViewport must be called before onViewCreated to have
     * any effect.
     */
    private boolean isWideViewport = false;

    @Bind(R.id.webPage)
    public WebView webView;
    @InstanceState
    public String url;
    @InstanceState
    public int title;
    @Bind(R.id.loading_bar)
    public View loadingBar;
    protected boolean backButtonFlag = false;
    protected boolean isClearWebHistory = false;
    protected boolean isDeleted = false;
    AuthenticationManager authenticationManager;
    public boolean backDialog;
    /**
     * Host suffixes checked by hostMatches: an entry with a leading dot accepts any subdomain of
     * that name but not the bare name, and an entry without one accepts the exact host or its
     * subdomains.
     */
    public static final HashSet<String> URL_WHITELIST = new HashSet<>(Arrays.asList(".northfin.example", ".stage-northfin.example", ".finco.example", ".northfin-fr.example", ".mainfin.example", "client-pp.campaigns.example", ".stage-mainfin.example", "client.campaigns.example", ".northfin-fr.example", "secure.opinionlab.com", ".stage-northfin-fr.example"));
    /**
     * Checked with a plain startsWith on the raw URL, so matching is case-sensitive and the "http"
     * entry already covers "https".
     */
    public static final HashSet<String> PROTOCOL_WHITELIST = new HashSet<>(Arrays.asList("http", "https","invoke", "data"));

    /**
     * Creates a new instance of {@link DefaultWebViewFragment}
     */
    public static DefaultWebViewFragment newInstance(String url, @StringRes int title) {
        final DefaultWebViewFragment fragment = new DefaultWebViewFragment();

        Bundle args = new Bundle();
        args.putString(URL_BUNDLE_KEY, url);
        args.putInt(TITLE_BUNDLE_KEY, title);

        fragment.setArguments(args);

        // The fields are set as well as the arguments; onViewCreated overwrites them from the
        // arguments through tryExtractArguments.
        fragment.url = url;
        fragment.title = title;

        return fragment;

    }

    /**
     * Reloads /ds/ and /di/ pages when the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        String url = webView.getUrl();
        // getUrl is null when no page has been loaded yet, so nothing is reloaded then.
        if (url != null && (url.contains("/ds/") || url.contains("/di/"))) {
            webView.reload();
        }
    }

    /**
     * Blocks external URL's from loading
     */
    public static boolean isUrlAllowed(String urlString) {

        // Gives false for null, for a URL with no listed scheme prefix, and for an http(s) URL
        // whose host is null or matches no entry.
        if (urlString != null) {

            boolean isHostMatch = false;
            if (containsProtocol(urlString)) {
                String domain = Uri.parse(urlString).getHost();
                // invoke and data URLs pass without a host check, decided by prefix on the raw
                // string.
                if (urlString.startsWith("invoke") || urlString.startsWith("data")) {
                    isHostMatch = true;
                } else {
                    // Example: host "m.x.y" against entry ".x.y" passes through endsWith, while
                    // host "x.y" against the same entry fails because it lacks the leading dot.
                    for (String host : URL_WHITELIST) {
                        new StringBuilder("DOMAIN ::: ").append(domain).append(" HOST NAME IN HASH :: ").append(host);
                        if (domain != null && hostMatches(domain, host)) {
                            isHostMatch = true;
                            break;
                        }
                    }
                }
            }
            return isHostMatch;
        }
        return false;
    }

    /**
     * Returns true if the domain is the given host or one of its subdomains.
     * Entries starting with a dot match subdomains only.
     */
    private static boolean hostMatches(String domain, String host) {
        // Only the domain is lowercased, so list entries have to be written in lowercase to match.
        String normalizedDomain = domain.toLowerCase(java.util.Locale.US);
        if (host.startsWith(".")) {
            return normalizedDomain.endsWith(host);
        }
        // Example: entry "x.y" matches "x.y" and "a.x.y", and the added dot keeps "zx.y" from
        // matching.
        return normalizedDomain.equals(host) || normalizedDomain.endsWith("." + host);
    }

    /**
     * Returns true if the URL contains a protocol which we're looking for.
     */
    private static boolean containsProtocol(String urlString) {
        boolean hasProtocol = false;
        // Stops at the first prefix that matches; the HashSet's iteration order does not change
        // the result, because any one match is enough.
        for (String protocol : PROTOCOL_WHITELIST) {
            if (urlString.startsWith(protocol)) {
                hasProtocol = true;
                break;
            }
        }
        return hasProtocol;
    }

    @Override
    public boolean hasBackStack() {
        // True exactly when handlesOnBackPressed would step back in the WebView history.
        return webView.canGoBack();
    }

    /**
     * The back button has been pressed.
     *
     * @return true if the handled the back, false to perform default.
     */
    @Override
    public boolean handlesOnBackPressed() {
        boolean isHandled = false;

        // Returning false once the history is used up lets the host run its default back
        // behaviour.
        if (webView.canGoBack()) {
            webView.goBack();
            isHandled = true;
        }

        return isHandled;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        HashMap<String, String> headers = new HashMap<>();
        String cookie = DefaultCredentialTokenManager.getInstance().sessionId;

        // Without arguments nothing is set up or loaded, which leaves an empty WebView with no
        // client.
        if (tryExtractArguments()) {
            setTitle(title);

            setupWebView();
            // A null or disallowed URL leaves the page blank and shows no error.
            if (isUrlAllowed(url)) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            // Runs before onDetach destroys the WebView; true clears the disk cache files as well
            // as memory.
            webView.clearCache(true);
        }
    }

    public boolean isWideViewport() {
        return isWideViewport;
    }

    public void setIsWideViewport(boolean wideViewport) {
        this.isWideViewport = wideViewport;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (webView != null) {
            // The view is removed from its parent before destroy; the field keeps the destroyed
            // instance, so it must not be used after this.
            ViewGroup parentViewGroup = ((ViewGroup) webView.getParent());
            if (parentViewGroup != null) {
                parentViewGroup.removeView(webView);
            }
            webView.destroy();
        }
    }

    public void checkSession() {
        // Initializes the authentication manager again on each call and asks for the session
        // state; any response code other than active sends the activity back to sign-in.
        authenticationManager = AuthenticationManagerImpl.initialize(getContext());
        authenticationManager.checkSession(new AuthenticationResponseHandler<CheckSessionMessage>() {
            @Override
            public void onResponse(CheckSessionMessage response) {
                if (response.responseCode != CheckSessionResponseCode.SESSION_IS_ACTIVE) {
                    PostAuthMainActivity.returnToSignIn(getActivity());
                }
            }
        });
        // The loading bar is shown at once, before the response arrives, and nothing in this
        // method hides it again.
        loadingBar.setEnabled(true);
        loadingBar.setVisibility(View.VISIBLE);
    }

    private boolean tryExtractArguments() {
        boolean argumentsExtracted = true;

        Bundle args = getArguments();
        if (args == null) {
            argumentsExtracted = false;

        } else {

            // A missing url key gives null, which isUrlAllowed rejects; a missing title gives 0.
            url = args.getString(URL_BUNDLE_KEY);
            title = args.getInt(TITLE_BUNDLE_KEY);
        }

        return argumentsExtracted;
    }

    @Override
    public String getScreenHitName() {
        // Uses the analytics label keyed by the title resource when one exists, otherwise the base
        // class name.
        if (Analytics.containsLabel(title)) {
            return Analytics.getLabel(title);
        }

        return super.getScreenHitName();
    }

    /**
     * Called when the webview has loaded a page
     */
    protected void onWebViewLoad() {
    }


    protected WebView setupWebView() {
        // JavaScript and DOM storage are enabled for the pages' invoke hooks, while file and
        // content access are turned off so loaded pages cannot read local files.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);

        if (isWideViewport()) {
            // A scale of 1 percent, the smallest possible, makes the page start zoomed out as far
            // as the wide viewport allows.
            webView.setInitialScale(1);
            webView.getSettings().setUseWideViewPort(isWideViewport());
        }

        // The client is given loadingBar, so this must run after view binding has filled that
        // field.
        webView.setWebViewClient(new DefaultWebViewFragment.WebClient(loadingBar));

        return webView;
    }

    /**
     * Inner class so it can reach the fragment's activity, resources, title and session check; it
     * keeps the progress view it was given and fades it in on page start.
     */
    public class WebClient extends WebViewClient {

        private View progressView;

        public WebClient(View progressView) {
            this.progressView = progressView;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself; hooks are tested by
            // prefix in this order, and each one that matches returns true.
            boolean overrideUrlLoading = false;

            if (url.startsWith(SHOW_PROGRESS_HOOK)) {

                getParentActivity().showLoadingSpinner();

                overrideUrlLoading = true;
            } else if (url.startsWith(SET_SCREENID_5000_HOOK)) {

                showToolbarDrawerIcon();

                overrideUrlLoading = true;

            } else if (url.startsWith(HIDE_PROGRESS_HOOK)) {

                getParentActivity().hideLoadingSpinner();

                overrideUrlLoading = true;

            } else if (url.startsWith(SESSION_TIME_OUT_HOOK)) {

                String message = getResources().getString(R.string.MSG_UNHANDLED_EXCEPTION);

                overrideUrlLoading = true;

            } else if (url.startsWith(NO_INTERNET_HOOK)) {

                String message = getResources().getString(R.string.no_internet_connectivity_message);

                getParentActivity().hideLoadingSpinner();

                overrideUrlLoading = true;

            } else if (url.startsWith(NAVIGATE_BANKING_HOOK)) {

                getParentActivity().goHome();

                overrideUrlLoading = true;

            } else if (url.startsWith(KEEP_SESSION_ALIVE_HOOK)) {

                checkSession();

                overrideUrlLoading = true;

            } else if (url.startsWith(CALL_US_DI_DS)) {
                // The number is expected after a "~"; substring starts at that character and keeps
                // it, so "invoke:callNumber~123" passes "~123" to dialPhone.
                int phoneNumberStringPosition = url.indexOf("~");
                String phoneNumber = url.substring(phoneNumberStringPosition);
                Utils.dialPhone(getContext(), phoneNumber);

                overrideUrlLoading = true;

            } else if (url.startsWith(VISIT_DI_WEB)) {
                // A URL containing "tradeportal" opens one configured link and any other opens a
                // second one; the invoke URL itself is never opened.
                if (url.contains("tradeportal")) {
                    String invokUrl = getString(R.string.di_online_visit);
                    Utils.openUrl(getContext(), invokUrl);
                } else {
                    String invokUrl = getString(R.string.ds_online_advise);
                    Utils.openUrl(getContext(), invokUrl);
                }
                overrideUrlLoading = true;

            } else if (url.startsWith(INFO_DI)) {
                String invokUrl = getString(R.string.direct_investing_legal);
                Utils.openUrl(getContext(), invokUrl);
                overrideUrlLoading = true;

            } else if (url.startsWith(CONTACT_US)) {
                String invokUrl = getString(R.string.domain_security_contact);
                Utils.openUrl(getContext(), invokUrl);
                overrideUrlLoading = true;

            } else {

                // Allowed PDFs open outside the WebView; any other URL loads only if allowed.
                if (url.contains(PDF)) {
                    if (isUrlAllowed(url)) {
                        Utils.openUrl(getContext(), url);
                        overrideUrlLoading = true;
                    }
                }
            }

            // Example: a normal page on a listed host returns false and loads in place, a non-PDF
            // URL on an unlisted host returns true and is dropped, and an allowed PDF returns true
            // after being passed to openUrl.
            return overrideUrlLoading || !isUrlAllowed(url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Any resource whose URL contains "/native" stops the page and clears backDialog
            // before goBack is called.
            if (url.contains(NATIVE)) {

                view.stopLoading();
                backDialog = false;
                goBack();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Hides the activity's spinner and fades the fragment's own bar in over 500 ms; a URL
            // that is not allowed but reaches this point is stopped.
            getParentActivity().hideLoadingSpinner();
            ObjectAnimator.ofFloat(progressView, View.ALPHA, 0f, 1f).setDuration(500).start();
            progressView.setVisibility(View.VISIBLE);
            if (!isUrlAllowed(url)) {
                view.stopLoading();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            ObjectAnimator.ofFloat(progressView, View.ALPHA, 1f, 0f).setDuration(500);
            // The bar is hidden at once with GONE when a page finishes.
            progressView.setVisibility(View.GONE);
            // Only for the legal page title, the page's globalheader-links element is hidden
            // through evaluateJavascript after each finished load.
            if (title == R.string.nav_legal) {
                webView.evaluateJavascript("javasript:document.getElementById('globalheader-links').style.display='none';", null);
            }
            // Subclass hook called at the end of every onPageFinished callback.
            onWebViewLoad();
        }

    }
}
