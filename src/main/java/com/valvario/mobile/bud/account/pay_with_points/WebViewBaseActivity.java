/*
 * Hosts one web-view fragment in the webViewfragment container, picked from the launch extras
 * (direct investing, DS, credit card opening, or pay with points as the fallback), and sends the
 * back button through that fragment's WebView history before finishing. A local-broadcast receiver
 * for the session timeout action is registered while the activity runs and dropped in onPause; a
 * timeout broadcast, or an inactive session at onStart, signs out and restarts at the pre-auth
 * screen. onResume compares the current client ID with the stored SSO session token and restarts
 * at the post-auth screen when they differ.
 */
package com.valvario.mobile.bud.account.pay_with_points;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.credit_card_apply.CreditCardOpenFragment;
import com.valvario.mobile.bud.activities.PostAuthMainActivity;
import com.valvario.mobile.bud.activities.PreAuthMainActivity;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.RegisterListener;
import com.valvario.mobile.bud.common.SSOClientSessionManager;
import com.valvario.mobile.bud.common.SignOutUtility;
import com.valvario.mobile.bud.common.system_util.AndroidUtil;
import com.valvario.mobile.bud.di_ds.DirectInvestingFragment;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.session.TimeoutSessionManager;
import com.valvario.mobile.shared.session.UserSessionInformation;

public class WebViewBaseActivity extends AppCompatActivity implements RegisterListener {

    public static int PAY_WITH_POINTS_REQUEST_CODE = 1;
    public static int DI_DS_REQUEST_CODE = 2;
    public static int LINKED_CARD = 3;
    public static String PAY_WITH_POINTS_SHORT_NUMBER_KEY = "shortNumber";
    public static String PAY_WITH_POINTS_ACCOUNT_TYPE_KEY = "accountType";
    /**
     * Each launch flag serves as both the extra key and the value that extra must hold: a branch
     * in onCreate is taken only when extras.getString(key) equals the key, e.g. extra
     * "isCreditCardOpen" holding "isCreditCardOpen".
     */
    public static String DIRECT_INVESTING = "isDirectInvesting";
    public static String DOMINIO_SECURITIES = "isDominionSecurites";
    public static String CREDIT_CARD_OPEN = "isCreditCardOpen";
    PayWithPointsFragment payWithPointsFragment;
    DirectInvestingFragment directInvestingFragment;
    CreditCardOpenFragment creditCardOpenFragment;
    /**
     * Static, so every instance shares it; it keeps the origin extra from the last DI or DS
     * launch, and onBackPressed compares it with DI and DS.
     */
    public static String origin;
    /**
     * Set only in the credit card branch of onCreate, to that fragment's name.
     */
    public String theFragment;

    private static final int[] ANIMATIONS_RIGHT_TO_LEFT = {
            R.anim.slide_in_right, R.anim.slide_out_left,
            android.R.anim.slide_in_left, android.R.anim.slide_out_right};

    /**
     * Non-null exactly while registered: onCreate and onResume register only when it is null, and
     * onPause unregisters it and nulls it, so there is never more than one registration.
     */
    protected SessionTimeoutReceiver m_sessionReceiver;


    /**
     * Returns true without calling super, so the default filling of the event from this window's
     * views is skipped.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);

        // onResume repeats this check, so whichever of the two runs first after creation or a
        // pause does the registering.
        if (m_sessionReceiver == null) {
            m_sessionReceiver = new SessionTimeoutReceiver();
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(m_sessionReceiver, new IntentFilter(TimeoutSessionManager.timedOutAction));
        }

        // Stores the client ID as the SSO token so that onResume's isDifferentSession check has a
        // value to compare against.
        if (ServiceEnvironments.getInstance().getUserSessionManager().isSessionActive()) {
            SSOClientSessionManager.getInstance().sessionToken = UserSessionInformation.getInstance().getClientID();
        }

        // With no extras at all, no fragment is added and the container stays empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The DI and DS branches differ only in the mode constant passed. Both record the
            // origin extra and put the fragment on the back stack so super.onBackPressed can pop
            // it.
            if (DIRECT_INVESTING.equals(extras.getString(DIRECT_INVESTING))) {
                origin = extras.getString(DirectInvestingFragment.ORIGIN);
                directInvestingFragment = DirectInvestingFragment.getNewInstance(DirectInvestingFragment.DI, extras.getString(DirectInvestingFragment.DIDSURL), extras.getString(DirectInvestingFragment.DIDSLOGOUTURL), extras.getString(DirectInvestingFragment.ORIGIN));
                addFragment(directInvestingFragment, true);
            } else if (DOMINIO_SECURITIES.equals(extras.getString(DOMINIO_SECURITIES))) {
                origin = extras.getString(DirectInvestingFragment.ORIGIN);
                directInvestingFragment = DirectInvestingFragment.getNewInstance(DirectInvestingFragment.DS, extras.getString(DirectInvestingFragment.DIDSURL), extras.getString(DirectInvestingFragment.DIDSLOGOUTURL), extras.getString(DirectInvestingFragment.ORIGIN));
                addFragment(directInvestingFragment, true);
            } else if (CREDIT_CARD_OPEN.equals(extras.getString(CREDIT_CARD_OPEN))) {
                creditCardOpenFragment = CreditCardOpenFragment.getNewInstance();
                theFragment = CreditCardOpenFragment.getName();
                addFragment(creditCardOpenFragment, true);
            } else {
                // Pay with points is not put on the back stack; its back handling relies only on
                // WebView history and finish().
                payWithPointsFragment = PayWithPointsFragment.getNewInstance();
                addFragment(payWithPointsFragment, false);
            }
        }

    }

    /**
     * Records a screen hit, then adds the fragment under tag "0".
     */
    public void addFragment(BaseFragment fragment, boolean addToBackStack)
    {
        fragment.trackScreenHit(null);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.webViewfragment, fragment, "0");
        commitTransaction(transaction, addToBackStack);
    }

    /**
     * Like addFragment, but it swaps out whatever the container holds and records no screen hit.
     */
    public void replace(Fragment fragment, boolean addToBackStack) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.webViewfragment, fragment, "0");
        commitTransaction(transaction, addToBackStack);

    }

    /**
     * Runs the pending transactions straight after commit, so the add or replace has already
     * happened when the caller returns.
     */
    private void commitTransaction(FragmentTransaction fragmentTransaction,
                                   boolean addToBackStack) {
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * The fragments are checked in a fixed order: credit card first, then pay with points, then
     * DI/DS. Only the first one that applies handles the press.
     */
    @Override
    public void onBackPressed() {

        // The credit card branch is taken only once its web view has a loaded URL.
        if(creditCardOpenFragment != null && creditCardOpenFragment.webView.getUrl() != null
                && creditCardOpenFragment.webView.getUrl().contains("mb-cardapp")){
            if (creditCardOpenFragment.webView.canGoBack()) {                     // If can go back, then go back.
                creditCardOpenFragment.handlesOnBackPressed();
            } else {
               finish();
            }
        }
       else if (payWithPointsFragment != null) {
            if (payWithPointsFragment.webView != null && payWithPointsFragment.webView.getUrl() != null) {
                if (!payWithPointsFragment.webView.getUrl().contains("PayWithPointsReviewSubmit.jsp")) {
                    if (payWithPointsFragment.webView.canGoBack()) {
                        payWithPointsFragment.webView.goBack();
                        // When getUrl() returns a URL ending in the notification-page anchor,
                        // history is cleared, so a later press finds canGoBack false and finishes.
                        if (payWithPointsFragment.webView.getUrl().endsWith("#Pay-with_points-notification-page")) {
                            payWithPointsFragment.webView.clearHistory();
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        } else {
            // If the DI/DS fragment is missing or detached, control falls through to finish().
            if (directInvestingFragment != null && directInvestingFragment.getActivity() != null) {
                // While isDiDsShown is set, the default handling pops the fragment back stack
                // instead of leaving.
                if (directInvestingFragment.isDiDsShown) {
                    super.onBackPressed();
                    return;
                } else if (directInvestingFragment.webView.canGoBack()
                        && !directInvestingFragment.isDiDsHome) {
                    directInvestingFragment.webView.goBack();
                    return;
                } else {
                    // At the DI/DS home page, or when there is no history, a yes/no dialog is
                    // shown. Yes signs out and then opens pre-auth; no keeps the activity open.
                    // Any origin other than DI or DS sets RESULT_OK and then finishes.
                    if (origin.equals(DirectInvestingFragment.DI)) {
                        String infoMessage = getResources().getString(R.string.di_rbc_login);
                        IButtonAction yesAction = new IButtonAction() {
                            @Override
                            public void performAction() {
                                SignOutUtility.signOut(new SignOutUtility.signOutInterface() {
                                    @Override
                                    public void onSignedOut() {
                                        goToPreAuth();
                                    }
                                });
                            }
                        };

                        DialogFactory.createHtmlDialog(directInvestingFragment.getActivity(), null, infoMessage, yesAction, null, getString(R.string.dialog_yes), getString(R.string.dialog_no), "").show();
                        return;
                    } else if (origin.equals(DirectInvestingFragment.DS)) {
                        String infoMessage = getResources().getString(R.string.ds_rbc_login);
                        IButtonAction yesAction = new IButtonAction() {
                            @Override
                            public void performAction() {
                                SignOutUtility.signOut(new SignOutUtility.signOutInterface() {
                                    @Override
                                    public void onSignedOut() {
                                        goToPreAuth();
                                    }
                                });
                            }
                        };
                        DialogFactory.createHtmlDialog(directInvestingFragment.getActivity(), null, infoMessage, yesAction, null, getString(R.string.dialog_yes), getString(R.string.dialog_no), "").show();
                        return;
                    } else {
                        setResult(RESULT_OK);
                    }
                }
            }

            finish();
        }
    }

    public void onSignoutReady() {

    }

    /**
     * Runs after sign-out completes. It starts pre-auth, and finishes the fragment's host only if
     * the fragment's UI is still active.
     */
    private void goToPreAuth() {
        startActivity(new Intent(getApplicationContext(), PreAuthMainActivity.class));
        if (directInvestingFragment.isUiActive()) {
            directInvestingFragment.getActivity().finish();
        }
    }

    /**
     * Sign-out is started with no completion callback, so callers continue at once.
     */
    public void doSignOut() {
        SignOutUtility.signOut(null);
    }

    /**
     * No dialog is shown. The fragment container is swapped for the blank screen and sign-out is
     * started; then, unless the activity is already finishing, pre-auth opens in a cleared task
     * and this activity finishes.
     */
    public void showTimedoutDialog() {
        findViewById(R.id.webViewfragment).setVisibility(View.GONE);
        findViewById(R.id.blankScreen).setVisibility(View.VISIBLE);
        doSignOut();

        if (!isFinishing()) {
            findViewById(R.id.blankScreen).setVisibility(View.GONE);
            Intent intent = new Intent(this, PreAuthMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers the receiver again after onPause has removed it.
        if (m_sessionReceiver == null) {
            m_sessionReceiver = new SessionTimeoutReceiver();
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(m_sessionReceiver, new IntentFilter(TimeoutSessionManager.timedOutAction));
        }

        // When isDifferentSession reports that the stored token no longer matches the current
        // client ID, the token is updated. The flow then restarts at post-auth in a fresh task,
        // clearing this activity.
        if (UserSessionInformation.getInstance().getClientID() != null
                && SSOClientSessionManager.getInstance().isDifferentSession(UserSessionInformation.getInstance().getClientID())) {
            SSOClientSessionManager.getInstance().sessionToken = UserSessionInformation.getInstance().getClientID();
            if (!isFinishing()) {
                Intent intent = new Intent(this, PostAuthMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * The filter admits only timedOutAction; the action is checked again before the timeout state
     * is cleared and the activity leaves.
     */
    public class SessionTimeoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(TimeoutSessionManager.timedOutAction)) {
                AndroidUtil.clearTimeoutState();
                showTimedoutDialog();
            }
        }
    }
    // Click handler that intentionally does nothing, so clicks are swallowed.
    public void preventClicks(View v) {

    }

    /**
     * The receiver is unregistered while paused, so a session that expired in the background is
     * caught here instead.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (!ServiceEnvironments.getInstance().getUserSessionManager().isSessionActive()) {
            this.showTimedoutDialog();
        }
    }

    /**
     * Unregistering here means no timeout broadcast reaches a paused activity; onStart covers any
     * that were missed.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (m_sessionReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(m_sessionReceiver);
            m_sessionReceiver = null;
        }
    }
}
