package com.valvario.mobile.bud.common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.google.gson.Gson;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.ActivityFragmentContent;
import com.valvario.mobile.bud.common.system_util.NetworkUtil;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.ServiceLocator;
import com.valvario.mobile.bud.framework.services.IPreferenceManager;
import com.valvario.mobile.shared.session.SSOIntents;
import com.valvario.mobile.shared.session.UserSessionInformation;

import java.util.List;

/**
 * Base for the app's activities: owns fragment navigation, the nav drawer, the loading spinner and
 * network state.
 */
public abstract class BaseActivity extends AppCompatActivity implements NavigationFragment.ItemClickListener {

    private static final String TAG = BaseActivity.class.getCanonicalName();

    /**
     * Optional binding, so layouts without a spinner leave this null; every use checks for null
     * first.
     */
    @Nullable
    @Bind(R.id.loadingSpinner)
    View loadingSpinner;
    @Nullable
    @Bind(R.id.uiblocker)
    View uiblocker;
    /**
     * Required binding, so binding fails if the layout lacks this container.
     */
    @Bind(R.id.tipsOverlay_container)
    protected RelativeLayout mTipsOverlayContainer;

    public FragmentManagerUtil fmUtil;
    public NavigationFragment navDrawerFragment;
    public IPreferenceManager preferenceManager;
    public boolean mAnimateSignIn;

    private int fragmentContainerId;
    private boolean isConnectedToInternet;
    private NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();

    /**
     * Net count of outstanding show requests; the spinner hides only when it falls to zero or
     * below.
     */
    private int showSpinnerCount = 0;
    private int hideSpinnerCount = 0;
    private ObjectAnimator spinnerFadeOut;
    /**
     * Static, so it is shared by every activity instance in the process.
     */
    public static boolean isNavItemClicked = false;

    static Gson gson = new Gson();

    /**
     * Called to open the navigation drawer.
     */
    public void openDrawer() {
        navDrawerFragment.openDrawer();
    }

    /**
     * Sets the title on the actionbar.
     *
     * @param title the title to show.
     */
    public void setTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void setTitle(Spanned title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void setTitle(@StringRes int resourceId) {
        // getText keeps any styling, so this goes to the Spanned overload rather than the String
        // one.
        setTitle(getText(resourceId));

    }

    public void blockUIClicks() {
        if (uiblocker != null) {
            uiblocker.setVisibility(View.VISIBLE);
        }
    }

    public void unblockUIClicks() {
        if (uiblocker != null) {
            uiblocker.setVisibility(View.GONE);
        }
    }

    /**
     * Called to show the loading spinner.
     */
    public void showLoadingSpinner() {
        // Counts every call, but fades in only when the spinner is not already visible, so nested
        // shows do not restart the fade.
        showSpinnerCount++;
        if (spinnerFadeOut != null) {
            spinnerFadeOut.cancel();
            spinnerFadeOut = null;
        }
        if (loadingSpinner != null && loadingSpinner.getVisibility() != View.VISIBLE) {
            ObjectAnimator va = ObjectAnimator.ofFloat(loadingSpinner, View.ALPHA, 0f, 1f).setDuration(500);
            va.start();
            loadingSpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called to hide the loading spinner. The spinner will be hidden at the end of the
     * current animation.
     */
    public void hideLoadingSpinner() {
        hideLoadingSpinner(true);
    }

    /**
     * Called to hide the loading spinner. The spinner will only be hidden once every call to
     * {@link #showLoadingSpinner()} has been matched by a call to hide it.
     *
     * @param animate if the view should fade away.
     */
    public void hideLoadingSpinner(boolean animate) {
        // Decrements even when the spinner is already hidden, so the count is clamped back to zero
        // below.
        showSpinnerCount--;
        if (showSpinnerCount <= 0 && loadingSpinner != null && loadingSpinner.getVisibility() == View.VISIBLE) {
            // Resets a negative count so that extra hide calls do not swallow a later show. For
            // example, two shows followed by three hides leave the count at -1, which is reset to
            // 0.
            showSpinnerCount = 0;
            if (animate) {
                ObjectAnimator va = ObjectAnimator.ofFloat(loadingSpinner, View.ALPHA, 1f, 0f).setDuration(500);
                spinnerFadeOut = va;
                va.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // ignore
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Visibility changes only after the fade ends, so the spinner stays
                        // visible, and still counts as shown, during the fade.
                        loadingSpinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // ignore
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // ignore
                    }
                });
                va.start();
            } else {
                loadingSpinner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hide the loading spinner immediately.
     */
    public void clearLoadingSpinners() {
        // Zeroing first makes the hide below pass its count check no matter how many shows are
        // pending.
        showSpinnerCount = 0;
        hideLoadingSpinner(false);
        showSpinnerCount = 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(networkChangeReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        // Until the first broadcast arrives, isConnectedToInternet keeps its default of false.
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Called when the back button is pressed. If the current fragment handles this on its own,
     * do nothing. Otherwise close the nav drawer if it is open, else go to the previous fragment,
     * or if there are none, leave the app from the home fragment or go home from any other.
     */
    @Override
    public void onBackPressed() {
        BaseFragment currentTopFragment = fmUtil.getCurrentFragment();
        // A fragment that handles back itself stops all of the steps below.
        if (currentTopFragment != null && currentTopFragment.handlesOnBackPressed()) {
            // do nothing.
        } else {
            if (navDrawerFragment.isDrawerOpen()) {
                navDrawerFragment.closeDrawer();
            } else {
                hideKeyboard();
                clearLoadingSpinners();

                // Order matters: pop the back stack first, then leave the app if on home,
                // otherwise go home.
                if (!tryPopFromBackStack()) {
                    if (!tryExitIfHome()) {
                        goHome();
                    }
                }
            }
        }
    }

    /**
     * Navigates to the home item.
     */
    public void goHome() {
        NavDrawerItem navBarItem = getHomeNavItem();
        onNavigateClick(navBarItem);
    }

    /**
     * Navigates to the given nav drawer item.
     *
     * @param navItem the NavDrawerItem to show
     */
    public void navigateTo(NavDrawerItem navItem) {
        onNavigateClick(navItem);
    }


    /**
     * Enables or disables the Navigation Drawer.
     *
     * @param locked if the navigation drawer should be locked.
     */
    public void setNavDrawerLocked(boolean locked) {
        if (navDrawerFragment != null) {
            navDrawerFragment.setLocked(locked);
        }
    }

    /**
     * This method allows the fragment to access the currently focused view in the activity and
     * hide the keyboard.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onNavItemClick(final NavigationFragment.Item navItem) {
        // Items whose tag maps to no NavDrawerItem are ignored, and nothing is tracked for them.
        NavDrawerItem navBarItem = NavDrawerItem.getByTag(navItem.itemId);
        if (navBarItem != null) {
            String label;
            // Sign-in and sign-out use fixed labels rather than the localised title, so the
            // analytics labels stay the same across languages.
            switch (navBarItem) {
                case SIGN_IN:
                    label = "Sign In";
                    break;
                case SIGN_OUT:
                    label = "Sign Out";
                    break;
                default:
                    label = getString(navBarItem.title);
            }

            Analytics.trackEvent("LHN", "Tap", Analytics.buildLabel(label,
                    UserSessionInformation.getInstance().getSessionID() != null ? "Authenticated" : "Unauthenticated"));
            onNavigateClick(navBarItem);
        }
    }

    public void setTopLevelFragment(BaseFragment fragment) {
        // Tracking is paused so that clearing the back stack does not record screen changes.
        Analytics.pause();
        clearBackStack();
        Analytics.resume();
        mTipsOverlayContainer.removeAllViews();
        // Flag is set before the replace; a top-level fragment goes in without a back-stack entry.
        fragment.isTopLevel = true;
        replaceFragment(fragment, false);
    }

    /**
     * @return The number of entries on the fragment back stack.
     */
    public int getBackCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    /**
     * Creates a navigation drawer item from the given NavDrawerItem.
     *
     * @param navBarItem NavDrawerItem to build the item from.
     * @return The created Item.
     */
    public NavigationFragment.Item newNavItem(NavDrawerItem navBarItem, int iconId) {
        return new NavigationFragment.Item(navBarItem.tag, navBarItem.title, navBarItem.icon, iconId);
    }

    //-----Private Methods-----
    private boolean tryPopFromBackStack() {
        // pop non-home fragments off the back stack
        boolean handled = getBackCount() > 0;
        if (handled) {
            // Pops only after the dirty-state confirmation in fmUtil agrees; the tag is passed as
            // null.
            startConfirmNotDirty(null);
        }
        return handled;
    }

    private void startConfirmNotDirty(String tag) {
        fmUtil.confirmNavigate(false, tag, new IButtonAction() {
            @Override
            public final void performAction() {
                getSupportFragmentManager().popBackStack();
            }
        });
    }

    private boolean tryExitIfHome() {
        BaseFragment currentFragment = fmUtil.getCurrentFragment();
        if (isHome(currentFragment)) {
            // reached home fragment
            super.onBackPressed();
            return true;
        }
        return false;
    }

    private void onNavigateClick(final NavDrawerItem item) {
        // The selection and view change run only if navigating away is confirmed.
        fmUtil.navigateAway(true, new IButtonAction() {
            @Override
            public final void performAction() {
                navDrawerFragment.updateSelectedItem(item.tag);
                showViewForItem(item);
            }
        });
    }

    public void addFragment(BaseFragment fragment, boolean addToBackStack) {
        fmUtil.addFragment(fragment, addToBackStack);
    }


    public void showFragment(BaseFragment fragment) {
        fmUtil.showFragment(fragment);
    }

    public void hideFragment(BaseFragment fragment) {
        fmUtil.hideFragment(fragment);
    }

    /**
     * Adds the fragment in the same way as addFragment.
     */
    public void addFragmentSlideUp(BaseFragment fragment, boolean addToBackStack) {
        fmUtil.addFragment(fragment, addToBackStack);
    }

    public void replaceFragment(BaseFragment fragment, boolean addToBackStack) {
        // Hide the keyboard if it's showing during fragment transitions
        hideKeyboard();
        clearLoadingSpinners();
        // Launches with the animate_signin extra skip the replace animation.
        if (mAnimateSignIn) {
            fmUtil.replaceWithoutAnimation(fragment, addToBackStack);
        } else {
            fmUtil.replaceFragment(fragment, addToBackStack, false);
        }
        // Back-stack entries get a toolbar back icon, since the user can return from them.
        if (addToBackStack) {
            fragment.showToolbarBackIcon();
        }
    }

    void replaceFragment(BaseFragment fragment, boolean addToBackStack, boolean animateChange) {
        // Hide the keyboard if it's showing during fragment transitions
        hideKeyboard();
        clearLoadingSpinners();
        fmUtil.replaceFragment(fragment, addToBackStack, animateChange);
        if (addToBackStack) {
            fragment.showToolbarBackIcon();
        }
    }

    void removeFragment(BaseFragment fragment) {
        // Hide the keyboard if it's showing during fragment transitions
        hideKeyboard();
        clearLoadingSpinners();
        fmUtil.removeFragment(fragment);
    }

    private void setupFragmentAnnotations() {
        ActivityFragmentContent annotation = this.getClass().getAnnotation(ActivityFragmentContent.class);
        // A negative containerId is ignored, and fragmentContainerId keeps its default of 0.
        if (annotation != null && annotation.containerId() >= 0) {
            this.fragmentContainerId = annotation.containerId();
        }
    }


    // ------ Overridable Methods ------

    /**
     * @return All the possible items on the NavigationDrawerFragment list.
     */
    protected abstract List<NavigationFragment.Item> createNavDrawerListItems();

    /**
     * @return the item that is sticky in the nav drawer.
     */
    protected abstract NavigationFragment.Item createNavDrawerStickyItem();

    /**
     * @return the item that is triggered when the home button on the nav drawer is clicked.
     */
    protected abstract NavDrawerItem getHomeNavItem();

    /**
     * Shows the appropriate Activity or Fragment for a Nav Item that is clicked.
     *
     * @param navBarItem the item that was clicked.
     */
    protected void showViewForItem(NavDrawerItem navBarItem) {
        if (navBarItem.type == NavDrawerItem.Type.WEBVIEW) {
            handleWebViewClick(navBarItem);
        } else {
            handleFragmentClick(navBarItem);
        }
    }

    /**
     * @param navBarItem the {@link NavDrawerItem} item that was clicked.
     */
    protected abstract void handleFragmentClick(NavDrawerItem navBarItem);

    /**
     * @param navBarItem the fragment to check.
     * @return true if this fragment is the home fragment when the back button on the activity
     * is pressed. Otherwise, the activity goes to the home nav item.
     */
    protected abstract boolean isHome(BaseFragment navBarItem);

    /**
     * Subclasses should say if the user is signed in.
     *
     * @return true if the user is successfully signed in.
     */
    protected abstract boolean isSignedIn();

    /**
     * Display the timed out dialog.
     */
    protected abstract void showTimedoutDialog();


    /**
     * Handle setting the webview properties.
     *
     * @param navBarItem The Navigation Drawer item that is a web view.
     */
    protected void handleWebViewClick(NavDrawerItem navBarItem) {
        DefaultWebViewFragment webFragment = DefaultWebViewFragment.newInstance(getString(navBarItem.link), navBarItem.title);
        // set default settings for privacy and security fragment
        if (navBarItem == NavDrawerItem.PRIVACY_SECURITY) {
            webFragment.setIsWideViewport(true);
        }
        setTopLevelFragment(webFragment);
    }

    /**
     * Clears all the fragments on the back stack.
     */
    public void clearBackStack() {
        clearLoadingSpinners();
        if (getBackCount() > 0) {
            // Called only when there are entries to clear.
            fmUtil.clearBackStack();
        }
    }

    public void replaceFragment(BaseFragment fragment) {
        replaceFragment(fragment, true);
    }

    // ------ Activity LifeCycle ------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before fmUtil is built, which reads fragmentContainerId.
        setupFragmentAnnotations();
        injectDependencies();

        fmUtil = new FragmentManagerUtil(getSupportFragmentManager(), fragmentContainerId);
        mAnimateSignIn = getIntent().getBooleanExtra("animate_signin", false);
    }

    /**
     * Dependency inject the preference manager for this activity.
     */
    protected void injectDependencies() {
        preferenceManager = ServiceLocator.getInstance().get(IPreferenceManager.class);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs in onPostCreate so the layout's drawer fragment and DrawerLayout already exist.
        setupNavDrawer(createNavDrawerListItems(), createNavDrawerStickyItem());
        navDrawerFragment.setItemClickListener(this);
        navDrawerFragment.setDrawerListener(new NavDrawerListener());
    }

    public void setStatusBarColor(int color) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void setupNavDrawer(List<NavigationFragment.Item> navItems, NavigationFragment.Item stickyItem) {
        navDrawerFragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // findFragmentById returning null here would make this throw; the layout must contain the
        // navigation_drawer fragment.
        navDrawerFragment.setup(navItems, stickyItem, R.id.navigation_drawer, drawerLayout);

        // Signed-out users get a sticky header.
        if (!isSignedIn()) {
            navDrawerFragment.makeHeaderSticky();
        }
    }

    public class NavDrawerListener implements DrawerLayout.DrawerListener {
        /**
         * The last drawer state other than settling, used to tell whether the drawer was
         * opened by a slide or by a tap.
         */
        private int mPreviousState;

        private boolean mWasOpened;

        @Override
        public void onDrawerSlide(View view, float v) {
            // Purposely leaving this method blank, this method is needed for the interface
        }

        @Override
        public void onDrawerOpened(View view) {
            // Purposely leaving this method blank, this method is needed for the interface
        }

        @Override
        public void onDrawerClosed(View view) {
            // Purposely leaving this method blank, this method is needed for the interface
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            // Logs an open once the drawer settles open; a previous state of dragging means it was
            // slid open, anything else means it was tapped.
            if (newState == DrawerLayout.STATE_IDLE && navDrawerFragment.isDrawerOpen()) {
                Analytics.trackEvent("LHN", mPreviousState == DrawerLayout.STATE_DRAGGING ? "Slide" : "Tap",
                        Analytics.buildLabel("LHN Opened",
                                UserSessionInformation.getInstance().getSessionID() != null ? "Authenticated" : "Unauthenticated"));
            }

            // Don't update the state when settling on a scroll
            if (newState != DrawerLayout.STATE_SETTLING) {
                mPreviousState = newState;
            }
        }
    }

    public boolean isConnectedToInternet() {
        return isConnectedToInternet;
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, so the field is read and written from one thread.
            isConnectedToInternet = NetworkUtil.isNetworkConnected(context);
        }
    }

    /**
     * Launches the app with the given package name.
     */
    public void launchApp(String packageName) {
        SSOIntents.launchOrInstall(this, packageName);
    }

    public void removeActivityTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(null);
            getWindow().setExitTransition(null);
            // Zero means no animation resource for both enter and exit.
            overridePendingTransition(0, 0);
        }
    }

}
