/*
 * Hosts a web view for a credit-card application flow and turns the special URLs the page
 * navigates to into native actions. onViewCreated clears session cookies, stops cookies being
 * accepted and loads the configured URL through the inner WebViewClient, which accepts cookies
 * again from the first page start. The client handles keep-alive checks, sign-out on session
 * timeout, return to the account summary, header-change signals that govern the loading overlay, a
 * one-time temporary-problems dialog and PDF downloads. The static firstTime flag, set when the
 * view is created and cleared by the header hook, decides whether the loading overlay shows while
 * pages load. downloadAndOpenPDF fetches a file through DownloadManager and opens a PDF viewer
 * once a completion broadcast reports success.
 */
package com.valvario.mobile.bud.account.credit_card_apply;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.valvario.mobile.authentication.API.AuthenticationManager;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.CheckSession.CheckSessionMessage;
import com.valvario.mobile.authentication.API.CheckSession.CheckSessionResponseCode;
import com.valvario.mobile.bud.DynamicBuildConfig;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.pay_with_points.WebViewBaseFragment;
import com.valvario.mobile.bud.activities.PreAuthMainActivity;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.DefaultWebViewFragment;
import com.valvario.mobile.bud.common.PermissionManager;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.locator.NetworkConnectivity;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;

import java.io.File;
import java.io.IOException;

public class CreditCardOpenFragment extends WebViewBaseFragment {

    /**
     * Static, so shared by every instance; holds the id of the last enqueued download, and the
     * receiver opens the file only for a broadcast carrying this id.
     */
    private static long uniqueDownloadRequestID;
    /**
     * Replaced on each download; onDestroy unregisters whichever receiver is stored here at that
     * time.
     */
    private static BroadcastReceiver onCompleteBroadcastReceiver;

    /**
     * Holds the URL from the open-URL hook while storage permission is asked for; the listener
     * clears it after starting the download or on denial.
     */
    String pdfURL;

    public static CreditCardOpenFragment getNewInstance(){
        return new CreditCardOpenFragment();
    }

    @Bind(R.id.no_internet_layout)
    protected View no_internet_layout;

    public static final String TAG = "CreditCardOpenFragment";
    public static String getName() { return TAG; }

    /**
     * Hook strings are matched with contains on the navigated URL, except the session time-out
     * hook, which must start the URL.
     */
    private static final String KEEP_SESSION_ALIVE_HOOK = "rbcmobilecardapp://keepSessionAlive";
    private static final String OPEN_WEB_URL_HOOK = "rbcmobilecardapp://openWebURL?url";

    private static final String SESSION_TIME_OUT_HOOK = "invoke:sessionTimeOut";

    private static final String TEMP_PROBLEMS_HOOK = "invoke:TemporaryProblems";

    private static final String GO_BACK_ACCOUNTS_SUMMARY_HOOK = "rbcmobilecardapp://goToAccountsSummary";
    private static final String CHANGE_HEADER_HOOK = "rbcmobilecardapp://changeHeader";

    /**
     * Script asset injected on every finished page and before the back-navigation call.
     */
    public final String CREDITCARDWEBVIEW_JS =  "CreditCardWebView.js";

    /**
     * Loaded after the temporary-problems hook so the page can continue its flow.
     */
    public static final String JAVASCRIPT_NEXT = "javascript:RBC.HookInvoker.next()";
    private String url;
    public static final String ACCOUNT_TYPE_PERSONAL = "Personal";
    public static final int OPEN_CLIENT_ENTITELEMENT = 99;
    public static final int VALID_CLIENT_ENTITELEMENT = 5;
    private static final String BACK_PRESSED = "invoke:backPressed";


    /**
     * Called right after the script asset is injected on each finished page.
     */
    private final String JS_INVOKE_FUNCTION_STYLE_NUMBER = "javascript:change_style_for_text_field()";

    String JS_INVOKE_FUNCTION_GOBACKVIEW = "javascript:goBackWebView()";


    /**
     * Error text looked for inside a navigated URL; it triggers the no-network overlay.
     */
    private static final String NET_DOWN = "net::ERR_NAME_NOT_RESOLVED";

    private static final String PDF_MIME_TYPE = "application/pdf";

    /**
     * Set on every page start and finish; chooses whether Back uses web history or the page's own
     * back function.
     */
    private boolean isHashinURL;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_card_open, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets the title before the base onCreate runs.
        getActivity().setTitle(getString(R.string.access_open_credit_card_app));
        super.onCreate(savedInstanceState);
    }


    @InstanceState
    private static boolean firstTime = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setTag(TAG);
        super.onViewCreated(view, savedInstanceState);
        // Set so the loading overlay shows until the page sends its first header-change hook.
        firstTime = true;
        url = DynamicBuildConfig.getInstance().getOpenCreditCardUrl();

        final CookieManager cookieManager = CookieManager.getInstance();
        // removeSessionCookie exists before Lollipop; from API 21 removeSessionCookies is used,
        // with no callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookie();
        } else {
            cookieManager.removeSessionCookies(null);
        }

        // Cookies stay refused until onPageStarted enables them again.
        cookieManager.setAcceptCookie(false);
        loadUrl(url, new CreditCardOpenFragmentWebClientWebClient(loadingBar, this, authenticationManager, cookieManager));
    }

    /**
     * Always consumes Back: with a hash in the URL it steps back in web history, otherwise it
     * injects the script asset and calls the page's goBackWebView; a failed asset read loads only
     * the bare "javascript:" prefix.
     */
    @Override
    public boolean handlesOnBackPressed() {

        if (isHashinURL) {
            webView.goBack();
        }
        else{
            String js  = "";
            try{
                js = Utils.readAssetAsString(CREDITCARDWEBVIEW_JS,getActivity());
            }
            catch (IOException e){

            }
            js="javascript:"+js;
            webView.loadUrl(js);
            webView.loadUrl(JS_INVOKE_FUNCTION_GOBACKVIEW);
        }

        return true;
    }

    class CreditCardOpenFragmentWebClientWebClient extends WebViewClient implements ErrorOverlayInterface  {
        CreditCardOpenFragment fragment;
        private View loadingView;
        private CookieManager cookieManager;
        private AuthenticationManager authenticationManager;

        CreditCardOpenFragmentWebClientWebClient(View loadingView, CreditCardOpenFragment fragment, AuthenticationManager authenticationManager, CookieManager cookieManager) {
            this.loadingView = loadingView;
            this.fragment = fragment;
            this.authenticationManager = authenticationManager;
            this.cookieManager = cookieManager;
        }

        /**
         * Kept per client, so the temporary-problems dialog appears at most once while later hooks
         * still get the next() call.
         */
        private boolean temporaryProblemsShown = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false when detached lets the web view load the URL itself.
            if (getActivity() == null)
                return false;

            // Phone links go to whatever handles ACTION_VIEW, such as a dialer, instead of loading
            // in the page.
            if(url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
                return true;
            }
            //Check for network connection
            if (!NetworkConnectivity
                    .isNetworkAvailable(getActivity().getApplicationContext())) {

                // Blocks the navigation and shows the retry overlay while there is no network.
                showNoNetworkOverlay(getString(R.string.MSG_NO_NETWORK_CONNECTIVITY), webView);
                return true;
            }
            // Every navigation that gets this far refreshes the app's session timestamp.
            ServiceEnvironments.getInstance().getUserSessionManager().refreshTimestamp();

            // PDF links skip the overlay, as they start a download rather than a page.
            if (!url.contains(".pdf")) {
                //Show loading overlay on web view load
                if (firstTime) {
                    loadingView.setEnabled(true);
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
            if (url.contains(NET_DOWN)) {
                // This branch does not return, so the chain falls through to the final return
                // false and the web view still loads the URL.
                showNoNetworkOverlay(getString(R.string.MSG_NO_NETWORK_CONNECTIVITY), view);
            } else if (url.contains(KEEP_SESSION_ALIVE_HOOK)) {
                // Asynchronous check; the timestamp is refreshed only when the server reports the
                // session active, and other codes are ignored.
                authenticationManager.checkSession(new AuthenticationResponseHandler() {
                    @Override
                    public void onResponse(Object response) {
                        CheckSessionMessage message = (CheckSessionMessage) response;
                        if (message.responseCode == CheckSessionResponseCode.SESSION_IS_ACTIVE) {
                            ServiceEnvironments.getInstance().getUserSessionManager().refreshTimestamp();
                        }
                    }
                });
                return true;
            } else if(url.contains(BACK_PRESSED)) {
                webView.goBack();
                return true;
            } else if (url.startsWith(SESSION_TIME_OUT_HOOK)) {
                //Session expired: sign out and return to the pre-auth screen.
                serviceFactory.getAuthenticationManager().signOut(new AuthenticationResponseHandler() {
                    @Override
                    public void onResponse(Object responseObject) {

                        // The sign-out response arrives later, so the fragment may be gone; only
                        // when its UI is active does it open the pre-auth screen and finish the
                        // activity.
                        if (isUiActive()) {
                            Intent preAuthIntent = new Intent(getActivity(), PreAuthMainActivity.class);
                            startActivity(preAuthIntent);
                            getActivity().finish();
                        }
                    }

                });
                return true;
            } else if (url.contains(CHANGE_HEADER_HOOK)) {
                // The first header hook after view creation only clears firstTime and leaves the
                // overlay shown; from the second hook on, the overlay is hidden.
                if (!firstTime) {
                    loadingView.setEnabled(false);
                    loadingView.setVisibility(View.GONE);
                }

                firstTime = false;
                return true;

            } else if (url.contains(GO_BACK_ACCOUNTS_SUMMARY_HOOK)) {
                fragment.removeActivity(-1);
                return true;
            }
            else if (url.contains(TEMP_PROBLEMS_HOOK)) {
                    // The page is told to continue before the dialog, and pressing OK finishes the
                    // hosting activity.
                    view.loadUrl(JAVASCRIPT_NEXT);
                    String error_message = getString(R.string.temporary_problems);
                    if (!temporaryProblemsShown) {
                        temporaryProblemsShown = true;
                        DialogFactory.createSingleButtonDialog(fragment.getActivity(), null, error_message, new IButtonAction() {
                            @Override
                            public void performAction() {
                                fragment.getActivity().finish();
                            }
                        }, getString(R.string.ok)).show();

                    }
                    return true;
            }



            else if (url.contains(OPEN_WEB_URL_HOOK)) {
                Uri uri = Uri.parse(url);
                // Reads the query parameter named url; the hook text itself includes "?url", so
                // that parameter is expected to be present.
                pdfURL = uri.getQueryParameter("url");

                // Permission is requested asynchronously, which is why the URL is kept in pdfURL
                // for the listener.
                PermissionManager.requestStoragePermission(CreditCardOpenFragment.this, new BaseFragment.PermissionGrantedListener() {
                    @Override
                    public void onPermissionGranted() {
                        downloadAndOpenPDF(getContext(), pdfURL);
                        pdfURL = null;
                    }

                    @Override
                    public void onPermissionDenied() {
                        pdfURL = null;
                    }
                });


                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skipped when the UI is not active, so neither the overlay nor the cookie setting
            // changes then.
            if(isUiActive()) {
                //Show loading overlay on web view load
                if (firstTime) {
                    loadingView.setEnabled(true);
                    loadingView.setVisibility(View.VISIBLE);
                } else {
                    loadingView.setEnabled(false);
                    loadingView.setVisibility(View.GONE);
                }

                // Re-enables the cookies that onViewCreated refused, so pages set them only after
                // loading has begun.
                cookieManager.setAcceptCookie(true);
                isHashinURL = url.contains("#");


            }
        }

        /**
         * Hides the web view and shows the base fragment's error overlay inside no_internet_layout
         * with a try-again button, passing this client so a tap reaches onErrorOverlayClicked.
         */
        private void showNoNetworkOverlay(String errorMessage, WebView view) {
                                if(isUiActive()) {
                getActivity().setTitle(getString(R.string.access_open_credit_card_app));
                                    view.setVisibility(View.GONE);
                no_internet_layout = getActivity().findViewById(R.id.no_internet_layout);
                CreditCardOpenFragment.super.showErrorOverlay(errorMessage, R.string.try_again, (ViewGroup) no_internet_layout, this);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Updated even when the UI is not active, so Back still sees the latest URL.
            isHashinURL = url.contains("#");
            if (isUiActive()) {
                isHashinURL = url.contains("#");
                String js  = "";
                try{
                    js = Utils.readAssetAsString(CREDITCARDWEBVIEW_JS,getContext());
                }
                catch (IOException e){

                }
                // Injects the script asset, then calls its styling function; a failed asset read
                // leaves only the prefix, and the call still runs.
                js="javascript:"+js;
                view.loadUrl(js);
                view.loadUrl(JS_INVOKE_FUNCTION_STYLE_NUMBER);
                loadingView.setEnabled(false);
                loadingView.setVisibility(View.GONE);
            }
            WebSettings ws = view.getSettings();
            // The user agent is changed after the page has loaded, so it applies to later
            // requests.
            ws.setUserAgentString(ANDROID_USERAGENT);

            if(getActivity() != null) {
                // Checks the network again after each finished page, since a page can finish after
                // the connection drops.
                if (!NetworkConnectivity.isNetworkAvailable(getActivity().getApplicationContext()))
                    showNoNetworkOverlay(getString(R.string.MSG_NO_NETWORK_CONNECTIVITY), view);
            }

            super.onPageFinished(view, url);
        }

        @Override
        public void onErrorOverlayClicked(int errorCode) {
            // Undoes the hiding done by showNoNetworkOverlay before retrying.
            webView.setVisibility(View.VISIBLE);
            // A retry reloads the current page or, if none was loaded, the fragment's start URL
            // with its session headers.
            if (webView.getUrl() == null) {
                loadUrl(url, this);
            } else {
                webView.reload();
            }
        }
    }

    public static final String ANDROID_USERAGENT = "android";

    /**
     * Returns silently when DefaultWebViewFragment.isUrlAllowed rejects the URL; the file name is
     * the text after the last slash, so "docs/form.pdf" gives "form.pdf".
     */
    public static void downloadAndOpenPDF(final Context context, String url) {
        if (!DefaultWebViewFragment.isUrlAllowed(url)) { return; }

        String filename = url.substring(url.lastIndexOf("/")+1);
        File pdfLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Creates the public Downloads directory when it is missing so the download has a
        // destination.
        if (!pdfLocation.exists()) {
            pdfLocation.mkdirs();
        }

        File file = new File(pdfLocation, filename);
        Uri pdfUri = Uri.fromFile(file);
        final Intent getPDFIntent = new Intent(Intent.ACTION_VIEW);
        getPDFIntent.setDataAndType(pdfUri, PDF_MIME_TYPE);

        // Checks for a PDF viewer before downloading; without one only a dismissable message is
        // shown and nothing is fetched.
        if (getPDFIntent.resolveActivityInfo(context.getPackageManager(), 0) == null) {
            Dialog dialog = DialogFactory.createDismissableDialog(context, null, context.getString(R.string.pdf_viewer_not_installed),
                    new IButtonAction() {
                        @Override
                        public void performAction() {

                        } } ,context.getString(R.string.ok) ,false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        }
        else {
            // Indeterminate progress dialog; the receiver acts only while it is showing.
            final ProgressDialog progressDialog = ProgressDialog.show(context, context.getResources().getString(R.string.open_cc_popup_downloading), context.getResources().getString(R.string.open_cc_popup_comingup) , true);
            // The session id goes in the Cookie header so the download is made within the user's
            // signed-in session.
            final String cookie = DefaultCredentialTokenManager.getInstance().sessionId;

            final DownloadManager downloadManager =
                    (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            onCompleteBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The first broadcast seen while the dialog is up unregisters the receiver and
                    // dismisses the dialog, even when its id belongs to another download; the file
                    // opens only when the id matches and the status is successful.
                    if (progressDialog.isShowing()) {
                        context.unregisterReceiver(this);

                        progressDialog.dismiss();
                        long asyncDownloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                        if (asyncDownloadID == uniqueDownloadRequestID) {
                            DownloadManager.Query query = new DownloadManager.Query().setFilterById(asyncDownloadID);
                            Cursor downloadStatusCursor = downloadManager.query(query);
                            if (downloadStatusCursor.moveToFirst()) {
                                int downloadStatus = downloadStatusCursor.getInt(downloadStatusCursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                                if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                                    context.startActivity(getPDFIntent);
                                }
                            }
                            // The cursor is closed whether or not a row was found.
                            downloadStatusCursor.close();
                        }
                    }
                }
            };

            // Registered before enqueueing so the completion broadcast cannot arrive before the
            // receiver exists.
            context.registerReceiver(onCompleteBroadcastReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(url));
            downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                    | DownloadManager.Request.NETWORK_MOBILE);
            downloadRequest.addRequestHeader("Cookie", cookie);
            // Saves to Downloads under the same file name that pdfUri points to, so the viewer
            // intent finds the downloaded file.
            downloadRequest.setDestinationInExternalPublicDir("/" + Environment.DIRECTORY_DOWNLOADS, filename);
            downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadRequest.setTitle(filename);
            // Stored statically so the receiver can match the completion broadcast to this
            // request.
            uniqueDownloadRequestID = downloadManager.enqueue(downloadRequest);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver may already have unregistered itself, which makes unregisterReceiver throw
        // IllegalArgumentException; that exception is ignored here.
        if (onCompleteBroadcastReceiver != null) {
            try {
                getContext().unregisterReceiver(onCompleteBroadcastReceiver);
            } catch (IllegalArgumentException ignored) {}
        }
    }
}
