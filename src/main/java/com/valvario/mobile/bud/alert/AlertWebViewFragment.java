/*
 * Hosts the alerts web page in a WebView and turns page navigations to "invoke:" URLs into native
 * actions such as spinners, titles, dialogs and screen changes. newInstance stores the url and
 * title as arguments. onViewCreated reads them back, configures the WebView with WebClient and a
 * console-watching chrome client, and loads the url only if DefaultWebViewFragment.isUrlAllowed
 * accepts it. WebClient and the dialogs share the flags isAlertHome and isClearWebHistory, which
 * onPageFinished and showErrorOverlay read to restore the list title and to wipe web history.
 * Errors hide the WebView and draw an overlay in no_alerts_layout; tapping the overlay shows the
 * WebView again, blanks it and calls refresh_alerts_clicked for subclasses.
 */
package com.valvario.mobile.bud.alert;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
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
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.DefaultWebViewFragment;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.common.InformationFragment;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.locator.NetworkConnectivity;
import com.valvario.mobile.bud.movemoney.transferfunds.TransferFundsFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/**
 * The layout must hold the three views the generated binder requires, and no_alerts_layout must be
 * a ViewGroup because showErrorOverlay casts it.
 */
@FragmentContentView(viewId = R.layout.alert_fragment_webview)
public class AlertWebViewFragment extends BaseFragment implements ErrorOverlayInterface {
    /**
     * Passed to TransferFundsFragment under its entry-class key when a pay-now hook opens it, so
     * that screen can tell where it was entered from.
     */
    public static final String ALERT_FRAGMENT = "AlertFragment";
    //invoke functions
    private static final String SET_SCREENID_5000_HOOK = "invoke:setScreenID?sid=5000";
    private static final String HIDE_PROGRESS_HOOK = "invoke:hideProgressIndicator";
    private static final String SHOW_PROGRESS_HOOK = "invoke:showProgressIndicator";
    private static final String SET_SCREENID_5010_HOOK = "invoke:setScreenID?sid=5010";
    private static final String SHOW_ALERT_HOOK = "invoke:showAlertMenu";
    private static final String NAVIGATE_BANKING_HOOK = "invoke:navigateBanking";
    private static final String DO_PAY_NOW_HOOK = "invoke:doPayNow";
    /**
     * Also matched with contains against console messages in setupWebView, not only as a
     * navigation prefix.
     */
    private static final String SHOW_ERROR_HOOK = "invoke:showError";
    private static final String SHOW_TEMPORARY_PROB_HOOK = "invoke:showTemporaryProblems";
    private static final String CONFIRM_DELETE_HOOK = "invoke:confirmDelete";
    private static final String KEEP_SESSION_ALIVE_HOOK = "invoke:keepSessionAlive";
    private static final String SESSION_TIME_OUT_HOOK = "invoke:sessionTimeOut";
    /**
     * This is a prefix of SHOW_ALERT_HOOK, and hooks are tested with startsWith in order, so
     * shouldOverrideUrlLoading must test SHOW_ALERT_HOOK first or showAlertMenu URLs would land
     * here.
     */
    private static final String SHOW_ALERT = "invoke:showAlert";
    private static final String NO_INTERNET_HOOK = "invoke:showNoInternetConnectivity";

    private static final String URL_BUNDLE_KEY = "url";
    private static final String TITLE_BUNDLE_KEY = "title";
    private static final String REDIRECT_URL = "https://alerts-preprod.example/AlertCentre/Redirect/Finalize/1";
    private static final String REDIRECT_URL_PROD = "https://alerts.example/AlertCentre/Redirect/Finalize/1";

    private static final String SESSION_COOKIE = "Cookie";

    /**
     * Asset name read and injected as a style element in onPageFinished.
     */
    public static final String CSS_ALERTS = "alerts-custom-styles.css";

    /**
     * onPageFinished uses contains, so a finished URL that has extra text around one of these
     * entries still gets the style injection.
     */
    public static final HashSet<String> URL_SCRIPT_LOADING = new HashSet<String>(Arrays.asList(new String[]
            {"https://alerts-preprod.example/?mobilepage=alertsCentre",
                    "https://alerts-preprod.example/?mobilepage=alertsDetail",
                    "https://alerts.example/?mobilepage=alertsCentre",
                    "https://alerts.example/?mobilepage=alertsDetail"}));

    private static String TAG = "AlertWebViewFragment";
    @Bind(R.id.alert_webPage)
    protected WebView webView;
    @Bind(R.id.loading_bar)
    protected View loadingBar;

    @Bind(R.id.no_alerts_layout)
    protected View no_alerts_layout;

    /**
     * Set by tryExtractArguments; either is null when its key is missing from the arguments.
     */
    private String url;
    private String title;
    AuthenticationManager authenticationManager;
    /**
     * Kept so onPause can dismiss it and so its dismiss listener can read the chosen position.
     */
    private OptionListDialog optionListDialog;
    /**
     * True while the list screen is shown; onPageFinished then resets the title and drawer icon.
     */
    public boolean isAlertHome;
    //flag to manage history
    protected boolean backButtonFlag = false;

    // use to track the clear history for webView
    protected boolean isClearWebHistory = false;

    //flag to manage delete notification history visit
    protected boolean isDeleted = false;

    /**
     * Read only in setupWebView, so it must be set before onViewCreated to have any effect.
     */
    private boolean isWideViewport = false;

    //create new AlertWebViewFragment object without arguments
    public static AlertWebViewFragment getNewInstance() {
        // Without arguments, tryExtractArguments returns false, so onViewCreated sets no title and
        // loads no page.
        return new AlertWebViewFragment();
    }

    public static AlertWebViewFragment newInstance(String url, String title) {
        AlertWebViewFragment fragment = new AlertWebViewFragment();
        //feeding parameters
        Bundle arguments = new Bundle();
        arguments.putString(URL_BUNDLE_KEY, url);
        arguments.putString(TITLE_BUNDLE_KEY, title);
        fragment.setArguments(arguments);
        return fragment;
    }

    //backPress manage
    @Override
    public boolean hasBackStack() {
        // Reports web history only; after clearWebHistory runs this is false until the page
        // navigates again.
        return webView.canGoBack();
    }

    //Allow fragment to override onBackPressed if it has backstack.
    @Override
    public boolean handlesOnBackPressed() {
        // Steps back one web page when possible; returning false leaves the back press to the
        // caller, so back leaves the fragment once history is empty or cleared.
        boolean isKeyEventHandled = false;
        if (webView.canGoBack()) {
            webView.goBack();
            isKeyEventHandled = true;
        }
        return isKeyEventHandled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The local webView is the same bound field instance that setupWebView configures and
        // returns.
        if (tryExtractArguments()) {
            setTitle(title);
            WebView webView = setupWebView();
            // A url that is not allowed leaves the WebView configured but blank.
            if (DefaultWebViewFragment.isUrlAllowed(url)) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A visible options dialog is closed when the fragment pauses rather than left over the
        // next screen.
        if (optionListDialog != null) {
            if (optionListDialog.isVisible())
                optionListDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The true argument also removes disk-cached files, not only the memory cache.
            webView.clearCache(true);
        }
    }

    public boolean isWideViewport() {
        return isWideViewport;
    }

    public void setIsWideViewport(boolean isWideViewport) {
        this.isWideViewport = isWideViewport;
    }

    //detach the web view from its parent and destroy it
    @Override
    public void onDetach() {
        super.onDetach();
        if (webView != null) {
            // The WebView is taken out of its parent before destroy, the order WebView requires;
            // the field still points at the destroyed view afterwards.
            ViewGroup parentView = (ViewGroup) webView.getParent();
            if (parentView != null) {
                parentView.removeView(webView);
            }
            webView.destroy();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates through the parent activity's inflater and renames the info item to its own
        // title followed by a space and the access_button text.
        getParentActivity().getMenuInflater().inflate(R.menu.menu_alerts, menu);
        MenuItem menuItem = menu.findItem(R.id.action_imp_info);
        String name = menuItem.getTitle() + " " + getString(R.string.access_button);
        menuItem.setTitle(name);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item reaches this code, which destroys the WebView and opens the alerts
        // information screen, always reporting the event as handled.
        webView.destroy();
        replaceFragment(InformationFragment.getNewInstance(R.string.info_alerts));
        return true;
    }

    /**
     * Returns false only when there is no arguments bundle; a bundle without the keys still
     * returns true with null url or title.
     */
    private boolean tryExtractArguments() {
        boolean extractedSuccessfully;
        Bundle arguments = getArguments();

        if (arguments == null) {
            extractedSuccessfully = false;
        } else {
            url = arguments.getString(URL_BUNDLE_KEY);
            title = arguments.getString(TITLE_BUNDLE_KEY);
            extractedSuccessfully = true;
        }
        return extractedSuccessfully;
    }

    /**
     * This function initializes a web view. Configures its settings. Sets it up to disallow files, etc.
     *
     * @return web View
     */

    protected WebView setupWebView() {
        // JavaScript must stay on, because the page signals the app through invoke: navigations
        // and onPageFinished injects script; file and content access stay off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);


        // Wide-viewport settings are applied only when the flag is set; otherwise the WebView
        // keeps its default scale and viewport.
        if (isWideViewport()) {
            webView.setInitialScale(1);
            webView.getSettings().setUseWideViewPort(isWideViewport());
        }

        // The client gets loadingBar here, so the views must already be bound when this runs.
        webView.setWebViewClient(new WebClient(loadingBar));
        webView.setWebChromeClient(
                new WebChromeClient() {
                    @Override
                    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                        // The hook text may appear anywhere in the console message; the first
                        // value URL_Parser extracts becomes the overlay text, and the message is
                        // still passed on to the default handler.
                        if (consoleMessage.message().toString().contains(SHOW_ERROR_HOOK)) {
                            String errorMessage;
                            String urlString = consoleMessage.message().toString();
                            errorMessage = URL_Parser.parseFirstValue(urlString);
                            showErrorOverlay(errorMessage);
                        }
                        return super.onConsoleMessage(consoleMessage);
                    }
                }
        );
        return webView;
    }

    /**
     * This function clear the web history.
     */

    protected void clearWebHistory() {
        // Acts only when a caller has raised the flag, and lowers it again. Because onPageFinished
        // calls this, a delete or error marks history to be wiped at the next finished page.
        if (isClearWebHistory) {
            webView.clearHistory();
            isClearWebHistory = false;
        }
    }

    /**
     * Called when the error overlay is clicked; subclasses reload the alerts here.
     */
    protected void refresh_alerts_clicked() {

    }

    /**
     * This function display error overlay in case fragment cannot load any page.
     *
     * @param errorMessage
     */

    protected void showErrorOverlay(String errorMessage) {
		/*Make sure the fragment is still attached to a live activity.*/
        if (this.isUiActive()) {
            getParentActivity().hideLoadingSpinner();
            showToolbarDrawerIcon();
            setTitle(getString(R.string.alerts_title));
            // History is cleared at once, so after an error the back press leaves the fragment
            // instead of returning to a failed page.
            isClearWebHistory = true;
            clearWebHistory();
            isAlertHome = true;

            webView.setVisibility(View.GONE);
            // The overlay is drawn inside no_alerts_layout with a try-again label, and this
            // fragment receives the tap in onErrorOverlayClicked.
            showErrorOverlay(errorMessage, R.string.try_again, (ViewGroup) no_alerts_layout, this);
        }
    }

    /**
     * This function shows error dialog
     *
     * @param errorMessage
     */

    protected void showErrorDialog(final String errorMessage) {
        // The dialog cannot be cancelled, so its single OK button, whose action is empty, is the
        // only way to close it.
        getParentActivity().hideLoadingSpinner();
        Dialog errorDialog = DialogFactory.createSingleButtonDialog(
                getParentActivity(),
                null,
                errorMessage,
                new IButtonAction() {
                    @Override
                    public void performAction() {
                    }
                }, getString(R.string.ok));
        errorDialog.setCancelable(false);
        errorDialog.show();
    }

    /**
     * This function shows delete confirmation dialog
     *
     * @param isClearHistory
     */

    protected void showDeleteConfirmation(final boolean isClearHistory) {
        // Confirming runs the page's deleteAlert script and shows the spinner. The argument
        // decides history clearing: true from the confirmDelete hook, false from the options
        // dialog. isAlertHome is set so the next finished page restores the list title.
        Dialog deleteConfirmationDialog = DialogFactory.createHtmlDialog(
                getActivity(),
                null,
                getString(R.string.delete_msg),
                new IButtonAction() {
                    @Override
                    public void performAction() {
                        getParentActivity().showLoadingSpinner();
                        webView.loadUrl("javascript:window.deleteAlert()");
                        updateAlertCounter();
                        isClearWebHistory = isClearHistory;
                        isAlertHome = true;
                        isDeleted = true;
                    }
                },
                null,
                getString(R.string.dialog_yes),
                getString(R.string.dialog_no),
                null);
        deleteConfirmationDialog.setCancelable(Boolean.FALSE);
        deleteConfirmationDialog.show();
    }

    /**
     * This function shows the options dialog (delete, mark read/unread) for an alert.
     *
     * @param urlString takes String url parameters
     */

    protected void showOptionsDialog(String urlString) {
        // Takes the text between the first '=' and the first '&'. For
        // "invoke:showAlertMenu?a=true&b=1" this gives "true" and adds the mark-read entry,
        // "false" adds mark-unread, and any other value leaves only delete. With no '&', substring
        // throws.
        String substring = urlString.substring(urlString.indexOf("=") + 1, urlString.indexOf("&"));
        ArrayList<String> menuList = new ArrayList<>();
        menuList.add(getString(R.string.alert_delete));

        if ("true".equals(substring)) {
            menuList.add(getString(R.string.alert_mark_read));
        } else if ("false".equals(substring)) {
            menuList.add(getString(R.string.alert_mark_unread));
        }

        optionListDialog = OptionListDialog.getNewInstance(menuList);
        optionListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Position 0 is always delete. Position 1 is the read or unread entry when it was
                // added, and both labels run the same markAlert script. A null selection means
                // nothing was picked.
                Integer selection = optionListDialog.getSelectedPosition();
                if (selection != null && selection == 0) {
                    showDeleteConfirmation(false);
                } else if (selection != null && selection == 1) {
                    webView.loadUrl("javascript:window.markAlert()");
                    getParentActivity().showLoadingSpinner();
                    updateAlertCounter();
                }
            }
        });
        optionListDialog.show(getFragmentManager(), "Alerts");
    }

    public void updateAlertCounter() {
        getParentActivity();
    }

    /**
     * This function keep session alive when user use webview perform different operations.
     */
    public void checkSession() {

        // A new manager is initialised on every call and the check runs asynchronously. Any
        // response other than SESSION_IS_ACTIVE sends the user back to sign-in.
        authenticationManager = AuthenticationManagerImpl.initialize(getContext());
        authenticationManager.checkSession(
                new AuthenticationResponseHandler<CheckSessionMessage>() {
                    @Override
                    public void onResponse(CheckSessionMessage checkSessionMessage) {
                        if (checkSessionMessage.responseCode != CheckSessionResponseCode.SESSION_IS_ACTIVE) {
                            PostAuthMainActivity.returnToSignIn(getActivity());
                        }
                    }

                }
        );

        // The loading bar is shown straight away without waiting for the session response; the
        // next onPageFinished hides it.
        loadingBar.setEnabled(true);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the page's invoke: hooks and the loading indicator.
     */

    private class WebClient extends WebViewClient {
        /**
         * The fragment's loadingBar, faded in at page start and hidden at page finish.
         */
        private View loadingView;

        WebClient(View loadingView) {
            this.loadingView = loadingView;
        }

        /**
         * This method checks load urls. If necessary, it cancels loading.
         *
         * @param webView
         * @param requestedUrl
         * @return true or false
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String requestedUrl) {
            // Only the first matching prefix runs. The method returns true for any recognised hook
            // and for any URL isUrlAllowed rejects, so the WebView itself loads only allowed,
            // unrecognised URLs.
            boolean isOverridding = false;
            if (requestedUrl.startsWith(SHOW_PROGRESS_HOOK)) {
                isOverridding = true;
                getParentActivity().showLoadingSpinner();
            } else if (requestedUrl.startsWith(SET_SCREENID_5000_HOOK)) {
                isAlertHome = true;
                showToolbarDrawerIcon();
                isOverridding = true;
            } else if (requestedUrl.startsWith(HIDE_PROGRESS_HOOK)) {
                isOverridding = true;
                getParentActivity().hideLoadingSpinner();
            } else if (requestedUrl.startsWith(SET_SCREENID_5010_HOOK)) {
                showToolbarBackIcon();
                setTitle(getString(R.string.alerts_details_title));
                backButtonFlag = true;
                isAlertHome = false;
                updateAlertCounter();
                isOverridding = true;
            } else if (requestedUrl.startsWith(SHOW_ERROR_HOOK)) {
                isOverridding = true;
                getParentActivity().hideLoadingSpinner();
                String errorMessage = URL_Parser.parseFirstValue(requestedUrl);
                // With no network, the page's message is replaced by the no-connectivity text; an
                // empty message falls back to alert_error_msg.
                if (!NetworkConnectivity.isNetworkAvailable(getActivity().getApplicationContext())) {
                    errorMessage = getString(R.string.MSG_NO_NETWORK_CONNECTIVITY);
                }
                isClearWebHistory = true;
                if (errorMessage.equals("")) {
                    showErrorOverlay(getString(R.string.alert_error_msg));
                } else {
                    showErrorOverlay(errorMessage);
                }
            } else if (requestedUrl.startsWith(SHOW_TEMPORARY_PROB_HOOK)) {
                isOverridding = true;
                isClearWebHistory = true;
                showErrorOverlay(getString(R.string.alert_error_msg));
            } else if (requestedUrl.startsWith(CONFIRM_DELETE_HOOK)) {
                isOverridding = true;
                showDeleteConfirmation(true);
            } else if (requestedUrl.startsWith(DO_PAY_NOW_HOOK)) {
                isOverridding = true;
                try {
                    Map<String, String> urlPair = URL_Parser.parseParams(requestedUrl);
                    Bundle bundle = new Bundle();
                    bundle.putString("TransferFundsFragment:ENTRY_CLASS_BUNDLE_KEY", ALERT_FRAGMENT);
                    for (Map.Entry<String, String> entry : urlPair.entrySet()) {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                    if (bundle.getString("pb_tf").equals("PB")) {
                        replaceFragment(FlowFragment.getNewInstance(TransferFundsFragment.class, bundle));
                    } else if (bundle.getString("pb_tf").equals("TF")) {
                        TransferFundsFragment transferFundsFragment = new TransferFundsFragment();
                        transferFundsFragment.setArguments(bundle);
                        replaceFragment(transferFundsFragment, true);
                    }


                } catch (Exception ex) {
                }
            } else if (requestedUrl.startsWith(SHOW_ALERT_HOOK)) {
                // Opens the delete and read-state options for the alert named in this URL.
                showOptionsDialog(requestedUrl);
                isOverridding = true;
            } else if (requestedUrl.startsWith(SESSION_TIME_OUT_HOOK)) {
                isOverridding = true;
                // A session timeout shows a blocking dialog with the unhandled-exception text, not
                // the overlay.
                String errorMessage = getResources().getString(R.string.MSG_UNHANDLED_EXCEPTION);
                showErrorDialog(errorMessage);
            } else if (requestedUrl.startsWith(NO_INTERNET_HOOK)) {
                isOverridding = true;
                String errorMessage = getResources().getString(R.string.no_internet_connectivity_message);
                getParentActivity().hideLoadingSpinner();
                showErrorOverlay(errorMessage);
            } else if (requestedUrl.startsWith(NAVIGATE_BANKING_HOOK)) {
                isOverridding = true;
                getParentActivity().goHome();
            } else if (requestedUrl.startsWith(KEEP_SESSION_ALIVE_HOOK)) {
                // The page asks for this while the user works in the WebView; checkSession may
                // send the user to sign-in.
                isOverridding = true;
                checkSession();
            } else if (requestedUrl.startsWith(SHOW_ALERT)) {
                isOverridding = true;
                showToolbarDrawerIcon();
                setTitle(getString(R.string.alerts_title));
                isAlertHome = true;
                String errorMessage;
                errorMessage = URL_Parser.parseFirstValue(requestedUrl);
                if (errorMessage.equals("")) {
                    showErrorDialog(getString(R.string.alert_error_msg));
                } else {
                    showErrorDialog(errorMessage);
                }
            }
            return isOverridding || !DefaultWebViewFragment.isUrlAllowed(requestedUrl);
        }

        @Override
        public void onPageStarted(WebView webView, String requestedUrl, Bitmap favIcon) {
            super.onPageStarted(webView, requestedUrl, favIcon);
            getParentActivity().hideLoadingSpinner();
            ObjectAnimator.ofFloat(loadingView, View.ALPHA, 0, 1).setDuration(500).start();
            loadingView.setVisibility(View.VISIBLE);
            if (!DefaultWebViewFragment.isUrlAllowed(requestedUrl)) {
                webView.stopLoading();
            }
        }

        @Override
        public void onPageFinished(WebView webView, String requestedUrl) {
            super.onPageFinished(webView, requestedUrl);
            ObjectAnimator.ofFloat(loadingView, View.ALPHA, 1, 0).setDuration(500);
            loadingView.setVisibility(View.GONE);
            // The title and icon are reset only on the list screen and while attached, because a
            // detached fragment has no activity to update.
            if (isAlertHome && isUiActive()) {
                setTitle(getString(R.string.alerts_title));
                showToolbarDrawerIcon();
            }
            // Runs after every finished page, which is when a flag raised by a delete or hook
            // takes effect.
            clearWebHistory();

            for (String s : URL_SCRIPT_LOADING) {
                if (requestedUrl.contains(s)) {
                    // The asset text is placed unescaped inside a single-quoted JavaScript string,
                    // so it must contain no single quote. The script appends the style only when
                    // the body holds no style element yet, which keeps repeated finishes from
                    // stacking styles.
                    try {
                        // inject the custom alert styles once into the page body
                        String javaScriptString = "javascript: " +
                                "var styleNode = document.createElement('style');" +
                                "var styleText = document.createTextNode('" + Utils.readAssetAsString(CSS_ALERTS, getActivity()) + "');" +
                                "styleNode.appendChild(styleText);" +
                                "var body = document.getElementsByTagName('body')[0];" +
                                "if (body){" +
                                "var style = body.getElementsByTagName('style')[0];" +
                                "if(!(document.body.contains(style)))" +
                                "{ body.appendChild(styleNode);}" +
                                " }";
                        // The outer field is the same WebView passed to this callback. If reading
                        // the asset fails, the page is left unstyled.
                        AlertWebViewFragment.this.webView.loadUrl(javaScriptString);
                    } catch (IOException ex) {
                    }
                    // At most one injection runs per finished page, even if several entries match.
                    break;
                }
            }
        }
    }

    @Override
    public void onErrorOverlayClicked(int errorTag) {
        // The tag is ignored. The WebView is shown again and blanked before the subclass reloads,
        // so the failed page does not flash back.
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl("about:blank");
        refresh_alerts_clicked();
    }
}
