/*
 * Drives the pre-sign-in screen through a small state machine: a first-run tutorial overlay, a
 * welcome splash with the logo, then the sign-in form under a collapsible app bar that hides the
 * quick-balance list. The state and the two load flags are static, so they outlive one view and
 * carry over to the next instance until resetState returns the flow to WELCOME. onViewCreated sets
 * up the views and picks the start state in dispatchFlow. On the first run it loads stored cards
 * off the main thread before adding the sign-in and quick-balance child fragments, then either
 * animates into sign-in or hands off to the activity's post-auth screen. After that, app bar
 * offset changes drive fades, the expand button and the WELCOME-to-SIGNIN switch, while a layout
 * listener slides the form up when the keyboard appears.
 */
package com.valvario.mobile.bud.signin;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PreAuthMainActivity;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.common.UtilsAccessibility;
import com.valvario.mobile.bud.framework.Bootstrapper;
import com.valvario.mobile.bud.tutorial.CompoundVideoViewPagerControl;
import com.valvario.mobile.shared.service.ServiceEnvironments;

public abstract class SignInFragment extends BaseFragment
        implements AppBarLayout.OnOffsetChangedListener,
        SignInSectionFragment.AnimateSignInCallback,
        CompoundVideoViewPagerControl.GotItListener {

    /**
     * hideWelcome runs the logo animation for this value minus 300, so for 1200 ms.
     */
    public static final long WELCOME_ANIMATION_DURATION = 1500;

    public static final String TAG = SignInFragment.class.getName();
    private static final String TUTORIAL_STATE = "tutorialState";
    public static final String BUNDLE_KEY_ACCOUNT_ID = SignInSectionFragment.class.getSimpleName() + ":BUNDLE_KEY_ACCOUNT_ID";
    /**
     * Guards the slide animations so that each direction runs only once per keyboard show or hide.
     */
    boolean isKeyboardUp = false;
    /**
     * Reset in onViewCreated and set once the bar is fully collapsed. The quick-balance analytics
     * event only fires on an expansion that follows such a collapse.
     */
    public boolean hasAppBarCollapsed;
    TutorialStateCallback mTutorialStateListener;
    NewSignInSectionFragment signInSectionFragment;
    QuickBalanceListFragment qbFragment;

    @Bind(R.id.signin_appbar)
    public SignInAppBarLayout vAppBar;
    @Bind(R.id.signin_appbar_background)
    protected ImageView vAppBarBg;
    @Bind(R.id.signin_appbar_background_blur)
    ImageView vAppBarBgBlur;
    @Bind(R.id.signin_curve)
    View vAppBarCurve;
    @Bind(R.id.logo)
    View vLogo;
    @Bind(R.id.quickBalanceContainer)
    ViewGroup vQuickBalanceContainer;
    @Bind(R.id.signin_appbar_toggle_button)
    QBButton vExpandButton;
    @Bind(R.id.qb_button)
    View qbButtonAccessableHandle;
    @Bind(R.id.fragment_signin_root_ll)
    public CoordinatorLayout vRootLayout;
    @Bind(R.id.rootScroll)
    protected NestedScrollView vRootScroll;
    @Bind(R.id.progress_bar)
    ProgressBar vProgress;

    private CompoundVideoViewPagerControl tutorial;
    private AnimatorSet welcomeAnimator;

    /**
     * Static, so shared by every instance: set at the end of the background load so later views
     * skip the load.
     */
    private static boolean isSecureContainerInit = false;
    private static State state = State.WELCOME;
    /**
     * Lets onHideTutorial start the welcome animation only after the background load has finished.
     */
    private static boolean hasFinishedProcesses = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements TutorialStateCallback gets tutorial show and hide notices;
        // for any other host the listener stays null, which every call site checks.
        if (context instanceof TutorialStateCallback) {
            mTutorialStateListener = (TutorialStateCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mTutorialStateListener = null;
    }


    private enum State {
        WELCOME,
        SIGNIN,
        TUTORIAL,
        TRANSITION
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hasAppBarCollapsed = false;
        setupView();
        // Runs before the child fragments are added, so the tutorial overlay or welcome layout is
        // in place first.
        dispatchFlow();
        if (isSecureContainerInit) {
            // With the cards already loaded, the animation reruns unless the static state is
            // TUTORIAL or SIGNIN, so it plays again for WELCOME or TRANSITION.
            if ((state != State.TUTORIAL && state != State.SIGNIN)) {
                startWelcomeAnimation();
            }
            showSignInSectionFragment();
            showQuickBalanceFragment();
        } else {
            AsyncTask<String, Void, Void> initSecureContainer = new AsyncTask<String, Void, Void>() {

                @Override
                protected Void doInBackground(String... params) {
                    // Runs on a background thread; all view work waits for onPostExecute on the
                    // main thread.
                    Bootstrapper.loadStoredCards();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // the view may already be gone when the task finishes
                    if (getView() == null) {
                        return;
                    }
                    // Set before anything else here, so a tutorial dismissed later can start the
                    // welcome animation itself.
                    hasFinishedProcesses = true;
                    showSignInSectionFragment();
                    showQuickBalanceFragment();
                    // Before the first sign-in, the animation starts unless the tutorial is still
                    // showing. Later runs go to post-auth when a session is active, and animate
                    // otherwise.
                    if (!preferenceManager.isFirstSignInDone()) {
                        if (state != State.TUTORIAL) {
                            startWelcomeAnimation();
                        }
                    } else {
                        vProgress.setVisibility(View.INVISIBLE);
                        if (ServiceEnvironments.getInstance().getUserSessionManager().isSessionActive()) {
                            goToPostAuth();
                        } else {
                            startWelcomeAnimation();
                        }
                    }
                    // Set last, so only a load that reached this point counts as done.
                    isSecureContainerInit = true;
                }
            };
            initSecureContainer.execute();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstance) {
        super.onSaveInstanceState(saveInstance);
        // Only the tutorial's state is saved, and only while it shows. This relies on showTutorial
        // having created tutorial in this instance.
        if (state == State.TUTORIAL) {
            saveInstance.putParcelable(TUTORIAL_STATE, tutorial.onSaveInstanceState());
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // onViewCreated runs before this, so dispatchFlow has already rebuilt tutorial if the
        // tutorial is still unseen.
        if (savedInstanceState != null && savedInstanceState.getParcelable(TUTORIAL_STATE) != null) {
            tutorial.onRestoreInstanceState(savedInstanceState.getParcelable(TUTORIAL_STATE));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the splash bitmaps set by transitionToWelcomeState and resizeAppBarToFitScreen
        // when the view goes away.
        vAppBarBg.invalidate();
        vAppBarBg.setImageDrawable(null);
        vAppBarBgBlur.invalidate();
        vAppBarBgBlur.setImageDrawable(null);
    }

    /**
     * An unseen tutorial takes precedence over all else. Otherwise WELCOME gets the welcome
     * layout, and any other state collapses the bar without animation and shows sign-in at once.
     */
    protected void dispatchFlow() {
        if(!isTutorialSeen()) {
            showTutorial();
        } else if(state == State.WELCOME) {
            transitionToWelcomeState();
        } else {
            collapseAppBar(false);
            showSignIn();
        }
    }

    /**
     * Because state is static, a new fragment would otherwise resume where the last one stopped.
     */
    public static void resetState(){
        state = State.WELCOME;
    }

    protected boolean isTutorialSeen() {
        return preferenceManager.isTutorialCompleted();
    }

    private void setupView() {
        setTitle(null);
        vAppBar.addOnOffsetChangedListener(this);
        vRootScroll.setNestedScrollingEnabled(false);
        vProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.theme_accent), PorterDuff.Mode.SRC_IN);
        // Returning true while in WELCOME consumes touches on the root, so the welcome splash
        // takes no input.
        vRootLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return state == State.WELCOME;
            }
        });
        getParentActivity().setStatusBarColor(Color.BLACK);

        // An expanded bar collapses on any click. With touch exploration on, focus then moves to
        // the sign-in fields; a bar that was collapsed instead expands and focus moves to the
        // account heading. Without touch exploration, a collapsed bar is left as it is.
        qbButtonAccessableHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreAuthMainActivity a = (PreAuthMainActivity) getActivity();
                boolean wasExpanded = vAppBar.isExpanded();
                if (wasExpanded) {
                    collapseAppBar(true);
                }
                if (UtilsAccessibility.isTouchExplorationEnabled(a)) {
                    if (wasExpanded) {
                        signInSectionFragment.setAccessibleFocusOnSignInFields();
                    } else {
                        expandAppBar(true);
                        qbFragment.setAccessibleFocusOnAccountHeading();
                    }
                }

            }
        });
    }

    protected NewSignInSectionFragment showSignInSectionFragment() {
        // Reuses the child found by tag, so calls from both onViewCreated and the load completion
        // don't stack fragments. executePendingTransactions attaches it at once for callers using
        // the return value. commitAllowingStateLoss lets the commit run even after state was
        // saved, as when the load finishes late.
        signInSectionFragment = (NewSignInSectionFragment) getChildFragmentManager().findFragmentByTag("NewSignInSectionFragment");
        if(signInSectionFragment == null && isUiActive()) {
            signInSectionFragment = NewSignInSectionFragment.getNewInstance();
            signInSectionFragment.setAnimateSignInListener(this);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_holder, signInSectionFragment, "NewSignInSectionFragment");
            fragmentTransaction.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
        return signInSectionFragment;
    }

    public NewSignInSectionFragment getSignInSectionFragment() {
        return (NewSignInSectionFragment) getChildFragmentManager().findFragmentByTag("NewSignInSectionFragment");
    }

    protected void showQuickBalanceFragment() {
        // Same reuse by tag, but without executePendingTransactions, so the list is attached
        // later.
        qbFragment = (QuickBalanceListFragment) getChildFragmentManager().findFragmentByTag(QuickBalanceListFragment.TAG);
        if(qbFragment == null && isUiActive()) {
            qbFragment = QuickBalanceListFragment.getNewInstance();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.quickBalanceContainer, qbFragment, QuickBalanceListFragment.TAG);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    protected void checkSession(){
        if(isUiActive()) {
            if (ServiceEnvironments.getInstance().getUserSessionManager().isSessionActive()) {
                goToPostAuth();
            } else if (state == State.SIGNIN) {
                // Without a session, a zero-duration logo animation snaps the logo straight to its
                // raised, shrunken place, since a fresh view starts with the logo at rest.
                AnimatorSet set = getLogoAnimatorSet();
                set.setDuration(0);
                set.start();
            }
        }
    }

    private void transitionToWelcomeState() {
        // With a navigation bar on Lollipop or later, the splash is scaled to the real screen size
        // and then cropped from the top to display height minus line_space1. The logo moves down
        // by half the bar height; for example a 96 px bar gives translationY 48.
        int navigationBarHeight = Utils.getNavigationBarSize(getActivity()).y;
        if(navigationBarHeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Point screenSize = Utils.getRealScreenSize(getActivity());
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash);
            bitmap = Bitmap.createScaledBitmap(bitmap, screenSize.x, screenSize.y, false);
            vAppBarBg.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, screenSize.x,
                    Utils.getDisplayMetrics(getActivity()).heightPixels
                            - getResources().getDimensionPixelSize(R.dimen.line_space1)));
            vLogo.setTranslationY(navigationBarHeight / 2);
        }

        // Set after the splash work, so the state is WELCOME whether or not the crop ran.
        state = State.WELCOME;
        prepareViewForWelcome();
        vProgress.setVisibility(View.VISIBLE);
    }

    private void goToPostAuth() {
        if (getActivity() != null) {
            ((PreAuthMainActivity) getActivity()).goToPostAuth();
        }
    }

    private void showTutorial() {
        setAccessibilityForTutorial(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        state = State.TUTORIAL;
        tutorial = new CompoundVideoViewPagerControl(getActivity());
        tutorial.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tutorial.gotItListener = this;
        vRootLayout.addView(tutorial);
        if (mTutorialStateListener != null) {
            mTutorialStateListener.onTutorialShow();
        }
    }

    @Override
    public void onHideTutorial() {
        transitionToWelcomeState();
        setAccessibilityForTutorial(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        vRootLayout.removeView(tutorial);
        preferenceManager.setTutorialCompleted();
        if (mTutorialStateListener != null) {
            mTutorialStateListener.onTutorialHide();
        }
        if (hasFinishedProcesses) {
            startWelcomeAnimation();
        }
    }

    private void setAccessibilityForTutorial(int accessibilityVisibility) {
        vAppBar.setImportantForAccessibility(accessibilityVisibility);
        vQuickBalanceContainer.setImportantForAccessibility(accessibilityVisibility);
        vRootScroll.setImportantForAccessibility(accessibilityVisibility);
    }

    private void hideWelcome() {
        if(isUiActive()) {
            vProgress.setVisibility(View.INVISIBLE);
            vAppBarCurve.setVisibility(View.VISIBLE);
            showExpandButton();
            AnimatorSet set = getLogoAnimatorSet();
            set.setDuration(WELCOME_ANIMATION_DURATION - 300);
            set.start();
            collapseAppBar(true);
            showToolbarDrawerIcon();
            resizeAppBarToFitScreen();
        }
    }

    /**
     * Raises the logo by 32% of display height and scales it to 70%; for example a 1920 px display
     * gives translationY -614.4.
     */
    private AnimatorSet getLogoAnimatorSet() {
        float shrinkValue = 0.7f;
        float dy = Utils.getDisplayMetrics(getParentActivity()).heightPixels * 0.32f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(vLogo, "translationY", -dy),
                ObjectAnimator.ofFloat(vLogo, "scaleX", shrinkValue),
                ObjectAnimator.ofFloat(vLogo, "scaleY", shrinkValue)
        );
        return set;
    }

    protected void showSignIn() {
        if (isUiActive()) {
            prepareViewForSignIn();
            addKeyboardListener();
        }
    }

    public void prepareViewForSignIn() {
        showExpandButton();
        resizeAppBarToFitScreen();
    }

    protected void prepareViewForWelcome() {
        vQuickBalanceContainer.setVisibility(View.GONE);
        vAppBarCurve.setVisibility(View.GONE);
        hideExpandButton();
        vLogo.setVisibility(View.VISIBLE);
        hideToolbarNavIcon();
    }

    protected void resizeAppBarToFitScreen() {
        if(isUiActive()) {
            DisplayMetrics metrics = Utils.getDisplayMetrics(getActivity());
            // The margin is 30 dp converted to pixels with density. For example, 1920 px at
            // density 3 gives an app bar of 1920 - 90 = 1830 px and a toolbar of 576 px.
            int topMargin = 30;
            int actualHeight = (int) (metrics.heightPixels - (metrics.density * topMargin));
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash);
            bitmap = Bitmap.createScaledBitmap(bitmap, metrics.widthPixels, actualHeight, false);
            vAppBarBg.setImageBitmap(bitmap);
            vAppBar.getLayoutParams().height = actualHeight;
            toolbar.getLayoutParams().height = (int) (metrics.heightPixels * 0.3);
        }
    }

    protected void showExpandButton() {
        if(isUiActive()) {
            vExpandButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideExpandButton() {
        vExpandButton.setVisibility(View.GONE);
    }

    protected void startWelcomeAnimation() {
        transitionToSignInDelayed();
    }

    private void transitionToSignInDelayed() {
        hideWelcome();
        showSignIn();
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // A zero scroll range with zero offset gives 0/0, which is NaN and is treated as fully
        // collapsed.
        int totalScrollRange = vAppBar.getTotalScrollRange();
        int absVertical = Math.abs(verticalOffset);

        /**
         * 0.0 when expanded, 1.0 when collapsed
         */
        float offsetRatio = ((float) absVertical) / (float) totalScrollRange;

        if (Float.isNaN(offsetRatio)) {
            offsetRatio = 1.0f;
        }

        // In SIGNIN the visuals follow the ratio. In WELCOME or TRANSITION only the collapse check
        // runs, and it moves the screen into SIGNIN. While the tutorial shows, nothing changes
        // here.
        if (state == State.SIGNIN) {
            handleSignInAppBarChange(offsetRatio);
        } else if (state != State.TUTORIAL) {
            handleWelcomeAppBarChange(offsetRatio);
        }

        // Exact equality, so only the end positions change the bar's state.
        if (isCollapsed(offsetRatio)) {
            vQuickBalanceContainer.setAlpha(0.0f);
            vAppBar.setState(SignInAppBarLayout.State.COLLAPSED);
            hasAppBarCollapsed = true;
        } else if(isExpanded(offsetRatio)) {
            // Fires only when the bar is not yet marked expanded and has collapsed before, so once
            // per reopening.
            if (qbFragment != null && !vAppBar.isExpanded() && hasAppBarCollapsed) {
                Analytics.trackEvent("Quick Balance", "Tap", "Access From Sign In Page");
            }
            vAppBar.setState(SignInAppBarLayout.State.EXPANDED);
        }
    }

    private void handleSignInAppBarChange(float offsetRatio) {
        // Alpha is 1.3 minus the ratio: a ratio of 0.3 gives 1.0 and a ratio of 1.0 gives 0.3. The
        // logo alpha squares the ratio, so 0.5 gives 0.25.
        vQuickBalanceContainer.setAlpha((float) (1.0 - (offsetRatio - 0.3)));
        fadeInOutToolbar(offsetRatio);
        vAppBarBgBlur.setAlpha(1.0f - offsetRatio);
        toggleExpandButtonIfNeeded(offsetRatio);
        vLogo.setAlpha((offsetRatio * offsetRatio));
    }

    private void toggleExpandButtonIfNeeded(float offsetRatio) {
        // Toggles the button only inside the transition bands: above 0.7 while it shows expanded,
        // or below 0.3 while it shows collapsed. Both ends, 0 and 1, are excluded.
        boolean isCollapsing = offsetRatio > 0.7 && offsetRatio < 1.0f  && vExpandButton.isExpanded();
        boolean isExpanding = offsetRatio > 0.0f && offsetRatio < 0.3 && !vExpandButton.isExpanded();
        if (isCollapsing || isExpanding) {
            vExpandButton.toggle();
        }

        // The keyboard is hidden while the ratio is between 0.8 and 1.0, but not at full collapse.
        boolean hasStartedToExpand = offsetRatio > 0.8 && offsetRatio < 1.0f;
        if (hasStartedToExpand) {
            PreAuthMainActivity activity = (PreAuthMainActivity) getActivity();
            hideSoftKeyboard(activity);
        }
    }

    private void handleWelcomeAppBarChange(float offsetRatio) {
        // hideWelcome's animated collapse ends here, and reaching full collapse is what moves the
        // state from WELCOME to SIGNIN.
        if (isCollapsed(offsetRatio)) {
            vQuickBalanceContainer.setVisibility(View.VISIBLE);
            state = State.SIGNIN;
        }
    }

    private boolean isCollapsed(float offsetRatio) {
        return offsetRatio == 1.0f;
    }

    private boolean isExpanded(float offsetRatio) {
        return offsetRatio == 0.0f;
    }

    public void collapseAppBar(boolean animate) {
        vAppBar.setExpanded(false, animate);
        vAppBar.setState(SignInAppBarLayout.State.COLLAPSED);
    }

    public void expandAppBar(boolean animate) {
        vAppBar.setExpanded(true, animate);
        vAppBar.setState(SignInAppBarLayout.State.EXPANDED);
    }

    private void slideUpWithKeyboard() {
        if (!isKeyboardUp) {
            // Shifts by a fixed 400 px, not scaled by density.
            ObjectAnimator up = ObjectAnimator.ofFloat(vRootScroll, "translationY", (float)-400);
            ObjectAnimator move = ObjectAnimator.ofFloat(vAppBar, "translationY", (float)-400);
            up.start();
            move.start();
            isKeyboardUp = true;
        }
    }

    private void slideDownWithKeyboard() {
        if (isKeyboardUp) {
            ObjectAnimator down = ObjectAnimator.ofFloat(vRootScroll, "translationY", (float)0);
            ObjectAnimator move = ObjectAnimator.ofFloat(vAppBar, "translationY", (float)0);
            down.start();
            move.start();
            isKeyboardUp = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both SIGNIN and WELCOME check the session. Only SIGNIN re-adds the keyboard listener
        // that onPause removed.
        if (state == State.SIGNIN) {
            addKeyboardListener();
            checkSession();
        }
        if(state == State.WELCOME){
            checkSession();
        }
    }

    private void addKeyboardListener() {
        // Removing it first keeps calls from both showSignIn and onResume from registering the
        // listener twice.
        removeKeyboardListener();
        vRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        removeKeyboardListener();
    }

    private void removeKeyboardListener() {
        vRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    public boolean handlesOnBackPressed() {
        // In the tutorial, back steps through its pages. Otherwise it goes to the sign-in
        // fragment, and with none it reports the press as handled.
        if (state == State.TUTORIAL) {
            return tutorial.previousTutorial();
        }
        return signInSectionFragment == null || signInSectionFragment.handlesBackPressed();
    }

    public interface TutorialStateCallback {

        void onTutorialHide();

        void onTutorialShow();

    }

    public ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (state == State.SIGNIN) {
                // A gap over 300 px between the root view and the layout is taken as an open
                // keyboard. The form slides up only when the scroll's translationY is below 1,
                // meaning not already raised.
                int heightDiff = vRootLayout.getRootView().getHeight() - vRootLayout.getHeight();
                if (heightDiff > 300) {
                    if (vRootScroll.getTranslationY() < 1f)
                        slideUpWithKeyboard();
                } else {
                    slideDownWithKeyboard();
                }
            }
        }
    };

    @Override
    public void animateSignIn() {
        //Fade out any view that indicates the fact we are on sign-in page
        Animation animation = new AlphaAnimation(1f, 0f);
        // setFillAfter keeps the logo and button faded after the 400 ms, and both views share the
        // same Animation object.
        animation.setDuration(400);
        animation.setFillAfter(true);

        vLogo.startAnimation(animation);
        vExpandButton.startAnimation(animation);
    }
}
