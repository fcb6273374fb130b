/*
 * Shows one calculator page in the inherited web view and switches between three states: the page,
 * a no-network panel with a retry link, and a loading spinner. newInstance puts the URL and title
 * resource into the argument bundle and also straight onto inherited fields. setupWebView sets up
 * the view and attaches a client with three jobs. It keeps only mortgage-result links inside the
 * view, shows the error panel when a resource loads while offline, and hides that panel when a
 * page finishes. A retry tap clears the error flag and reloads, so the next finished page can hide
 * the panel again.
 */
package com.valvario.mobile.bud.tools_calculators;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.DefaultWebViewFragment;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.locator.NetworkConnectivity;

@FragmentContentView(viewId = R.layout.fragment_tools_calcs_url_launch)
public class ToolsCalcsDetailFragment extends DefaultWebViewFragment {

    /**
     * showError sets this flag and only showRefreshLoader clears it. While it is true, hideError
     * leaves the error panel in place even after a page finishes loading.
     */
    boolean mErrorFlag = false;

    @Bind(R.id.webView_container)
    RelativeLayout mWebViewContainer;

    @Bind(R.id.error_view)
    RelativeLayout mErrorView;

    @Bind(R.id.refresh_loader)
    ProgressBar mRefreshLoader;

    @Bind(R.id.nointernet_textview)
    TextView mNoInternetTextview;

    @Bind(R.id.try_again)
    TextView mTryAgainTextView;

    public static ToolsCalcsDetailFragment newInstance(String url, @StringRes int title) {
        ToolsCalcsDetailFragment fragment = new ToolsCalcsDetailFragment();

        Bundle args = new Bundle();
        args.putString("url", url);
        // title is a string resource id, not display text.
        args.putInt("title", title);
        fragment.setArguments(args);
        fragment.url = url;
        fragment.title = title;
        return fragment;

    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    @Override
    protected WebView setupWebView() {
        // JavaScript and DOM storage are turned on for the calculator pages' scripts, while every
        // file and content access option is off; file access is set off twice.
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
            // A scale of 1 is the smallest initial scale, so together with the wide viewport the
            // page opens zoomed all the way out.
            webView.setInitialScale(1);
            webView.getSettings().setUseWideViewPort(isWideViewport());
        }
        // The client is an inner class so it can call this fragment's error helpers; it is given
        // the base class's loadingBar.
        webView.setWebViewClient(new ToolCalcsWebClient(loadingBar));
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.title_tools_calcs);
    }


    @OnClick(R.id.try_again)
    protected void onTryAgainClicked() {
        // This only hides the retry text and reloads the page. The error panel and web container
        // stay as they are until hideError runs when the reload finishes.
        showRefreshLoader();
    }

    /**
     * This runs from onLoadResource, which can fire many times for one page; each repeat call
     * applies the same state again.
     */
    private void showError() {
        mErrorView.setVisibility(View.VISIBLE);
        mNoInternetTextview.setVisibility(View.VISIBLE);
        mTryAgainTextView.setVisibility(View.VISIBLE);
        this.mRefreshLoader.setVisibility(View.GONE);
        mWebViewContainer.setVisibility(View.GONE);
        mErrorFlag = true;
    }

    private void showRefreshLoader() {
        mTryAgainTextView.setVisibility(View.GONE);
        mNoInternetTextview.setVisibility(View.GONE);
        this.mRefreshLoader.setVisibility(View.VISIBLE);
        mErrorFlag = false;
        webView.reload();
    }

    private void hideError() {
        // If showError has set the flag since the last retry, nothing changes here. That way an
        // offline resource load is not undone by the page later finishing.
        if (!mErrorFlag) {
            mWebViewContainer.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            mNoInternetTextview.setVisibility(View.GONE);
        }
    }

    private class ToolCalcsWebClient extends WebClient {

        ToolCalcsWebClient(View loadingBar) {
            super(loadingBar);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For example, a link whose URL contains the mortgage_calculator_result string returns
            // false and loads in this view, while any other URL is passed to Utils.openUrl and
            // returns true so the view itself does not load it.
            if (!url.contains(getString(R.string.mortgage_calculator_result))) {
                Utils.openUrl(getContext(), url);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // The network is checked on every resource load, so losing the connection partway
            // through a page switches to the error panel and skips the base handling for that
            // resource.
            if (!NetworkConnectivity.isNetworkAvailable(getParentActivity())) {
                showError();
            } else {
                super.onLoadResource(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The base finish handling runs before the error state is updated.
            super.onPageFinished(view, url);
            hideError();
        }
    }
}
