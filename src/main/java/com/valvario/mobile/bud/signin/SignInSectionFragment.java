/*
 * Runs the sign-in screen: it collects an account id and password, or reuses a remembered card
 * shown masked, and starts either a password or a fingerprint sign-in. `onViewCreated` loads the
 * current entity's stored cards, fills the account field from the arguments or the default card,
 * wires text, keyboard and focus listeners, and fetches service notices in the background.
 * `signinCommon` is the shared gate for both sign-in paths: it fixes the account id, password,
 * remember-me flag, ecats values and line-of-business type that the request then uses. Both
 * responses go through `SignInHandler`, which routes on `NextAction`. The password and fingerprint
 * subclasses differ only in how they feed failure codes to the fingerprint state machine.
 * Fingerprint listening is started in `onResume` and whenever a card is prefilled, and it is
 * stopped in `onPause`, on focus of the account field and on a wrong password.
 */
package com.valvario.mobile.bud.signin;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.valvario.mobile.authentication.API.AuthenticationManager;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.authentication.API.SignIn.SignInMessage;
import com.valvario.mobile.authentication.API.SignIn.SignInResponseCode;
import com.valvario.mobile.authentication.components.domain.FingerprintErrorEnum;
import com.valvario.mobile.authentication.components.domain.FingerprintErrorResponse;
import com.valvario.mobile.authentication.components.domain.SignInRequest;
import com.valvario.mobile.bud.DynamicBuildConfig;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PreAuthMainActivity;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.GlobalData;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.fingerprint.FingerprintSharedPreference;
import com.valvario.mobile.bud.fingerprint.FingerprintStateMachine;
import com.valvario.mobile.bud.fingerprint.FingerprintWrapper;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.ServiceLocator;
import com.valvario.mobile.bud.importantInfo.ImportantInfoFragment;
import com.valvario.mobile.bud.mobile_enrollment.MobileEnrolmentEaaFragment;
import com.valvario.mobile.bud.mobile_enrollment.MobileEnrolmentFragment;
import com.valvario.mobile.bud.mobile_enrollment.MobileEnrolmentPvqFragment;
import com.valvario.mobile.bud.signin.model.EntityType;
import com.valvario.mobile.bud.signin.model.IStoredCardsManager;
import com.valvario.mobile.bud.signin.model.StoredCard;
import com.valvario.mobile.bud.signin.model.StoredCardList;
import com.valvario.mobile.shared.domain.UserLOBSystemType;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.importantinfo.Notice;
import com.valvario.mobile.webservices.service.ImportantInfo.ImportantInfoMessage;
import com.valvario.mobile.webservices.service.ImportantInfo.ImportantInfoService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Main UI which has access to sign ins and othe UIs.
 */
@FragmentContentView(viewId = R.layout.fragment_signin_signin_section)
public class SignInSectionFragment extends BaseSignInFragment {
    public static final String TAG = "com.valvario.mobile.bud.signin.SignInSectionFragment";
    public static final String BUNDLE_KEY_ACCOUNT_ID = "SignInSectionFragment:BUNDLE_KEY_ACCOUNT_ID";
    /**
     * Applied as a length filter on the account field. `setCardMask` removes it while a nickname
     * is shown, and focusing the field puts it back.
     */
    public static final int ACCOUNT_ID_MAX_LENGTH = 30;
    /**
     * Filled by the notice callback in `onViewCreated` with notices inside their date window, and
     * handed to the notice screen by `openServiceNotice`.
     */
    List<Notice> finalNoticeList = new ArrayList<Notice>();
    /**
     * Optional. When it is set, it is called as the sign-in fields start animating away.
     */
    AnimateSignInCallback mCallbackListener;
    @Bind(R.id.btnSignIn)
    SpinnerButton btnSignin;
    @Bind(R.id.txtEntityName)
    TextView txtEntityName;
    @Bind(R.id.rbc_type_login)
    LinearLayout fieldHolder;
    @Bind(R.id.fingerprint_signin)
    LinearLayout fingerprintHolder;
    @Bind(R.id.btnAccountList)
    View btnAccountList;
    @Bind(R.id.btnServiceNotice)
    View btnServiceNotice;
    /**
     * Null means no remembered card is selected. `onViewCreated` uses this to choose between a
     * fresh lookup and prefilling the card restored from saved state.
     */
    @InstanceState
    StoredCard storedCard;
    /**
     * Set by `signinCommon` from the stored card, or to fixed fallback values, and passed to both
     * the password and fingerprint sign-in.
     */
    String ecats;
    String ecatsTimestamp;
    StoredCardList cardList;
    /**
     * PREVIOUS while the account field shows a masked stored card, NEW while it holds typed text.
     * `signinCommon` reads the id from the field only in NEW mode.
     */
    CardMode cardMode;
    String accountId;
    EntityType entityType;
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    protected IStoredCardsManager storedCardsManager;
    FingerprintSharedPreference fingerprintSharedPreference;
    /**
     * Time of the last accepted service-notice tap, compared against `SystemClock.elapsedRealtime`
     * to ignore taps that come within one second.
     */
    private long mLastClickTime = 0;
    @Bind(R.id.root)
    RelativeLayout root;
    @Bind(R.id.txtAccountId)
    EditText txtAccountId;
    @Bind(R.id.txtPassword)
    EditText txtPassword;
    @Bind(R.id.rememberMeSwitch)
    AppCompatCheckBox switchRememberMe;
    @Bind(R.id.txtError)
    TextView txtError;
    private AuthenticationManager authService;
    private SelectorOption selectorOption;
    /**
     * Holds the password in memory after `signinCommon` clears it from the field, so the sign-in
     * request still has it.
     */
    private String password = "";
    @Bind(R.id.txtFingerprintMsg)
    TextView txtFingerprintMsg;
    @Bind(R.id.signInProgress)
    ProgressBar progressBar;
    private FingerprintStateMachine fingerprintStateMachine;
    private FingerprintWrapper wrapper;
    /**
     * Reset from `entityType` in every `signinCommon` call; OLB is also the fallback for any
     * entity that is neither DI nor DS.
     */
    UserLOBSystemType userLOBSystemType = UserLOBSystemType.OLB;

    public static SignInSectionFragment getNewInstance() {
        return new SignInSectionFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Bound views are only usable after the superclass has bound them, so every step below
        // comes after this call.
        super.onViewCreated(view, savedInstanceState);
        // tint the progress indicator with the accent colour
        progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(getContext(), R.color.theme_accent), PorterDuff.Mode.SRC_IN);
        // The entity type must be known before the card list, hint and card lookup below, since
        // each of them depends on it.
        entityType = EntityType.fromInteger(preferenceManager.getLastEntity());
        // load the stored sign in cards for this entity
        cardList = storedCardsManager.getCardList(entityType);

        setTxtEntityName();
        addTextListeners();
        addKeyboardListeners();
        setupUI(root);
        extractAccountId();
        // Starts disabled. Only `doValidation`, run from the text listeners, enables it once both
        // fields are long enough.
        btnSignin.setEnabled(false);

        txtAccountId.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(ACCOUNT_ID_MAX_LENGTH)});

        txtAccountId.setHint(getHint(getContext(), entityType));

        //Service-notice
        if (isNetworkAvailable(getParentActivity().getApplicationContext())) {
            finalNoticeList.clear();
            ImportantInfoService impInformationService = new ImportantInfoService(getParentActivity(), getserviceURL());
            impInformationService.runAsync(new ServiceCompletionHandler() {
                @Override
                public void complete(Object data, ServiceError error) {
                    //Display service notice which have valid start and end date.
                    ImportantInfoMessage result = (ImportantInfoMessage) data;
                    if (result != null) {
                        if (result.getNoticeList() != null && result.getNoticeList().size() > 0) {
                            for (Notice notice : result.getNoticeList()) {
                                String endDate = notice.getEndDate();
                                String startDate = notice.getStartDate();
                                // Both dates are parsed as dd/MM/yyyy, which gives midnight of
                                // that day. Because the check is strictly after the start and
                                // strictly before the end, a notice whose end date is today is
                                // already excluded.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                try {
                                    Date strDate = dateFormat.parse(endDate);
                                    Date stDate = dateFormat.parse(startDate);
                                    Date newDate = new Date();
                                    if (newDate.after(stDate) && newDate.before(strDate)) {
                                        StringBuilder builder = new StringBuilder();
                                        builder.append("Start Date").append(notice.getEndDate());
                                        finalNoticeList.add(notice);
                                    }
                                } catch (Exception e) {

                                }
                                // The notice button is shown as soon as at least one notice has
                                // passed the date check.
                                if (finalNoticeList != null && finalNoticeList.size() > 0) {
                                    showServiceNotice();
                                }
                            }
                        }
                    }
                }
            });
        }

        // Starts with the card-list selector; `determineSelector` or `prefillAccountId` may change
        // it below.
        setSelectorOption(SelectorOption.CardList);
        // Null on a fresh start. The id from the arguments or the default card (set by
        // `extractAccountId` just above) is looked up, and `setCardMask` switches to PREVIOUS mode
        // only if a card is found.
        if (storedCard == null) {
            cardMode = CardMode.NEW;
            storedCard = storedCardsManager.findCard(entityType, accountId);
            setCardMask(storedCard);
            determineSelector(false);
        } else
            prefillAccountId(storedCard);

        // Focusing the account field means the user wants to type a new id, so the saved card, its
        // mask-related state and any fingerprint listening are dropped.
        txtAccountId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                determineSelector(hasFocus);

                if (hasFocus) {
                    clearSavedAccount();
                    // Put back here because `setCardMask` removes the length limit when it shows a
                    // nickname.
                    txtAccountId.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(ACCOUNT_ID_MAX_LENGTH)});
                    BaseFragment.showSoftKeyboard(getActivity());

                    storedCard = null;
                    stopFingerprint();
                }
            }
        });

        setUserVisibleHint(true);
        //Lock the navigation drawer
        getParentActivity().setNavDrawerLocked(true);
    }

    /**
     * Picks the French notice link when the device language matches the Canadian French language
     * code "fr", compared without regard to case, and the English link for any other language.
     */
    public String getserviceURL() {
        String fr = Locale.CANADA_FRENCH.getLanguage();
        String serviceUrl;
        String current_lang = getResources().getConfiguration().locale.getLanguage();
        if (current_lang.equalsIgnoreCase(fr)) {
            serviceUrl = getString(R.string.link_imp_info_fr);
        } else {
            serviceUrl = getString(R.string.link_imp_info_en);
        }
        // A link without a scheme is a path on the bank server of the environment in use.
        return serviceUrl.contains("://") ? serviceUrl : DynamicBuildConfig.getInstance().getEnvironment() + serviceUrl;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Tracks whether the account field holds a remembered card's masked text or text the user
     * typed.
     */
    private enum CardMode {
        PREVIOUS,
        NEW
    }

    /**
     * Chooses what the button next to the account field does: open the stored card list, or clear
     * the typed text.
     */
    protected enum SelectorOption {
        CardList,
        Clear
    }

    /**
     * Gets the state machine for the current `accountId`. It starts fingerprint authentication
     * only in the Register state with a non-null id. In the HardOff state it instead shows the
     * hard-off message and sends an Unregistration event.
     */
    protected void tryStartFingerprint() {
        fingerprintStateMachine = FingerprintStateMachine.getInstance(accountId);
        if (fingerprintStateMachine.currentState == FingerprintStateMachine.States.Register && accountId != null) {
            wrapper.authenticate(accountId, new FingerprintWrapper.FingerprintSignInCallback() {
                @Override
                public void onSuccess() {
                    // A match clears the lockout flag and hides the prompt before
                    // `fingerprintSignIn` runs the shared sign-in checks.
                    FingerprintSharedPreference.setLockout(false);
                    fingerprintHolder.setVisibility(View.GONE);
                    fingerprintSignIn();
                }

                @Override
                public void onReady() {
                    // An empty message makes `showFingerprintMsg` show the default prompt text.
                    showFingerprintMsg("");
                }

                @Override
                public void onError(FingerprintErrorResponse result) {
                    // Help errors only show their message and leave the state machine alone; all
                    // other error types are handled below.
                    if (result.errorType == FingerprintErrorEnum.FINGERPRINT_HELP_ERROR) {
                        showFingerprintMsg(result.message);
                    } else {
                        FingerprintWrapper fpUtils = ServiceLocator.getInstance().get(FingerprintWrapper.class);
                        switch (result.errorType) {
                            case FINGERPRINT_REGISTRATION_NEEDED:
                                // Both registration-needed and keyguard-needed errors report
                                // NoFingerprintOrPasscode through the located wrapper, not through
                                // the state machine directly.
                                fpUtils.notifyStoredCards(FingerprintStateMachine.Events.NoFingerprintOrPasscode);
                                break;
                            case FINGERPRINT_KEYGUARD_SECURE_NEEDED:
                                fpUtils.notifyStoredCards(FingerprintStateMachine.Events.NoFingerprintOrPasscode);
                                break;
                            case FINGERPRINT_UNRECOVERABLE_ERROR:
                                FingerprintStateMachine.States newState = fingerprintStateMachine.handleEvent(FingerprintStateMachine.Events.UnrecoverableError);
                                // The message depends on the state that the UnrecoverableError
                                // event moves to: SoftOff gets the general error text, and any
                                // other state gets the locked-duration text.
                                if (newState == FingerprintStateMachine.States.SoftOff) {
                                    showFingerprintMsg(getString(R.string.fingerprint_general_error_msg));
                                } else
                                    showFingerprintMsg(getString(R.string.fingerprint_unrecoverable_within_locked_duration_msg));
                                break;
                            case FINGERPRINT_NOT_RECOGNIZED:
                                showFingerprintMsg(getString(R.string.fingerprint_signin_not_matched));
                                FingerprintSharedPreference.setLockout(false);
                                break;
                            case FINGERPRINT_NEW_FINGERPRINTS:
                                fingerprintStateMachine.handleEvent(FingerprintStateMachine.Events.NewFingerprint);
                                showFingerprintMsg(getString(R.string.fingerprint_general_error_msg));
                                break;
                        }
                    }
                }
            });
        }
        if (fingerprintStateMachine.currentState == FingerprintStateMachine.States.HardOff) {
            showFingerprintMsg(getString(R.string.fingerprint_general_hardoff_msg));
            fingerprintStateMachine.handleEvent(FingerprintStateMachine.Events.Unregistration);
        }
    }

    /**
     * Turns off fingerprint listening and hides the prompt. `prefillAccountId` calls it before
     * restarting so only one authentication runs at a time.
     */
    protected void stopFingerprint() {
        wrapper.disableFingerprint();
        fingerprintHolder.setVisibility(View.GONE);
    }

    /**
     * Reports true only when there is an active network and it is connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Remember-me is checked again only when a stored card is selected and the account field
        // is not empty.
        switchRememberMe.setChecked(storedCard != null && !TextUtils.isEmpty(txtAccountId.getText()));

        // The password is cleared on every resume, so a password typed before leaving the screen
        // is never kept.
        txtPassword.setText("");
        tryStartFingerprint();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the fingerprint listening that `onResume` started.
        stopFingerprint();

        root.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);

        hideSoftKeyboard(getActivity());
    }

    /**
     * Walks the view tree recursively. Every view except text fields and AppCompat buttons,
     * containers included, gets a touch listener that hides the keyboard. The listener returns
     * false, so the touch is still handled normally.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText) && !(view instanceof AppCompatButton)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(getActivity());
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * For a card, shows its mask, takes its id and moves focus to the password. For null, clears
     * the id, the field and remember-me. In both cases fingerprint listening restarts for the new
     * id.
     */
    public void prefillAccountId(StoredCard card) {
        if (card != null) {
            setCardMask(card);
            accountId = card.getAccountId();
            txtPassword.requestFocus();
            setSelectorOption(SelectorOption.CardList);
        } else {
            accountId = null;
            txtAccountId.setText(null);
            switchRememberMe.setChecked(false);
        }
        txtAccountId.setHint(getHint(getContext(), entityType));
        stopFingerprint();
        tryStartFingerprint();
    }

    /**
     * Re-reads the last entity from preferences and shows its display name, unlike
     * `setTxtEntityName`, which skips a null entity.
     */
    @Override
    public void refresh() {
        super.refresh();
        String entityNameString = EntityType.toString(
                getActivity(),
                EntityType.fromInteger(preferenceManager.getLastEntity()));

        txtEntityName.setText(entityNameString);
    }

    protected void setTxtEntityName() {
        EntityType userPref = EntityType.fromInteger(preferenceManager.getLastEntity());

        if (userPref != null) {
            String entityName = EntityType.toString(getActivity(), userPref);
            txtEntityName.setText(entityName);
        }
    }

    /**
     * An analytics event is recorded only when no stored card is selected, so toggles made while a
     * card is prefilled are not tracked.
     */
    @OnCheckedChanged(R.id.rememberMeSwitch)
    public void toggleRememberMe() {
        if (storedCard == null)
            Analytics.trackEvent("Sign In", "Tap", "Remember Me");
    }

    @OnClick(R.id.btnSignIn)
    public void signin() {
        // The request is sent only if `signinCommon` allowed it; otherwise the over-limit dialog
        // has already been shown.
        if (signinCommon()) {
            final Boolean rememberMe = switchRememberMe.isChecked();
            authService.signIn(accountId, password, rememberMe, userLOBSystemType, new PWSignInHandler(), ecats, ecatsTimestamp);
        }
    }

    /**
     * Shared by password and fingerprint sign-in. It sets `accountId`, `password`, `ecats` and
     * `userLOBSystemType`, which the caller then puts in its request, and returns false when the
     * sign-in must not start.
     */
    private boolean signinCommon() {
        hideSoftKeyboard(getActivity());

        // In PREVIOUS mode the field shows masked text, so the id taken from the stored card is
        // kept.
        if (cardMode == CardMode.NEW)
            accountId = txtAccountId.getText().toString().trim();

        //store in memory only
        this.password = txtPassword.getText().toString();

        //clear password from UI
        txtPassword.setText("");

        final Boolean rememberMe = switchRememberMe.isChecked();
        boolean canStartSignIn = true;
        // With remember-me on and 20 or more visible cards stored for this entity, sign-in is
        // allowed only if this account already has a visible card. For example, with 20 visible
        // cards a new account gets the limit dialog and no request, while one of those 20 goes
        // ahead.
        if (switchRememberMe.isChecked() && storedCardsManager.countVisibleCards(entityType) >= 20) {
            storedCard = storedCardsManager.findCard(entityType, accountId);
            if (storedCard == null || !storedCard.getIsVisible()) {
                canStartSignIn = false;
                DialogFactory.createSingleButtonDialog(
                        getActivity(),
                        null,
                        getString(R.string.signin_remember_me_exceeded),
                        new IButtonAction() {
                            @Override
                            public void performAction() {
                            }
                        },
                        getString(R.string.ok)).show();
            }
        }

        if (canStartSignIn) {
            // Blocks the UI with the button's loading state; `SignInHandler` unblocks it for every
            // outcome except AuthenticationComplete.
            startLoading();

            //share the sign in details with the parent activity
            PreAuthMainActivity parentActivity = preAuthMainActivity;
            parentActivity.isRememberMe = rememberMe;
            parentActivity.accountId = accountId;
            parentActivity.entityType = entityType;

            // Looked up again here because the card may differ from the one selected before, for
            // example when the id was typed.
            storedCard = storedCardsManager.findCard(entityType, accountId);
            if (storedCard != null && storedCard.getEcats() != null) {
                ecats = storedCard.getEcats();
                ecatsTimestamp = storedCard.getEcatsTimestamp();
            } else {
                // Without stored ecats, a fixed value and today's date, formatted as yyyy-MM-dd,
                // are sent instead.
                ecats = "random";
                ecatsTimestamp = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA).format(new Date());
            }

            String label;
            //begin tracking sign in

            if (EntityType.DI.equals(entityType)) {
                userLOBSystemType = UserLOBSystemType.DI;
                label = "Online Brokerage";
            } else if (EntityType.DS.equals(entityType)) {
                userLOBSystemType = UserLOBSystemType.DS;
                label = "Advisory Services";
            } else {
                userLOBSystemType = UserLOBSystemType.OLB;
                label = "Password Sign In";
            }
            Analytics.trackEvent(
                    "Sign In",
                    "Tap",
                    label);
        }
        return canStartSignIn;
    }

    /**
     * Runs after a fingerprint match. It goes through the same checks as password sign-in, then
     * sends a request with the same fields to the configured biometric endpoints, with the result
     * handled by `FPSignInHandler`.
     */
    private void fingerprintSignIn() {
        if (signinCommon()) {
            //begin tracking sign in
            String Label = "Fingerprint Sign In";
            Analytics.trackEvent(
                    "Sign In",
                    "Tap",
                    Label);
            final Boolean rememberMe = switchRememberMe.isChecked();
            SignInRequest request = new SignInRequest(accountId, password, rememberMe, ecats, ecatsTimestamp);
            request.lobSystemType = userLOBSystemType;
            FingerprintWrapper.signIn(getActivity(),
                    accountId,
                    request,
                    DynamicBuildConfig.getInstance().getOAuthBioAuthUrl(),
                    DynamicBuildConfig.getInstance().getOAuthBioHostUrl(),
                    DynamicBuildConfig.getInstance().getOAuthBioConnectionKeyValue(),
                    new FPSignInHandler());
        }
    }

    /**
     * Shows the card's masked id and moves to PREVIOUS mode. With a nickname it shows "nickname
     * (masked id)" and removes the length filter, since that text can be longer than the
     * 30-character limit.
     */
    public void setCardMask(StoredCard card) {
        if (card != null) {
            cardMode = CardMode.PREVIOUS;
            txtAccountId.setText(AccountMask.maskAccount(card.getAccountId()));
            if (card.getNickName() != null) {
                txtAccountId.setFilters(new InputFilter[0]);
                txtAccountId.setText(card.getNickName() + " (" + txtAccountId.getText() + ")");
            }
            switchRememberMe.setChecked(true);
        }
    }

    /**
     * Converts using the screen's vertical dots per inch against the 160 dpi baseline; for
     * example, at 320 ydpi the density is 2, so 10 becomes 20.
     */
    public int ydpToPx(int ydp) {
        float density = getParentActivity().getApplicationContext().getResources().getDisplayMetrics().ydpi / 160f;
        return Math.round(ydp * density);
    }

    protected void showServiceNotice() {
        btnServiceNotice.setVisibility(View.VISIBLE);
    }

    /**
     * Common handling of a sign-in response. It clears the password, stores the client type and
     * temporary-card flag on the activity, and then branches on `NextAction`. Subclasses only add
     * handling of the response code in the Error case.
     */
    public abstract class SignInHandler implements AuthenticationResponseHandler {
        @Override
        public final void onResponse(Object response) {
            SignInMessage msg = (SignInMessage) response;

            txtPassword.setText(null);
            txtPassword.clearFocus();
            PreAuthMainActivity.clientType = msg.clientType;
            PreAuthMainActivity.isLinkedCard = msg.isTemporary;

            NextAction nextAction = msg.nextAction;

            // AuthenticationComplete keeps the UI blocked because the screen animates away next.
            if (nextAction != NextAction.AuthenticationComplete) {
                blockUI(false, btnSignin);
            }

            if (nextAction == NextAction.GoToTier1Signin) {
                // The device's Android ID is put in place of the "${1}" placeholder of the
                // enrolment link.
                String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                String webViewLink = DynamicBuildConfig.getInstance().getMobileEnrolmentSigninLink();
                webViewLink = webViewLink.replace("${1}", androidId);
                replaceFragment(MobileEnrolmentFragment.getNewInstance(webViewLink));
            } else if (nextAction == NextAction.InvalidTierSignIn) {
                showInvalidTierSigninMessage();
            } else if (nextAction == NextAction.Error) {
                // On an error the button is disabled and the session ended before a dialog is
                // picked by response code; codes not listed here show no dialog.
                btnSignin.setEnabled(false);

                ServiceEnvironments.getInstance().getUserSessionManager().endSession();
                if (msg.responseCode == SignInResponseCode.FORCE_UPGRADE) {
                    showForceUpgradeDialog();
                } else if (msg.responseCode == SignInResponseCode.NO_INTERNET_CONNECTIVITY) {
                    showNoInternetConnectivityDialog();
                } else if (msg.responseCode == SignInResponseCode.UNKNOWN_ERROR) {
                    showUnknownErrorDialog();
                } else if (msg.responseCode == SignInResponseCode.CARD_LOCKED) {
                    showUnauthorizedUser();
                } else if (msg.responseCode == SignInResponseCode.SSL_ERROR) {
                    SSLErrorDialog();
                } else if (msg.responseCode == SignInResponseCode.CLIENT_NOT_SIGNED_AGREEMENT) {
                    DialogFactory.createHtmlDialog(
                            getParentActivity(),
                            getString(R.string.signin_terms_not_accepted),
                            getString(R.string.signin_terms_not_accepted_message),
                            new IButtonAction() {
                                @Override
                                public void performAction() {
                                }
                            },
                            new IButtonAction() {
                                @Override
                                public void performAction() {
                                    String welcomePageUrl = getString(R.string.link_online_banking);
                                    Utils.openUrl(getActivity(), welcomePageUrl);
                                }
                            },
                            getString(R.string.later),
                            getString(R.string.online_banking),
                            null).show();
                } else if (msg.responseCode == SignInResponseCode.SERVER_ERROR) {
                    serverErrorDialog();
                } else if (msg.responseCode == SignInResponseCode.SIP_WAS_RESET) {
                    DialogFactory.createHtmlDialog(
                            getParentActivity(),
                            getString(R.string.signin_error_sip_was_reset_title),
                            getString(R.string.signin_error_sip_was_reset_message),
                            new IButtonAction() {
                                @Override
                                public void performAction() {
                                }
                            },
                            new IButtonAction() {
                                @Override
                                public void performAction() {
                                    String welcomePageUrl = getString(R.string.link_online_banking);
                                    Utils.openUrl(getActivity(), welcomePageUrl);
                                }
                            },
                            getString(R.string.later),
                            getString(R.string.online_banking),
                            null).show();
                } else if (msg.responseCode == SignInResponseCode.TEMPORARY_SIGNIN) {
                    showTemporarySigninDialog();
                } else if (msg.responseCode == SignInResponseCode.PREVIOUS_PVQ_ANSWER_DOES_NOT_MATCH_DATABASE) {
                    replaceFragment(UnauthorizedUserFragment.getNewInstance());
                }

                // Runs for every error code, after any dialog, so subclasses can update
                // fingerprint state even when a dialog was shown.
                handleResponseCode(msg.responseCode);

            } else if (nextAction == NextAction.GoToPVQ) {
                // The nickname is stored from the response email before moving to the security
                // question step, and the username is stored after it.
                storeNickname(msg.email);
                doPVQ(msg.userId);
                storeUsername();
            } else if (nextAction == NextAction.GoToWTM) {
                storeNickname(msg.email);
                storeEcats(msg.lobCode, msg.token);
                doWTM(msg.date);
                storeUsername();
            } else if (nextAction == NextAction.GoToEAA) {
                replaceFragment(MobileEnrolmentEaaFragment.getNewInstance());
            } else if (nextAction == NextAction.GoToPVQSetup) {
                replaceFragment(MobileEnrolmentPvqFragment.getNewInstance());
                storeUsername();
            } else if (nextAction == NextAction.AuthenticationComplete) {
                // Ecats, nickname and username are stored before the activity's animation, and the
                // fields' own exit animation ends in `goAuthenticationComplete`.
                storeEcats(msg.lobCode, msg.token);
                storeNickname(msg.email);
                storeUsername();
                ((PreAuthMainActivity) getParentActivity()).animateSignIn();
                animateSignInSectionDown();
            }
        }

        public abstract void handleResponseCode(SignInResponseCode responseCode);
    }

    /**
     * A wrong password shows an inline error, reports WrongPassword to the state machine and stops
     * fingerprint listening.
     */
    public class PWSignInHandler extends SignInHandler {
        @Override
        public final void handleResponseCode(SignInResponseCode responseCode) {
            if (responseCode == SignInResponseCode.PASSCODE_DOESNT_MATCH) {
                showInlineError(getActivity().getString(R.string.signin_invalid_clientcard_password));
                fingerprintStateMachine.handleEvent(FingerprintStateMachine.Events.WrongPassword);
                stopFingerprint();
            }
        }
    }

    /**
     * Maps fingerprint sign-in failures to state machine events; any other error code restarts
     * fingerprint listening.
     */
    public class FPSignInHandler extends SignInHandler {
        @Override
        public final void handleResponseCode(SignInResponseCode responseCode) {
            if (responseCode == SignInResponseCode.PASSCODE_DOESNT_MATCH) {
                showFingerprintMsg(getActivity().getString(R.string.fingerprint_general_hardoff_msg));
                fingerprintStateMachine.handleEvent(FingerprintStateMachine.Events.UsernameChanged);
            } else if (responseCode == SignInResponseCode.PASSCODE_CHANGED) {
                showFingerprintMsg(getActivity().getString(R.string.fingerprint_general_error_msg));
                fingerprintStateMachine.handleEvent(FingerprintStateMachine.Events.PasswordChanged);
            } else if (responseCode == SignInResponseCode.TOKEN_EXPIRED) {
                showFingerprintMsg(getActivity().getString(R.string.fingerprint_general_error_msg));
                fingerprintStateMachine.handleEvent(FingerprintStateMachine.Events.TokenExpired);
            } else
                tryStartFingerprint();
        }
    }

    private void addKeyboardListeners() {
        txtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either an Enter key event or the Done action triggers sign-in, but only when
                // validation has enabled the button. Returning false lets the default editor
                // action still run.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (btnSignin.isEnabled()) {
                        signin();
                    }
                }
                return false;
            }
        });
    }

    /**
     * An id passed in the arguments takes priority; otherwise the card list's default id is used.
     * `onViewCreated` calls this before looking up the stored card, which depends on the id.
     */
    private void extractAccountId() {
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            accountId = bundle.getString(BUNDLE_KEY_ACCOUNT_ID);
        }

        if (accountId == null && cardList != null) {
            accountId = cardList.defaultAccountId;
        }
    }

    /**
     * Does nothing unless a stored card is shown. Otherwise it empties the field, returns to NEW
     * mode, unchecks remember-me and switches to the state machine for no account.
     */
    private void clearSavedAccount() {
        if (cardMode == CardMode.PREVIOUS) {
            txtAccountId.setText(null);
            cardMode = CardMode.NEW;
            switchRememberMe.setChecked(false);
            switchRememberMe.setContentDescription(getResources().getString(R.string.access_disabled));
            fingerprintStateMachine = FingerprintStateMachine.getInstance(null);
        }
    }

    /**
     * A null or empty message hides the error and any other text shows it. The button is disabled
     * either way; the text listeners call this with null before `doValidation`, which enables it
     * again when the input is valid.
     */
    private void showInlineError(String message) {
        if (message != null && !message.isEmpty()) {
            txtError.setVisibility(View.VISIBLE);
        } else {
            txtError.setVisibility(View.GONE);
        }

        txtError.setText(message);
        //To make sure announcement works every time
        txtError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        btnSignin.setEnabled(false);
    }

    /**
     * Always makes the fingerprint area visible. An empty message shows the default prompt in the
     * normal style, and any other message uses the error style. The text is also set as the
     * content description and announced for accessibility.
     */
    private void showFingerprintMsg(String msg) {
        fingerprintHolder.setVisibility(View.VISIBLE);
        if (msg != null && !msg.isEmpty()) {
            txtFingerprintMsg.setText(msg);
            // The resource-only `setTextAppearance` needs API 23; older versions use the form that
            // takes a context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                txtFingerprintMsg.setTextAppearance(R.style.error_msg_style);
            else
                txtFingerprintMsg.setTextAppearance(getContext(), R.style.error_msg_style);
        }
        else {
            txtFingerprintMsg.setText(getString(R.string.signin_fingerprint));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                txtFingerprintMsg.setTextAppearance(R.style.fingerprint_sign_in_text);
            else
                txtFingerprintMsg.setTextAppearance(getContext(), R.style.fingerprint_sign_in_text);
        }
        txtFingerprintMsg.setContentDescription(txtFingerprintMsg.getText().toString());
        txtFingerprintMsg.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
    }

    /**
     * The clear option is offered only while the field has focus and contains text; otherwise the
     * card-list option is used.
     */
    private void determineSelector(boolean hasFocus) {
        String accountIdText = txtAccountId.getText().toString();

        if (hasFocus && !accountIdText.isEmpty())
            setSelectorOption(SelectorOption.Clear);
        else
            setSelectorOption(SelectorOption.CardList);
    }

    /**
     * CardList shows the button only if the card list has at least one visible card. Clear, or a
     * null card list, hides it. For example, CardList with no card list first sets the button
     * visible and then hides it in the else branch.
     */
    protected void setSelectorOption(SelectorOption option) {
        if (option == SelectorOption.CardList) {
            btnAccountList.setVisibility(View.VISIBLE);
        }

        if (option != SelectorOption.Clear && cardList != null) {
            boolean anyVisibleCards = false;
            for (StoredCard card : cardList.cards) {
                if (card.getIsVisible()) {
                    anyVisibleCards = true;
                    break;
                }
            }
            if (!anyVisibleCards)
                btnAccountList.setVisibility(View.GONE);
        } else
            btnAccountList.setVisibility(View.GONE);

        selectorOption = option;
    }

    private void addTextListeners() {
        txtAccountId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing counts as having focus, so any text switches the selector to the clear
                // option.
                determineSelector(true);
                showInlineError(null);

                // Emptying the account field also clears the password and keeps focus on the
                // account field.
                if (TextUtils.isEmpty(txtAccountId.getText())) {
                    txtPassword.setText("");
                    txtAccountId.requestFocus();
                }

                doValidation(txtAccountId.getText().toString(), txtPassword.getText().toString());

                // Non-empty text uses the regular font and darker colour, and `afterTextChanged`
                // switches back to the light font and lighter colour when the field becomes empty.
                if (s.length() > 0) {
                    txtAccountId.setTypeface(Typeface.create(getString(R.string.font_family_regular), Typeface.NORMAL));
                    txtAccountId.setTextColor(ContextCompat.getColor(getContext(), R.color.body_text_1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    txtAccountId.setTypeface(Typeface.create(getString(R.string.font_family_light), Typeface.NORMAL));
                    txtAccountId.setTextColor(ContextCompat.getColor(getContext(), R.color.body_text_3));
                }
            }
        });

        txtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showInlineError(null);
                doValidation(txtAccountId.getText().toString(), txtPassword.getText().toString());

                if (s.length() > 0) {
                    txtPassword.setTypeface(Typeface.create(getString(R.string.font_family_regular), Typeface.NORMAL));
                    txtPassword.setTextColor(ContextCompat.getColor(getContext(), R.color.body_text_1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The activity check keeps resources from being read after the fragment has been
                // detached from its activity.
                if (getActivity() != null && s.length() == 0) {
                    txtPassword.setTypeface(Typeface.create(getString(R.string.font_family_light), Typeface.NORMAL));
                    txtPassword.setTextColor(ContextCompat.getColor(getContext(), R.color.body_text_3));
                }
            }
        });
    }

    /**
     * Enables sign-in only when the account id has at least 6 characters and the password at least
     * 8. For example, a 5-character id with any password disables it, and a 6-character id with an
     * 8-character password enables it.
     */
    private boolean doValidation(String accountId, String password) {
        boolean enableButton = true;
        if (accountId == null || accountId.isEmpty() || accountId.length() < 6) {
            enableButton = false;
        }
        if (password == null || password.isEmpty() || password.length() < 8) {
            enableButton = false;
        }

        btnSignin.setEnabled(enableButton);
        return enableButton;
    }

    /**
     * Animates the sign-in fields out, last child first, with each child starting 0.05 of the
     * animation's duration after the previous one. When it starts, the callback runs and the
     * progress bar fades in over 100 ms after a 400 ms delay. When it ends, the fields are hidden
     * and `goAuthenticationComplete` runs.
     */
    private void animateSignInSectionDown() {
        Animation anim = AnimationUtils.loadAnimation(getParentActivity(), R.anim.fade_slide_out);

        LayoutAnimationController lac = new LayoutAnimationController(anim, 0.05f);
        lac.setOrder(LayoutAnimationController.ORDER_REVERSE);
        lac.setInterpolator(new AccelerateInterpolator(1.2f));
        fieldHolder.setLayoutAnimation(lac);
        fieldHolder.startLayoutAnimation();

        fieldHolder.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mCallbackListener != null) {
                    mCallbackListener.animateSignIn();
                }
                progressBar.setVisibility(View.VISIBLE);
                ObjectAnimator fadeProgress = ObjectAnimator.ofFloat(progressBar, View.ALPHA, 0f, 1f)
                        .setDuration(100);
                fadeProgress.setStartDelay(400);
                fadeProgress.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fieldHolder.setVisibility(View.GONE);
                goAuthenticationComplete();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Disables sign-in and offers a button that opens the online banking link.
     */
    private void showInvalidTierSigninMessage() {
        btnSignin.setEnabled(false);
        DialogFactory.createHtmlDialog(
                getActivity(),
                getString(R.string.signin_tier1_title),
                getString(R.string.signin_tier1_message),
                null,
                new IButtonAction() {
                    @Override
                    public void performAction() {
                        String welcomePageUrl = getString(R.string.link_online_banking);
                        Utils.openUrl(getActivity(), welcomePageUrl);
                    }
                }, getString(R.string.later),
                getString(R.string.online_banking),
                null).show();

    }

    /**
     * Sets the authentication, stored card and fingerprint services that the sign-in and
     * fingerprint methods of this class use.
     */
    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        this.authService = serviceFactory.getAuthenticationManager();
        this.storedCardsManager = resolve(IStoredCardsManager.class);

        this.fingerprintSharedPreference = resolve(FingerprintSharedPreference.class);
        this.wrapper = resolve(FingerprintWrapper.class);
    }

    void startLoading() {
        Boolean isLoading = true;
        blockUI(isLoading, btnSignin);
    }

    @OnClick(R.id.btnServiceNotice)
    void openServiceNotice() {
        // ignore taps within one second of the previous one
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();
        // Passes the notices that passed the date check in `onViewCreated`.
        replaceFragment(ImportantInfoFragment.getNewInstance(finalNoticeList));
    }

    /**
     * In Clear mode, empties the field and goes back to the card-list option. In CardList mode,
     * opens the card picker, and a chosen id is looked up and prefilled. The tap is recorded in
     * analytics in both cases.
     */
    @OnClick(R.id.btnAccountList)
    void showAccountList() {
        if (selectorOption == SelectorOption.Clear) {
            txtAccountId.setText(null);
            setSelectorOption(SelectorOption.CardList);
        } else if (selectorOption == SelectorOption.CardList) {
            if (txtAccountId.getText().toString().equals("")) {
                accountId = txtAccountId.getText().toString();
            }
            // The current `accountId` is passed to the card list fragment.
            CardListFragment fragment = CardListFragment.newInstance(accountId);
            fragment.setCardSelectionListener(new CardListFragment.AccountSelectionListener() {
                @Override
                public void onAccountSelected(String id) {
                    storedCard = storedCardsManager.findCard(entityType, id);
                    prefillAccountId(storedCard);
                }
            });
            addFragment(fragment);
        }

        Analytics.trackEvent("Sign In", "Tap",
                "Client Card Selector");
    }

    /**
     * For example, "12" becomes "1ab2ab".
     */
    private String makeAccessible(String data) {
        // append a marker after each character of the string
        StringBuilder accessibleString = new StringBuilder();
        for (char c : data.toCharArray()) {
            accessibleString.append(c);
            accessibleString.append("ab");
        }
        return accessibleString.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Entity value 0 gets the client-card-or-username hint, 1 and 2 get the client-card hint, and
     * a null or unknown entity gets no hint.
     */
    private String getHint(Context context, EntityType entityType) {
        switch ((entityType != null) ? entityType.getValue() : -1) {
            case 0:
                return context.getString(R.string.signin_client_card_or_username);

            case 1:
                return context.getString(R.string.signin_client_card);

            case 2:
                return context.getString(R.string.signin_client_card);

            default:
                return null;
        }
    }

    public void setAnimateSignInListener(AnimateSignInCallback listener) {
        mCallbackListener = listener;
    }

    /**
     * The stored value is always removed first, then set again only for an id that is not numeric.
     * For example, "12345" is removed and not stored, while "jsmith" is stored.
     */
    private void storeUsername() {
        GlobalData.getInstance().remove(GlobalData.accountIdKey);
        if (!NumberUtils.isNumber(accountId))
            GlobalData.getInstance().put(GlobalData.accountIdKey, accountId);
    }

    /**
     * Implemented by whoever registers through `setAnimateSignInListener`; it is called once when
     * the exit animation starts.
     */
    public interface AnimateSignInCallback {
        void animateSignIn();
    }
}
