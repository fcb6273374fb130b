/*
 * Base fragment that holds a WebView and loads URLs with request headers chosen by the root view's
 * tag: credit card opening, direct investing or pay with points. onViewCreated stores the root
 * view and finds the views, so it must run before loadUrl. setIsWideViewport must be set before
 * loadUrl, because setupWebView reads it only then. A loading spinner fades in and out over 500
 * ms, and the WebView is cleared on destroy and removed from its parent and destroyed on detach
 * while still set.
 */
package com.valvario.mobile.bud.account.pay_with_points;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.valvario.mobile.authentication.API.AuthenticationManager;
import com.valvario.mobile.authentication.Impl.AuthenticationManagerImpl;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.credit_card_apply.CreditCardOpenFragment;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.di_ds.DirectInvestingFragment;
import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;

import java.util.HashMap;
import java.util.Map;

public class WebViewBaseFragment extends BaseFragment {

    public static final String SESSION_COOKIE = "Cookie";

    @Nullable @Bind(R.id.loadingSpinner)
    View loadingSpinner;

    @Bind(R.id.webPage)
    public WebView webView;
    private boolean isWideViewport = false;
    @Bind(R.id.loading_bar)
    public ProgressBar loadingBar;
    public AuthenticationManager authenticationManager;
    /**
     * Root view from onViewCreated; its tag picks the loading bar and the headers in loadUrl. It
     * is null until onViewCreated runs.
     */
    private View theView = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        theView = view;
        super.onViewCreated(view, savedInstanceState);
        // Overrides the bound fields by hand; the spinner is taken from loadingSpinnerWeb rather
        // than loadingSpinner.
        webView = (WebView) view.findViewById(R.id.webPage);
        loadingSpinner = (RelativeLayout) view.findViewById(R.id.loadingSpinnerWeb);

        // A tag matching CreditCardOpenFragment.getName(), ignoring case, picks the credit-card
        // loading bar. Any other tag, or none, picks the pay-with-points bar.
        if(theView.getTag() != null && theView.getTag().toString().equalsIgnoreCase(CreditCardOpenFragment.getName())){
            loadingBar = (ProgressBar) view.findViewById(R.id.loading_bar_credit_card);
        }else {
            loadingBar = (ProgressBar) view.findViewById(R.id.loading_bar_paywithpoints);
        }

        // findViewById returns null when the layout lacks that bar, so it is disabled and hidden
        // only when found.
        if (loadingBar != null) {
            loadingBar.setEnabled(false);
            loadingBar.setVisibility(View.GONE);
        }
        authenticationManager = AuthenticationManagerImpl.initialize(getContext());

    }

    /**
     * Sets up the WebView, then loads url with extra HTTP headers. With no session ID or no tag,
     * the map stays empty and no extra headers are sent.
     */
    public void loadUrl(String url, WebViewClient webViewClient) {
        Map<String, String> map = new HashMap<String, String>();
        String sessionToken = DefaultCredentialTokenManager.getInstance().sessionId;
        WebView webview = setupWebView(webViewClient);

        // The credit card case matches the tag with case-sensitive equals. It sends the session ID
        // as Cookie, plus the arriving page, a no-cache directive and the device's ANDROID_ID.
        if(sessionToken != null && theView.getTag() != null && theView.getTag().equals(CreditCardOpenFragment.getName())){
            String mDeviceId =  Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            map.put("Cookie", sessionToken);
            map.put("ArrivedFromPage", "Accounts");
            map.put("Cache-Control", "max-age=0, no-cache, must-revalidate, proxy-revalidate");
            map.put("DeviceId", mDeviceId);
        }else if(sessionToken != null && theView.getTag() != null && (theView.getTag().toString().equalsIgnoreCase(DirectInvestingFragment.getName())||
                theView.getTag().toString().equalsIgnoreCase(PayWithPointsFragment.getName()))) {
            map.put("Cookie", sessionToken);
            CookieManager cookieManager = CookieManager.getInstance();

            // removeSessionCookies exists from API 21 (Lollipop); older releases use
            // removeSessionCookie. Either way, session cookies in the shared store are removed and
            // the session ID goes in the Cookie header.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeSessionCookie();
            } else {
                cookieManager.removeSessionCookies(null);
            }
        }
        webview.loadUrl(url, map);
    }

    /**
     * Shows the spinner at once while its alpha animates from 0 to 1 over 500 ms; does nothing
     * when there is no spinner.
     */
    public void showLoadingSpinner() {
        if (loadingSpinner != null) {
            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(loadingSpinner, View.ALPHA, 0f, 1f);
            fadeAnim.setDuration(500);
            fadeAnim.start();
            loadingSpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when the spinner is visible. The view becomes GONE in onAnimationEnd, so it stays
     * visible while it fades out.
     */
    public void hideLoadingSpinner() {
        if (loadingSpinner != null && loadingSpinner.getVisibility() == View.VISIBLE) {
            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(loadingSpinner, View.ALPHA, 1f, 0f);
            fadeAnim.setDuration(500);
            fadeAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    loadingSpinner.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });

            fadeAnim.start();
        }
    }

    /**
     * With animate false, the spinner is hidden at once with no fade.
     */
    public void hideLoadingSpinner(boolean animate) {
        if (animate) {
            hideLoadingSpinner();
        } else {
            if (loadingSpinner != null && loadingSpinner.getVisibility() == View.VISIBLE) {
                loadingSpinner.setVisibility(View.GONE);
            }
        }

    }

    /**
     * clearCache(true) also deletes the disk cache before the field is nulled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.clearCache(true);
        webView  = null;

    }

    public boolean isWideViewport() {
        return isWideViewport;
    }

    public void setIsWideViewport(boolean wideViewport) {
        isWideViewport = wideViewport;
    }
    /**
     * Takes the WebView out of its parent before destroying it, and only when the field is still
     * set.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
    }
    /**
     * Enables JavaScript, zoom and DOM storage. Pages loaded from file URLs get no access to other
     * file or universal origins. In wide viewport mode, an initial scale of 1 percent is used
     * together with the wide viewport.
     */
    private WebView setupWebView(WebViewClient webViewClient) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        if (isWideViewport()) {
            webView.setInitialScale(1);
            webView.getSettings().setUseWideViewPort(isWideViewport());
        }

        webView.setWebViewClient(webViewClient);
        return webView;
    }

    /**
     * Sets the host activity's result code and finishes it; the fragment must be attached, or
     * getActivity() returns null.
     */
    public void removeActivity(int myResult) {
        this.getActivity().setResult(myResult);
        this.getActivity().finish();
    }
}
