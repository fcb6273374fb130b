/*
 * Abstract base for the app's fragments that supplies shared lifecycle plumbing, toolbar handling
 * and navigation helpers. On attach it keeps the hosting BaseActivity and resolves services from
 * the ServiceLocator. onCreateView inflates the layout named by @FragmentContentView, restores
 * @InstanceState fields that onSaveInstanceState stored by reflection, binds views and configures
 * the toolbar, in that order. Add, replace, remove, hide and show go through a parent FlowFragment
 * when there is one, and otherwise through the activity. The isLoadingFromServer and isModified
 * flags track blocked UI and unsaved edits, and event bus registration in onCreate is paired with
 * unregistration in onDestroy through the same annotation lookup.
 */
package com.valvario.mobile.bud.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.EnableEventBus;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.controls.InformationIcon;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.Application;
import com.valvario.mobile.bud.framework.BannerFactory;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.ServiceLocator;
import com.valvario.mobile.bud.framework.services.IPreferenceManager;
import com.valvario.mobile.bud.framework.services.IServiceFactory;
import com.valvario.mobile.bud.signin.model.EntityType;
import com.valvario.mobile.shared.session.SSOIntents;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    /**
     * Stored as the toolbar's state tag and later compared with == in handleToolbarToggleClick,
     * which works because the same Integer instance is both stored and compared.
     */
    public static final Integer BACK_ICON_TAG = 1;
    protected static final Integer DRAWER_ICON_TAG = 2;
    public static String TAG = BaseFragment.class.getSimpleName();
    public IPreferenceManager preferenceManager;
    public IServiceFactory serviceFactory;
    /**
     * Selects the tint of the navigation icons: PRIMARY gives white, any other value gives
     * theme_primary.
     */
    public ToolbarColorScheme toolbarColorScheme = ToolbarColorScheme.PRIMARY;
    /**
     * Set to true only by onRestoreView, and only when a saved state bundle is present.
     */
    boolean isRestored;
    /**
     * Holds the value of the last blockUI(Boolean) call; handlesOnBackPressed reports it.
     */
    boolean isLoadingFromServer;
    /**
     * Null when the layout has no toolbar_actionbar view, so the toolbar helpers check it before
     * use.
     */
    @Nullable
    @Bind(R.id.toolbar_actionbar)
    public Toolbar toolbar;

    @Nullable
    @Bind(R.id.informationIcon)
    public InformationIcon informationIcon;

    /**
     * Saved and restored by reflection under its field name; while true, updateNavIcon always
     * picks the drawer icon.
     */
    @InstanceState
    protected boolean isTopLevel;

    /**
     * Assigned in onAttach only when the host activity is a BaseActivity; otherwise it stays null.
     */
    private BaseActivity mParentActivity;

    /**
     * Consumed by the next onRequestPermissionsResult and then cleared, so it fires at most once.
     */
    PermissionGrantedListener permissionListener;

    /**
     * Changed through setIsModified only while isModifyLocked is false.
     */
    private boolean isModified = false;
    private boolean isModifyLocked = false;

    /**
     * Filled in onCreateView by casting the host activity's Application.
     */
    public Application application = null;

    /* *********************************
        Override Methods
     ***********************************/

    protected <T extends BaseFragment> T withArgs() {
        // Replaces any existing arguments with a fresh empty Bundle; the unchecked cast returns
        // this as the caller's subtype so calls can be chained.
        this.setArguments(new Bundle());
        return (T)this;
    }

    /**
     * Does nothing when activity is null or no view has focus, because the window token is taken
     * from the focused view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null) {
            View currentView = activity.getCurrentFocus();
            if (currentView != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
            }
        }
    }

    /**
     * SHOW_IMPLICIT makes this an implicit request; like hideSoftKeyboard, it needs a focused view
     * to target.
     */
    public static void showSoftKeyboard(Activity activity) {
        if (activity != null) {
            View currentView = activity.getCurrentFocus();
            if (currentView != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(currentView, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // injectDependencies runs here and again in onActivityCreated; each run replaces the
        // service references.
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            mParentActivity = (BaseActivity) activity;
        }
        injectDependencies();
    }

    /**
     * Returns the flag boxed as a Boolean.
     */
    public Boolean getIsRestored() {
        return this.isRestored;
    }

    /**
     * The parameter is not read; the result is isModified.
     */
    public boolean isDirty(boolean isDirty){
        return isModified;
    }

    /**
     * Tracks the screen, inflates the annotated layout when viewId >= 0, and otherwise falls back
     * to super, which returns null for a plain Fragment. The inflate call passes a null root, so
     * layout params on the XML root are not applied. Fields are restored before setupToolbar so
     * that isTopLevel already holds its saved value when updateNavIcon picks the icon.
     */
    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isTrackedScreenHit()) {
            trackScreenHit(null);
        }
        View contentView = null;
        FragmentContentView fragmentContentView = this.getClass().getAnnotation(FragmentContentView.class);
        application = (Application) getActivity().getApplication();

        if (fragmentContentView != null && fragmentContentView.viewId() >= 0) {
            contentView = inflater.inflate(fragmentContentView.viewId(), null, false);
        }
        if (contentView == null) {
            contentView = super.onCreateView(inflater, container, savedInstanceState);
        }
        assert contentView != null;

        onRestoreView(savedInstanceState);

        butterKnifeBind(contentView, inflater);
        setupToolbar();
        // Each new view unlocks the drawer and clears click blocking; blockUI(false) also resets
        // isLoadingFromServer to false.
        getParentActivity().setNavDrawerLocked(false);
        blockUI(false);
        // Only a fragment with no parent sets the status bar colour, so nested child fragments
        // leave it alone.
        if (getParentFragment() == null) {
            getParentActivity().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.theme_primary_dark));
        }

        // Gives the icon a back-reference to the fragment that hosts it.
        if(informationIcon != null)
            informationIcon.fragment = this;

        return contentView;
    }

    /**
     * Overridable hook for subclasses that need to bind views differently.
     */
    protected void butterKnifeBind(View contentView, LayoutInflater inflater) {
        ButterKnife.bind(this, contentView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // only register fragments whose class hierarchy carries the EnableEventBus annotation
        if (getEventBusEnabledClass(getClass()) != null) {
            // Paired with the unregister call in onDestroy, which uses the same annotation check.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // only unregister when the annotation is present, matching the registration in onCreate
        if (getEventBusEnabledClass(getClass()) != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    private EnableEventBus getEventBusEnabledClass(Class<?> cls) {
        while (cls != BaseFragment.class) {
            EnableEventBus eventBus = cls.getAnnotation(EnableEventBus.class);
            if (eventBus != null) {
                return eventBus;
            }
            cls = cls.getSuperclass();
        }
        return null;
    }

    /**
     * Skips tracking when the name is null or empty, so a subclass can return an empty name to opt
     * out. The path is sent as a one-element array, and onCreateView passes null for it.
     */
    public void trackScreenHit(String path) {
        String name = getScreenHitName();
        if (!TextUtils.isEmpty(name)) {
            Analytics.trackScreen(name, new String[]{path});
        }
    }

    /**
     * The default name is the simple class name, so a class Foo reports Foo.
     */
    public String getScreenHitName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Subclasses return false to skip the automatic tracking in onCreateView.
     */
    public boolean isTrackedScreenHit() {
        return true;
    }

    /**
     * True only when the host activity exists and is neither finishing nor destroyed, and the
     * fragment is added, not detached and not being removed.
     */
    public boolean isUiActive() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && isAdded() && !isDetached() && !isRemoving();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<Field> allFields = new ArrayList<>();
        Class<?> iterClass = BaseFragment.this.getClass();
        while (iterClass != null && iterClass != Object.class) {
            allFields.addAll(Arrays.asList(iterClass.getDeclaredFields()));
            // Scanning stops after BaseFragment, so fields declared by Fragment are never
            // examined.
            iterClass = iterClass != BaseFragment.class ? iterClass.getSuperclass() : null;
        }
        if (allFields.size() > 0) {
            for (Field field : allFields) {
                InstanceState instanceState = field.getAnnotation(InstanceState.class);
                if (instanceState != null) {
                    try {
                        field.setAccessible(true);
                        outState.putSerializable(field.getName(), (Serializable) field.get(this));
                        field.setAccessible(false);
                    } catch (IllegalAccessException ignore) {}
                }
            }
        }
    }

    /**
     * Mirrors onSaveInstanceState over the same field set. Only keys that are present are written
     * back, so a missing key leaves the field at its constructed value. It runs from onCreateView,
     * so annotated fields keep their default values until the view is created.
     */
    @SuppressWarnings("unchecked")
    private void onRestoreView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isRestored = true;
            ArrayList<Field> allFields = new ArrayList<>();
            Class<?> iterClass = BaseFragment.this.getClass();
            while (iterClass != null && iterClass != Object.class) {
                allFields.addAll(Arrays.asList(iterClass.getDeclaredFields()));
                iterClass = iterClass != BaseFragment.class ? iterClass.getSuperclass() : null;
            }
            if (allFields.size() > 0) {
                for (Field field : allFields) {
                    InstanceState instanceState = field.getAnnotation(InstanceState.class);
                    if (instanceState != null) {
                        try {
                            if (savedInstanceState.containsKey(field.getName())) {
                                field.setAccessible(true);
                                field.set(this, savedInstanceState.getSerializable(field.getName()));
                                field.setAccessible(false);
                            }
                        } catch (IllegalAccessException ignore) {}
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resolves the services again now that the activity is fully created.
        injectDependencies();
    }

    public void refresh() {
        // The try-again button calls refresh, so subclasses override it to reload and call super
        // to remove the overlay.
        hideTryAgainOverlay();
    }

    /* *********************************
        Back handle methods
     ***********************************/

    public boolean handlesOnBackPressed() {
        // True exactly while the last blockUI(Boolean) call passed true.
        return isLoadingFromServer;
    }

    public void goBack() {
        getParentActivity().onBackPressed();
    }

    public void goHome() {
        getParentActivity().goHome();
    }

    /* *********************************
        Fragment manager methods
     ***********************************/

    public void clearBackStack() {
        // getParentFragment() is cast to BaseFragment, so a parent of another Fragment type throws
        // ClassCastException, while null passes the cast and falls to the activity branch. Inside
        // a flow only the flow's own stack is cleared; outside a flow the activity clears its
        // stack and goes home.
        BaseFragment parentFlowFragment = (BaseFragment) BaseFragment.this.getParentFragment();
        if (parentFlowFragment instanceof FlowFragment) {
            ((FlowFragment) parentFlowFragment).clearFlowStack();
        } else {
            getParentActivity().clearBackStack();
            getParentActivity().goHome();
        }
    }

    public void replaceFragment(BaseFragment fragment, boolean isRetained, EntityType entityType) {
        // Every navigation helper first hides the keyboard; add, replace and remove also hide the
        // loading spinner.
        getParentActivity().hideKeyboard();
        getParentActivity().hideLoadingSpinner(false);
        BaseFragment parentFlowFragment = (BaseFragment) BaseFragment.this.getParentFragment();
        if (parentFlowFragment instanceof FlowFragment) {
            ((FlowFragment) parentFlowFragment).replaceChildFragment(fragment);
        } else {
            getParentActivity().replaceFragment(fragment, isRetained);
        }
    }

    /**
     * Inside a flow only the fragment is passed on; the two retain flags reach only the activity.
     */
    public void replaceFragment(BaseFragment fragment, boolean isRetained, boolean shouldRetain) {
        getParentActivity().hideKeyboard();
        getParentActivity().hideLoadingSpinner(false);
        BaseFragment parentFlowFragment = (BaseFragment) BaseFragment.this.getParentFragment();
        if (parentFlowFragment instanceof FlowFragment) {
            ((FlowFragment) parentFlowFragment).replaceChildFragment(fragment);
        } else {
            getParentActivity().replaceFragment(fragment, isRetained, shouldRetain);
        }
    }

    /**
     * Defaults shouldRetain to false.
     */
    public void replaceFragment(BaseFragment fragment, boolean isRetained) {
        replaceFragment(fragment, isRetained, false);
    }

    public void replaceFragment(BaseFragment fragment) {
        // Defaults isRetained to true.
        replaceFragment(fragment, true);
    }

    public void addFragment(BaseFragment fragment) {
        // Defaults isRetained to true.
        addFragment(fragment, true);
    }

    public void addFragment(BaseFragment fragment, boolean isRetained) {
        getParentActivity().hideKeyboard();
        getParentActivity().hideLoadingSpinner(false);
        BaseFragment parentFlowFragment = (BaseFragment) BaseFragment.this.getParentFragment();
        if (parentFlowFragment instanceof FlowFragment) {
            ((FlowFragment) parentFlowFragment).addChildFragment(fragment, isRetained);
        } else {
            getParentActivity().addFragment(fragment, isRetained);
        }
    }

    public void remove() {
        getParentActivity().hideKeyboard();
        getParentActivity().hideLoadingSpinner(false);
        BaseFragment parentFlowFragment = (BaseFragment) BaseFragment.this.getParentFragment();
        if (parentFlowFragment instanceof FlowFragment) {
            ((FlowFragment) parentFlowFragment).removeChildFragment(BaseFragment.this);
        } else {
            getParentActivity().removeFragment(this);
        }
    }

    public void hide() {
        getParentActivity().hideKeyboard();
        // hide and show leave the loading spinner untouched, unlike add, replace and remove.
        BaseFragment parentFlowFragment = (BaseFragment) BaseFragment.this.getParentFragment();
        if (parentFlowFragment instanceof FlowFragment) {
            ((FlowFragment) parentFlowFragment).hideChildFragment(BaseFragment.this);
        } else {
            getParentActivity().hideFragment(this);
        }
    }

    public void show() {
        getParentActivity().hideKeyboard();
        BaseFragment parentFlowFragment = (BaseFragment) BaseFragment.this.getParentFragment();
        if (parentFlowFragment instanceof FlowFragment) {
            ((FlowFragment) parentFlowFragment).showChildFragment(BaseFragment.this);
        } else {
            getParentActivity().showFragment(this);
        }
    }

    /* *********************************
        Toolbar Setup Methods
     ***********************************/

    public void updateNavIcon() {
        // The back arrow appears only when the fragment is not top level and some back stack
        // exists along the chain. For example, with isTopLevel false, no child entries and an
        // activity back count of 1, the count is 1 and the back icon is shown.
        if (!isTopLevel && this.hasBackStack()) {
            showToolbarBackIcon();
        } else {
            showToolbarDrawerIcon();
        }
    }

    public void showToolbarBackIcon() {
        // Besides the icon, this sets BACK_ICON_TAG, which handleToolbarToggleClick reads to route
        // a tap to back navigation.
        if (toolbar != null && !isToolbarIconHidden() && this.isUiActive()) {
            toolbar.setNavigationIcon(getBackIcon());
            toolbar.setTag(R.string.toolbar_state_tag, BACK_ICON_TAG);
            toolbar.setNavigationContentDescription(R.string.access_go_back);
        }
    }

    public void showToolbarDrawerIcon() {
        // Tagging with DRAWER_ICON_TAG makes a toolbar tap open the drawer.
        if (toolbar != null && !isToolbarIconHidden() && this.isUiActive()) {
            toolbar.setNavigationIcon(getDrawerIcon());
            toolbar.setTag(R.string.toolbar_state_tag, DRAWER_ICON_TAG);
            toolbar.setNavigationContentDescription(R.string.access_open_navigation);
        }
    }

    public void hideToolbarNavIcon() {
        if (toolbar != null) {
            // The state tag is left unchanged, so a later tap still routes according to the
            // previous icon.
            toolbar.setNavigationIcon(null);
        }
    }

    /**
     * An alpha of exactly 0 makes the toolbar GONE so it takes no space; any other alpha makes it
     * VISIBLE.
     */
    public void fadeInOutToolbar(float alpha) {
        toolbar.setAlpha(alpha);
        if (alpha == 0) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    public boolean isToolbarIconHidden() {
        // Subclasses return true to keep the back and drawer icons from being set.
        return false;
    }

    public boolean hasBackStack() {
        return getBackStackEntryCount() > 0;
    }

    public int getBackStackEntryCount() {
        // Sums this fragment's child entries, those of every ancestor fragment and the activity's
        // back count. For example, 1 own entry, 2 in the parent and 0 in the activity give 3.
        return getEntryCount() + BaseFragment.this.getParentActivity().getBackCount();
    }

    /**
     * Recurses up the parent chain, casting each parent to BaseFragment.
     */
    private int getEntryCount() {
        int entryCount = 0;

        FragmentManager fragmentManager = BaseFragment.this.getChildFragmentManager();
        if (fragmentManager != null) {
            entryCount += fragmentManager.getBackStackEntryCount();
        }
        if (getParentFragment() != null) {
            entryCount += ((BaseFragment) getParentFragment()).getEntryCount();
        }
        return entryCount;
    }

    @StringRes public int getSafeNavigateDialogTitle() {
        // -1 is not a valid resource id; subclasses override this to supply a title.
        return -1;
    }

    @StringRes
    public int getSafeNavigateDialogContent() {
        // -1 is not a valid resource id; subclasses override this to supply content.
        return -1;
    }

    /**
     * Returns early while the UI is inactive. Otherwise the toolbar becomes the activity's support
     * action bar, so getSupportActionBar() is non-null right after, and navigation taps are routed
     * through handleToolbarToggleClick before the initial icon is chosen.
     */
    private void setupToolbar() {
        if (!isUiActive()) {
            return;
        }
        if (toolbar != null) {
            getParentActivity().setSupportActionBar(toolbar);
            getParentActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getParentActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleToolbarToggleClick();
                }
            });
            updateNavIcon();
            toolbar.requestFocus();
        }
    }

    protected void handleToolbarToggleClick(){
        if (toolbar != null) {
            // A back tag triggers back navigation; the drawer tag, or no tag at all, opens the
            // drawer.
            if (toolbar.getTag(R.string.toolbar_state_tag) == BACK_ICON_TAG) {
                getParentActivity().onBackPressed();
            } else {
                getParentActivity().openDrawer();
            }
        }
    }

    public void restartFlow(){
        // Does nothing unless the parent is a FlowFragment.
        BaseFragment parentFlowFragment = (BaseFragment) BaseFragment.this.getParentFragment();
        if(parentFlowFragment instanceof FlowFragment){
            ((FlowFragment) parentFlowFragment).restart();
        }
    }

    private Drawable getBackIcon() {
        // Both icon getters tint with SRC_ATOP: white for the PRIMARY scheme, theme_primary
        // otherwise.
        Drawable backIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back_white);
        if (toolbarColorScheme == ToolbarColorScheme.PRIMARY) {
            backIcon.setColorFilter(ContextCompat.getColor(getContext(), android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        } else {
            backIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.theme_primary), PorterDuff.Mode.SRC_ATOP);
        }
        return backIcon;
    }

    private Drawable getDrawerIcon() {
        Drawable backIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_drawer);
        if (toolbarColorScheme == ToolbarColorScheme.PRIMARY) {
            backIcon.setColorFilter(ContextCompat.getColor(getContext(), android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        } else {
            backIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.theme_primary), PorterDuff.Mode.SRC_ATOP);
        }
        return backIcon;
    }

    /* *********************************
        Getter methods
     ***********************************/

    public BaseActivity getParentActivity() {
        return mParentActivity;
    }

    /* *********************************
        Utility Methods
     ***********************************/

    protected void injectDependencies() {
        // Called from both onAttach and onActivityCreated; subclasses can override it to resolve
        // more services.
        serviceFactory = this.resolve(IServiceFactory.class);
        preferenceManager = BaseFragment.this.resolve(IPreferenceManager.class);
    }

    public <T> T resolve(Class<T> type) {
        // Delegates to the ServiceLocator singleton.
        return ServiceLocator.getInstance().get(type);
    }

    public void setAccessibilityFocus(final View view) {
        // The focus event is sent on the view's thread at least 2 ms later rather than
        // immediately.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, 2L);
    }

    public void setTitle(CharSequence title) {
        // Without a toolbar only the activity title is set; with one, the title also becomes its
        // content description and is announced for accessibility.
        if (toolbar != null) {
            toolbar.setTitle(title);
            toolbar.setContentDescription(title);
            toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        }

        getParentActivity().setTitle(title);
    }

    public void setTitle(@StringRes int strId) {
        setTitle(getString(strId));
    }

    public void blockUI(Boolean blockUI) {
        // A null Boolean throws NullPointerException on unboxing.
        if (blockUI) {
            getParentActivity().blockUIClicks();
        } else {
            getParentActivity().unblockUIClicks();
        }
        isLoadingFromServer = blockUI;
    }

    public void blockUI(Boolean blockUI, SpinnerButton btn) {
        blockUI(blockUI);
        // Also switches the button's loading state to match.
        btn.setLoading(blockUI);
    }

    public void blockUI(Boolean blockUI, View view){
        // Affects only the given view's clickability and focusability; the activity and
        // isLoadingFromServer are not touched.
        hideSoftKeyboard(getActivity());
        if (blockUI) {
            view.setClickable(false);
            view.setFocusable(false);
        } else {
            view.setClickable(true);
            view.setFocusable(true);
        }
    }

    protected void showTryAgainOverlay(ViewGroup container) {
        // Uses R.string.ERROR_999 as the default message.
        showTryAgainOverlay(container, R.string.ERROR_999);
    }

    /**
     * errorCode is a string resource id shown as the message. Each call adds another overlay.
     * hideTryAgainOverlay removes one found by try_again_container only when it is a direct child
     * of the root view, because removeView ignores views that are not direct children.
     */
    protected void showTryAgainOverlay(ViewGroup container, @StringRes int errorCode) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tooltipView = inflater.inflate(R.layout.try_again, container, false);
        tooltipView.setVisibility(View.VISIBLE);
        TextView tooltipText = (TextView) tooltipView.findViewById(R.id.try_again_message);
        tooltipText.setText(errorCode);
        View btn = tooltipView.findViewById(R.id.try_again_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        container.addView(tooltipView);
    }

    protected void hideTryAgainOverlay() {
        // Skipped while the UI is inactive or when the root view is not a ViewGroup.
        if (isUiActive() && getView() instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) getView();
            View tryAgainView = container.findViewById(R.id.try_again_container);
            if (tryAgainView != null) {
                container.removeView(tryAgainView);
            }
        }
    }

    public boolean getIsLoadingFromServer() {
        return this.isLoadingFromServer;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A child fragment forwards the request to its parent, which repeats this until a fragment
        // without a parent starts the activity, so the result is delivered to that outermost
        // fragment.
        if(isChildFragment()) {
            getParentFragment().startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    private boolean isChildFragment() {
        return getParentFragment() != null;
    }

    /****************************
     Redirect methods
     ****************************/
    public void launchAppOrStore(String appName) {
        SSOIntents.launchOrInstall(getActivity(), appName);
    }

    public void launchAppStore(String appName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the store page for the given package; startActivity throws
        // ActivityNotFoundException if nothing handles the market scheme.
        intent.setData(Uri.parse("market://details?id="+appName));
        startActivity(intent);
    }

    public boolean isModifyLocked() {
        return isModifyLocked;
    }

    public void setIsModifyLocked(boolean value) {
        isModifyLocked = value;
    }

    public boolean isModified() {
        return isModified;
    }

    public void setIsModified(boolean value) {
        // Ignored while locked: after setIsModifyLocked(true), setIsModified(true) leaves
        // isModified false.
        if (!isModifyLocked()) {
            isModified = value;
        }
    }

    public enum ToolbarColorScheme {
        PRIMARY,
        SECONDARY;
    }

    public void showForceUpgradeDialog() {
        DialogFactory.createSingleButtonDialog(getParentActivity(),
                getString(R.string.force_upgrade_title),
                getString(R.string.force_upgrade_body),
                new IButtonAction() {
                    @Override
                    public void performAction() {
                        // The dialog button opens the store page for this app's own package.
                        launchAppStore(getActivity().getPackageName());
                    }
                }, getString(R.string.force_upgrade_update_now)).show();
    }

    /**
     * Creates and shows an error overlay which overlays the full screen.
     *
     * @param description A formatted error message
     * @param statusCode  An error code
     * @param parent      The VG in which to mount the overlay
     * @return the banner for optional further customization
     */
    public BannerFactory.Banner showErrorOverlayFullScreen(final String description, @StringRes final int statusCode, final ViewGroup parent, final ErrorOverlayInterface listener) {
        // Create and show the banner
        BannerFactory.Banner banner = BannerFactory.createTransparentBanner(getParentActivity(), parent, description, statusCode, new IButtonAction() {
            @Override
            public void performAction() {
                // A null listener means the click reports nothing; otherwise the statusCode
                // resource id is passed back.
                if (listener != null) {
                    listener.onErrorOverlayClicked(statusCode);
                }
            }
        });

        // Shown immediately and returned so the caller can adjust it further.
        banner.show();
        return banner;
    }

    /**
     * Creates and shows an error overlay from the top using a base banner
     *
     * @param description A formatted error message
     * @param statusCode  An error code
     * @param parent      The VG in which to mount the overlay
     * @return the banner for optional further customization
     */
    public BannerFactory.Banner showErrorOverlay(final String description, @StringRes final int statusCode, final ViewGroup parent, final ErrorOverlayInterface listener) {
        // Create and show the banner
        BannerFactory.Banner banner = BannerFactory.createBanner(getParentActivity(), parent, description, statusCode, new IButtonAction() {
            @Override
            public void performAction() {
                // The listener receives the statusCode resource id that was given.
                if (listener != null) {
                    listener.onErrorOverlayClicked(statusCode);
                }
            }
        });

        banner.show();
        return banner;
    }

    /**
     * Creates and shows an error overlay from the top using a base banner
     *
     * @param statusCode A status code
     * @param message    An error message
     * @param parent     The VG in which to mount the overlay
     * @return the banner for optional further customization
     */
    public BannerFactory.Banner showErrorOverlay(final String statusCode, final String message, @StringRes final int tryAgainErrorCode, final ViewGroup parent, final ErrorOverlayInterface listener) {
        // Transform the status code into a formatted error message
        String errorMessage = getResources().getString(StatusCodes.getErrorMessageIdFromString(statusCode));

        // Create the banner
        BannerFactory.Banner banner = BannerFactory.createBanner(getParentActivity(), parent, errorMessage, tryAgainErrorCode, new IButtonAction() {
            @Override
            public void performAction() {
                // The text comes from StatusCodes mapping the string status code to a message
                // resource, while the listener receives tryAgainErrorCode.
                if (listener != null) {
                    listener.onErrorOverlayClicked(tryAgainErrorCode);
                }
            }
        });

        banner.show();
        return banner;
    }

    public interface PermissionGrantedListener {
        void onPermissionGranted();
        void onPermissionDenied();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(permissionListener != null) {
            // requestCode is not compared, and only the first result is checked; an empty result
            // array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionListener.onPermissionGranted();
            } else {
                permissionListener.onPermissionDenied();
            }
            // Cleared so the listener fires only once per request.
            permissionListener = null;
        }
    }

    protected String getCurrentFragmentIdentifier() {
        // Uses the simple class name, the same as the default screen hit name.
        return this.getClass().getSimpleName();
    }

}
