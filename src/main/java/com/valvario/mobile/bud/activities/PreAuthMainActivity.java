/*
 * Hosts the screens a user reaches before signing in and hands off to PostAuthMainActivity once
 * sign-in succeeds. onCreate and onNewIntent both go through dispatchFlow, which tries an iemt
 * flow, then an alert flow, and otherwise shows MainSignInFragment; the first two keep their
 * extras in fields that goToPostAuth later forwards. authenticated() saves the card, handles quick
 * balance and fingerprint registration, resets GME data when the card changes, then starts the
 * post-auth activity and finishes. Card fields survive recreation through the saved-instance
 * bundle.
 */
package com.valvario.mobile.bud.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.valvario.mobile.bud.AboutFragment;
import com.valvario.mobile.bud.DynamicBuildConfig;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.alert_notification.DI_RegisterToGCM;
import com.valvario.mobile.bud.alert_notification.RegisterToGCM;
import com.valvario.mobile.bud.annotations.ActivityFragmentContent;
import com.valvario.mobile.bud.common.BaseActivity;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.CryptoUtils;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.common.GlobalData;
import com.valvario.mobile.bud.common.NavDrawerItem;
import com.valvario.mobile.bud.common.NavigationFragment;
import com.valvario.mobile.bud.common.SoonFragment;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.contactus.ContactUsMainFragment;
import com.valvario.mobile.bud.contactus.gme.common.GmeDataSingleton;
import com.valvario.mobile.bud.di_ds.DirectInvestingFragment;
import com.valvario.mobile.bud.fingerprint.FingerprintSharedPreference;
import com.valvario.mobile.bud.fingerprint.FingerprintStateMachine;
import com.valvario.mobile.bud.fingerprint.FingerprintWrapper;
import com.valvario.mobile.bud.framework.Application;
import com.valvario.mobile.bud.framework.SecureContainerHelper;
import com.valvario.mobile.bud.framework.ServiceLocator;
import com.valvario.mobile.bud.help.HelpFragment;
import com.valvario.mobile.bud.locator.LocatorFragment;
import com.valvario.mobile.bud.mobile_enrollment.MobileEnrolmentFragment;
import com.valvario.mobile.bud.movemoney.receiveemt.ReceiveEmtBaseFragment;
import com.valvario.mobile.bud.movemoney.receiveemt.SimpleSignInFragment;
import com.valvario.mobile.bud.native_alerts.AlertFragment;
import com.valvario.mobile.bud.quickview.QBSetUpFragment;
import com.valvario.mobile.bud.quickview.QuickBalanceSetupFunctions;
import com.valvario.mobile.bud.signin.MainSignInFragment;
import com.valvario.mobile.bud.signin.SignInFragment;
import com.valvario.mobile.bud.signin.SignInSectionFragment;
import com.valvario.mobile.bud.signin.model.EntityType;
import com.valvario.mobile.bud.signin.model.IStoredCardsManager;
import com.valvario.mobile.bud.tools_calculators.ToolsCalculatorsFragment;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;
import com.valvario.mobile.shared.session.ClientType;

import java.util.ArrayList;
import java.util.List;

@ActivityFragmentContent(containerId = R.id.main_fragment_container)
public class PreAuthMainActivity extends BaseActivity implements
        SignInFragment.TutorialStateCallback, SignInSectionFragment.AnimateSignInCallback {
    private static final String HOCKEYAPP_ID = "YOUR_HOCKEYAPP_ID";
    /**
     * Extra key that goToPostAuth sets on the post-auth intent when mAnimateSignIn is true and no
     * earlier case matched.
     */
    public static final String ANIMATE_SIGNIN = "animate_signin";
    /**
     * While true, setNavDrawerLocked forces the drawer locked whatever value it is asked for.
     */
    private boolean mTutorialShowing;

    public static ClientType clientType;
    Gson gson = new Gson();

    FingerprintStateMachine fingerprintStateMachine;
    IStoredCardsManager storedCardsManagerManager;
    MainSignInFragment signInFragment;
    /**
     * Static, so the values outlive this activity, which finishes in goToPostAuth;
     * pushRegistration reads both to choose which registration services to start.
     */
    public static Boolean isLinkedCard = false;
    public static String cardType = "";
    /**
     * An empty string means no pending flow; goToPostAuth checks these fields against "" to choose
     * which extras to forward.
     */
    private String iemt = "";
    private String alert = "";
    private String surrogate_id = "";
    private String alert_id = "";
    private String isPaymentReminder = "";

    /**
     * Data for the card being signed in. It is saved and restored through the instance-state
     * bundle and read by putStoredCards and authenticated.
     */
    public String nickName;
    public String ecats;
    public String ecatsTimestamp;
    public String accountId;
    public EntityType entityType;
    public boolean isRememberMe;

    FingerprintSharedPreference fingerprintSharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the views inflated below use this theme.
        setTheme(R.style.Theme_RBC);
        super.onCreate(savedInstanceState);


        // Restore saved instance
        if (savedInstanceState != null) {
            // entityType is stored as a JSON string and only written when non-null; a missing key
            // gives a null string, which Gson turns back into null.
            this.entityType = gson.fromJson(savedInstanceState.getString("entityType"), EntityType.class);
            this.accountId = savedInstanceState.getString("accountId");
            this.isRememberMe = savedInstanceState.getBoolean("isRememberMe");
            this.ecats = savedInstanceState.getString("ecats");
            this.ecatsTimestamp = savedInstanceState.getString("ecatsTimestamp");
            this.nickName = savedInstanceState.getString("nickName");
        }

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        configTesting();
        configAnalytics();
        // Launch intents arrive here; later intents to the same instance come through onNewIntent.
        dispatchFlow(getIntent());
    }

    @Override
    protected void setupNavDrawer(List<NavigationFragment.Item> items, NavigationFragment.Item stickyItem) {
        super.setupNavDrawer(items, stickyItem);
        // A drawer rebuilt while the tutorial is showing would otherwise start unlocked.
        if (mTutorialShowing) {
            setNavDrawerLocked(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dispatchFlow(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (entityType != null) {
            outState.putString("entityType", gson.toJson(entityType));
        }
        outState.putString("accountId", accountId);
        outState.putBoolean("isRememberMe", isRememberMe);
        outState.putString("ecats", ecats);
        outState.putString("ecatsTimestamp", ecatsTimestamp);
        outState.putString("nickName", nickName);
    }

    @Override
    protected void showTimedoutDialog() {
        //null out the timed out dialog since the user is not signed in
    }

    private void dispatchFlow(Intent intent) {
        // After recreation the fragment manager restores the old fragment, so curMain is non-null
        // and a second sign-in fragment is not added.
        Fragment curMain = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);

        // Short-circuit order matters: an iemt intent wins and the alert handler is then not
        // called. Each handler sets its own top-level fragment, so the default sign-in screen is
        // added only when neither matches and nothing is showing yet.
        if (!tryHandleIemtIntent(intent) && !tryHandleAlertsIntent(intent)&& curMain == null && signInFragment == null) {
            clearBackStack();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            signInFragment = MainSignInFragment.getNewInstance();
            ft.replace(R.id.main_fragment_container, signInFragment, null);
            ft.commit();
            // Runs the commit at once rather than on a later loop pass, so the fragment is in
            // place before this method returns.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    // Handle the intent to decide what flow to start up
    private boolean tryHandleIemtIntent(Intent intent) {
        boolean result = false;

        Uri uri = intent.getData();
        // The extras come from the intent passed in, so an onNewIntent call checks the new extras.
        Bundle b = intent.getExtras();

        boolean actionView = false;
        boolean extraString = false;

        if (uri != null) {
            // True only for an ACTION_VIEW intent whose data URI carries an iemt query parameter.
            actionView = Intent.ACTION_VIEW.equals(intent.getAction())
                    && intent.getData()
                    .getQueryParameter("iemt") != null;
        }

        // The extra alone is not enough. A data URI must also be present.
        if (uri != null && b != null) {
            extraString = b.getString(ReceiveEmtBaseFragment.EXTRA_IEMT) != null;
        }
        // based on the data existence we can determine which flow to launch
        if (extraString || actionView) {
            // When only the extra matched, the URI may have no iemt parameter, so the value is
            // taken from the extra instead.
            iemt = actionView ? intent.getData().getQueryParameter("iemt")
                    : b.getString(ReceiveEmtBaseFragment.EXTRA_IEMT);
            // Returning true makes dispatchFlow skip the alert check and the default sign-in
            // screen.
            setTopLevelFragment(SimpleSignInFragment.getNewInstance());
            result = true;
        }

        return result;
    }


    // Handle the alerts intent
    private boolean tryHandleAlertsIntent(Intent intent) {
        boolean result = false;

        Bundle b = intent.getExtras();

        // based on the data existence we can determine which flow to launch
        if (b != null && b.getString(AlertFragment.EXTRA_ALERT) != null) {
            // Only EXTRA_ALERT is checked; the other three extras are copied as they are and may
            // be null when absent.
            alert = b.getString(AlertFragment.EXTRA_ALERT);
            surrogate_id = b.getString(AlertFragment.EXTRA_SURROGATE_ID);
            alert_id = b.getString(AlertFragment.EXTRA_ALERT_ID);
            isPaymentReminder = b.getString(AlertFragment.EXTRA_IS_PAYMENT_DUE);

            setTopLevelFragment(SimpleSignInFragment.getNewInstance());
            result = true;
        }

        return result;
    }

    private void configTesting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above this turns off remote debugging of WebView contents for every
            // WebView in the process; the call does not exist on older versions.
            WebView.setWebContentsDebuggingEnabled(false);
        }
    }

    private void configAnalytics() {
    }

    public void putStoredCards() {
        // Fetched again here rather than relying only on the copy set in injectDependencies.
        storedCardsManagerManager = ServiceLocator.getInstance().get(IStoredCardsManager.class);
        if(storedCardsManagerManager != null) {
            // Without remember-me the old entry is removed and the fingerprint state machine for
            // this account gets RemovedRegistered, before the card is written back below with
            // isRememberMe false.
            if (!isRememberMe) {
                storedCardsManagerManager.removeCard(entityType, accountId);
                FingerprintStateMachine.getInstance(accountId).handleEvent(FingerprintStateMachine.Events.RemovedRegistered);
            }

            storedCardsManagerManager.addOrUpdateCard(entityType, accountId, nickName, ecats, ecatsTimestamp, isRememberMe);

            // Saves the manager's state on a background thread after the in-memory list has been
            // updated.
            new RememberCardsTask().execute();
        }
    }

    public void authenticated() {
        // Cards are stored first, and goToPostAuth runs last because it finishes this activity.
        putStoredCards();

        QuickBalanceSetupFunctions qsTool = new QuickBalanceSetupFunctions();
        qsTool.preferenceManager = preferenceManager;
        qsTool.context = this;

        // With the quick balance preference on, an unregistered account gets setup. A registered
        // one is re-registered only when the session is active and the stored "qbclientnumber"
        // equals the user id taken from a freshly decorated request.
        if (preferenceManager.isQbAccountPref()) {
            if (!preferenceManager.isQbAccountRegistration()) {
                qsTool.setUpQuickBalance();
            } else {
                Object cNumber = SecureContainerHelper.fetch("qbclientnumber");
                if (cNumber != null) {
                    Request request = new Request();
                    DefaultCredentialTokenManager.getInstance().decorateRequest(request);
                    String newcNumber = request.userId;
                    boolean flag = ServiceEnvironments.getInstance().getUserSessionManager().isSessionActive();
                    // newcNumber is a String and cNumber an Object, so this is true only when the
                    // stored value is a String with the same characters.
                    if (flag && newcNumber != null && newcNumber.equals(cNumber)) {
                        qsTool.registerQuickBalance();
                    }
                }
            }
        }

        fingerprintStateMachine = FingerprintStateMachine.getInstance(accountId);
        // Fingerprint registration runs only in the Register or SoftOff states.
        if(fingerprintStateMachine.currentState == FingerprintStateMachine.States.Register || fingerprintStateMachine.currentState == FingerprintStateMachine.States.SoftOff){
            registerFingerprint();
        }

        String hashedCardId = null;

        if (entityType == EntityType.MOBILEBANKING) {
            // For any other entity type hashedCardId stays null.
            hashedCardId = CryptoUtils.hashWithDeviceId(accountId, this);
        }

        String previouslyHashedCardId = preferenceManager.getPreviousHashedAccountId();

        // TextUtils.equals handles nulls, e.g. a previous hash with a null current one counts as
        // changed; a null previous value, as on the first sign-in, always resets.
        if (previouslyHashedCardId == null || !TextUtils.equals(previouslyHashedCardId, hashedCardId)) {
            // card changed: reset GME data and the stored dashboard item
            GmeDataSingleton.resetInstance();
            preferenceManager.setGmeDashboardItem(null);
        }

        preferenceManager.setPreviousHashedAccountId(hashedCardId);

        goToPostAuth();
    }

    public void goToPostAuth() {
        String quickbalance = ((Application)getApplication()).emptyText;
        Intent intent = new Intent(PreAuthMainActivity.this, PostAuthMainActivity.class);
        String gme = (String)GlobalData.getInstance().get(accountId);
        if(entityType != null){
            cardType = entityType.toString();
        }
        // Only the first matching case is forwarded, in the order iemt, alert, DI/DS, quick
        // balance, GME, then the animation flag.
        if (!"".equals(iemt)) {
            intent.putExtra(ReceiveEmtBaseFragment.EXTRA_IEMT, iemt);
        } else if(alert != "") {
            intent.putExtra(AlertFragment.EXTRA_ALERT, alert);
            intent.putExtra(AlertFragment.EXTRA_SURROGATE_ID, surrogate_id);
            intent.putExtra(AlertFragment.EXTRA_ALERT_ID, alert_id);
            intent.putExtra(AlertFragment.EXTRA_IS_PAYMENT_DUE, isPaymentReminder);
        } else if (entityType != null && (entityType.toString().equals(EntityType.DI.name()) || entityType.toString().equals(EntityType.DS.name()))) {
            intent.putExtra(DirectInvestingFragment.EXTRA_DI_DS, entityType.name());
            // Cleared so a repeated call on this instance does not forward DI/DS again.
            entityType = null;
        } else if (!"".equals(quickbalance)) {
            intent.putExtra(QBSetUpFragment.EXTRA_QUICK_BALANCE, quickbalance);
        } else if (gme != null && !"".equals(gme)) {
            // The extra key is the accountId itself, carrying the GME value GlobalData holds for
            // that account.
            intent.putExtra(accountId, gme);
        } else if(mAnimateSignIn) {
            intent.putExtra(ANIMATE_SIGNIN, true);
        }
        startActivity(intent);
        // Finishing removes the sign-in screen, so Back from the post-auth activity does not
        // return here.
        finish();
    }

    @Override
    public void replaceFragment(BaseFragment f, boolean add) {
        hideKeyboard();
        clearLoadingSpinners();

        // mAnimateSignIn is set by animateSignIn and chooses the animated replacement.
        if(mAnimateSignIn) {
            fmUtil.replaceFragmentAnimated(f, add);
        } else {
            fmUtil.replaceFragment(f, add, false);
        }

        if (add) {
            f.showToolbarBackIcon();
        }
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        fingerprintSharedPreference = ServiceLocator.getInstance().get(FingerprintSharedPreference.class);
        this.storedCardsManagerManager = ServiceLocator.getInstance().get(IStoredCardsManager.class);
    }

    @Override
    protected void handleFragmentClick(NavDrawerItem item){
        switch (item){
        case CONTACT_US:
            setTopLevelFragment(ContactUsMainFragment.getNewInstance(false));
            break;
        case SIGN_IN:
            // Tapping Sign In while the sign-in screen is already current keeps it instead of
            // building a new one.
            if(!(fmUtil.getCurrentFragment() instanceof MainSignInFragment)) {
                setTopLevelFragment(MainSignInFragment.getNewInstance());
            }
            break;
        case HELP:
            setTopLevelFragment(FlowFragment.getNewInstance(HelpFragment.class));
            break;
        case FIND_US:
            setTopLevelFragment(LocatorFragment.getNewInstance(getApplicationContext()));
            break;
        case ABOUT_RBC_MOBILE:
            setTopLevelFragment(new AboutFragment());
            break;
        case WALLET:
            launchApp(getString(R.string.rbc_wallet_app_id));
            break;
        case REWARDS:
            launchApp(getString(R.string.rbc_rewards_app_id));
            break;
        case ENROLMENT:
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // The device's ANDROID_ID replaces the "${1}" placeholder in the enrolment link before
            // the fragment opens it.
            setTopLevelFragment(MobileEnrolmentFragment.getNewInstance(DynamicBuildConfig.getInstance().getMobileEnrolmentLink().replace("${1}", android_id)));
            break;
        case TOOLS_CALC:
            setTopLevelFragment(ToolsCalculatorsFragment.getNewInstance());
            break;
        default:
            // Drawer items with no case here, such as PRIVACY_SECURITY or DIRECT_INVESTING, land
            // on this branch.
            setTopLevelFragment(SoonFragment.getNewInstance(""));
            break;
        }
    }

    @Override
    protected List<NavigationFragment.Item> createNavDrawerListItems() {
        // The first seven items use the bg1 color and the last six use bg2. SIGN_IN is not in this
        // list because it is the separate sticky item.
        List<NavigationFragment.Item> items = new ArrayList<>();
        items.add(newNavItem(NavDrawerItem.WALLET, R.color.nav_drawer_item_bg1));
        items.add(newNavItem(NavDrawerItem.REWARDS, R.color.nav_drawer_item_bg1));
        items.add(newNavItem(NavDrawerItem.FIND_US, R.color.nav_drawer_item_bg1));
        items.add(newNavItem(NavDrawerItem.HELP, R.color.nav_drawer_item_bg1));
        items.add(newNavItem(NavDrawerItem.CONTACT_US, R.color.nav_drawer_item_bg1));
        items.add(newNavItem(NavDrawerItem.TOOLS_CALC, R.color.nav_drawer_item_bg1));
        items.add(newNavItem(NavDrawerItem.ENROLMENT, R.color.nav_drawer_item_bg1));

        items.add(newNavItem(NavDrawerItem.ABOUT_RBC_MOBILE, R.color.nav_drawer_item_bg2));
        items.add(newNavItem(NavDrawerItem.PRE_AUTH_LEGAL, R.color.nav_drawer_item_bg2));
        items.add(newNavItem(NavDrawerItem.PRIVACY_SECURITY, R.color.nav_drawer_item_bg2));

        items.add(newNavItem(NavDrawerItem.MORE_ABOUT_BANKING, R.color.nav_drawer_item_bg2));
        items.add(newNavItem(NavDrawerItem.DIRECT_INVESTING, R.color.nav_drawer_item_bg2));
        items.add(newNavItem(NavDrawerItem.DOMINION_SECURITIES, R.color.nav_drawer_item_bg2));

        return items;
    }

    @Override
    protected NavigationFragment.Item createNavDrawerStickyItem() {
        return new NavigationFragment.Item(NavDrawerItem.SIGN_IN.tag, NavDrawerItem.SIGN_IN.title);
    }

    @Override
    protected NavDrawerItem getHomeNavItem() {
        return NavDrawerItem.SIGN_IN;
    }

    @Override
    protected boolean isHome(BaseFragment f) {
        return f instanceof MainSignInFragment;
    }

    // click handler that intentionally does nothing
    public void preventClicks(View v) {
    }

    @Override
    protected boolean isSignedIn() {
        // Always false for this activity, which only runs before sign-in.
        return false;
    }

    @Override
    public void onTutorialShow() {
        // The flag is set before locking, so the override below keeps the drawer locked.
        mTutorialShowing = true;
        setNavDrawerLocked(true);
    }

    @Override
    public void onTutorialHide() {
        // The flag must be cleared first; otherwise the override would turn this unlock request
        // into a lock.
        mTutorialShowing = false;
        setNavDrawerLocked(false);
    }

    @Override
    public void setNavDrawerLocked(boolean locked) {
        // While the tutorial shows, every request is turned into a lock.
        if(!mTutorialShowing) {
            super.setNavDrawerLocked(locked);
        } else {
            super.setNavDrawerLocked(true);
        }
    }

    @Override
    public void animateSignIn() {
        // Read later by replaceFragment for animated transitions and by goToPostAuth for the
        // ANIMATE_SIGNIN extra.
        mAnimateSignIn = true;
        removeActivityTransitions();
    }

    private void registerFingerprint(){
        // TextUtils.isEmpty also treats a null token as empty, so registration is skipped without
        // a token.
        if (!TextUtils.isEmpty(Utils.getToken())) {
            ServiceLocator
                    .getInstance()
                    .get(FingerprintWrapper.class)
                    .registerFingerprint(this, Utils.getToken(), DynamicBuildConfig
                            .getInstance().getOAuthBioHostUrl(), DynamicBuildConfig.getInstance().getOAuthBioConnectionKeyValue(),null);
        }
    }

    public void pushRegistration(){
        // A linked card starts both registration services; otherwise cardType picks one, and any
        // other value, including the initial "", starts none.
        if(isLinkedCard){
            Intent intent = new Intent(this, RegisterToGCM.class);
            startService(intent);
            Intent intent2 = new Intent(this, DI_RegisterToGCM.class);
            startService(intent2);
        }else if(cardType.equals(EntityType.MOBILEBANKING.toString())){
            Intent intent = new Intent(this, RegisterToGCM.class);
            startService(intent);
        }else if(cardType.equals(EntityType.DI.toString())) {
            Intent intent = new Intent(this, DI_RegisterToGCM.class);
            startService(intent);
        }
    }

    /**
     * This an async task to remember cards
     */
    private class RememberCardsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Gson serializes the manager object's fields to JSON, which is stored under the key
            // "storedCards".
            SecureContainerHelper.store("storedCards", gson.toJson(storedCardsManagerManager));
            return null;
        }
    }
}
