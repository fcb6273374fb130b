/*
 * Hosts a self-contained navigation flow in its own child container. The entry fragment's class
 * name travels in the arguments bundle and is read back once the view exists. That class's public
 * static no-argument getNewInstance is then called reflectively to build the first child, which
 * receives this fragment's arguments. All child transactions go through a FragmentManagerUtil
 * bound to the child fragment manager and created in onCreateView, so methods that use it need the
 * view to have been created. Back handling, dirty checks, loading state, toolbar icons, dialog
 * texts and screen names are answered by whichever child sits in the container, and activity
 * results reach every child.
 */
package com.valvario.mobile.bud.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.framework.IButtonAction;

import java.lang.reflect.Method;
import java.util.List;

/**
 * NOTE: All args should be entered into the arguments bundle; it is passed on to the entry fragment.
 */
@FragmentContentView(viewId = R.layout.fragment_flow)
public class FlowFragment extends BaseFragment {
  /**
   * Children are placed in this container of the fragment_flow layout; whatever findFragmentById
   * returns for it is treated as the current step.
   */
  public static final int CHILD_CONTAINER_ID = R.id.flow_fragment_container;

  /**
   * Holds the fully qualified class name of the entry fragment inside the arguments bundle.
   */
  public static final String ENTRY_CLASS_BUNDLE_KEY = "FlowFragment:ENTRY_CLASS_BUNDLE_KEY";

  /**
   * Filled from the arguments by extractArgs only while still null, so a value already present is
   * kept.
   */
  @InstanceState private String entryClass;

  /**
   * Null until onCreateView runs, and rebuilt each time the view is created.
   */
  private FragmentManagerUtil fmUtil;

  public static FlowFragment getNewInstance(Class cls) {
    return getNewInstance(cls, new Bundle());
  }

  /**
   * The bundle must not be null, and a non-null class name already stored under
   * ENTRY_CLASS_BUNDLE_KEY wins over cls: with the key set to a.B and cls being C, the flow starts
   * at a.B.
   */
  public static FlowFragment getNewInstance(Class cls, Bundle bundle) {
    if (cls == null) {
      throw new RuntimeException("Invalid entry class");
    }

    if (!bundle.containsKey(ENTRY_CLASS_BUNDLE_KEY) || bundle.getString(ENTRY_CLASS_BUNDLE_KEY) == null) {
      bundle.putString(ENTRY_CLASS_BUNDLE_KEY, cls.getName());
    }

    FlowFragment instance = new FlowFragment();
    instance.setArguments(bundle);
    return instance;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    fmUtil = new FragmentManagerUtil(getChildFragmentManager(), CHILD_CONTAINER_ID);

    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle state) {
    super.onViewCreated(view, state);
    extractArgs();

    // A child already in the container, such as one the child manager restored after recreation,
    // means the flow is under way, so the entry fragment is not added a second time.
    Fragment currentFragment = getChildFragmentManager().findFragmentById(CHILD_CONTAINER_ID);
    if (currentFragment == null) {
      startFlow();
    }
  }

  @Override
  public String getScreenHitName() {
    // fmUtil is checked here because a screen name may be requested before onCreateView; having no
    // child gives an empty name.
    BaseFragment currentFragment = fmUtil == null ? null : fmUtil.getCurrentFragment();
    return currentFragment != null ? currentFragment.getScreenHitName() : "";
  }

  private void extractArgs() {
    if (entryClass == null) {
      Bundle args = getArguments();
      entryClass = args.getString(ENTRY_CLASS_BUNDLE_KEY, null);

      if (entryClass == null) {
        throw new RuntimeException("Invalid entry class");
      }
    }
  }

  /**
   * The entry fragment inherits isTopLevel and is put on the child back stack, so that stack holds
   * one entry once the flow starts.
   */
  private void startFlow() {
    BaseFragment fragment = createFragment();
    fragment.isTopLevel = isTopLevel;
    replaceChildFragment(fragment);
  }

  /**
   * The named class must declare a public static getNewInstance with no parameters that returns a
   * BaseFragment. The child gets this fragment's own arguments bundle, entry key included. If the
   * lookup or the call throws, the result stays null.
   */
  protected BaseFragment createFragment() {
    BaseFragment fragment = null;
    try {
      @SuppressWarnings("ConstantConditions") Class c = Class.forName(entryClass);
      Method creator = c.getMethod("getNewInstance");
      fragment = (BaseFragment) creator.invoke(null);
      fragment.setArguments(getArguments());

    } catch (Exception e) {
      new RuntimeException("Your fragment must have 'getNewInstance' static method.");
    }
    return fragment;
  }

  @Override
  public boolean handlesOnBackPressed() {
    boolean capturedBack = false;

    // The current child may consume back first. Otherwise, with more than one child stack entry,
    // the top step is popped after navigateAway has confirmed leaving a dirty child. With exactly
    // one entry, the entry fragment, returning false lets the parent handle back: two entries pop
    // back to the entry fragment, then the next back press returns false.
    BaseFragment currentFragment = fmUtil.getCurrentFragment();
    if (currentFragment != null && currentFragment.handlesOnBackPressed()) {
      capturedBack = true;
    } else {
      int entryCount = fmUtil.fragmentManager.getBackStackEntryCount();
      if (entryCount > 1) {
        final FragmentManagerUtil util = fmUtil;
        util.navigateAway(false, new IButtonAction() {
          @Override
          public void performAction() {
            // The action may run later from a dialog button, by which time the child manager can
            // be destroyed; the pop is then skipped.
            if (!util.fragmentManager.isDestroyed()) {
              util.fragmentManager.popBackStack();
            }
          }
        });

        capturedBack = true;
      }
    }

    return capturedBack;
  }

  @Override
  public boolean getIsLoadingFromServer() {
    BaseFragment currentFragment = fmUtil.getCurrentFragment();
    return currentFragment != null && currentFragment.getIsLoadingFromServer();
  }

  /**
   * Empties the stack (clearBackStack pops at once) and then begins the flow again from the entry
   * fragment; started from a back-stack listener, the new transaction would run inside the pop.
   */
  public void restart() {
    fmUtil.clearBackStack();
    startFlow();
  }

  /**
   * Pops the parent manager's back stack, which holds this flow; with no parent entries the
   * activity is sent home instead.
   */
  private void popSelf() {
    FragmentManager fm = getFragmentManager();
    if (fm.getBackStackEntryCount() > 0) {
      fm.popBackStack();
    } else {
      getParentActivity().goHome();
    }
  }

  @Override
  public boolean isDirty(boolean checkChanged) {
    BaseFragment currentFragment = fmUtil.getCurrentFragment();

    return currentFragment != null ? currentFragment.isDirty(checkChanged) : super.isDirty(checkChanged);
  }

  /**
   * Empties the child stack first, then removes the whole flow from its parent.
   */
  public void clearFlowStack() {
    fmUtil.clearBackStack();

    popSelf();
  }

  public void replaceChildFragment(BaseFragment fragment) {
    // Each child step slides in and is added to the child back stack, so back presses step through
    // the flow.
    fmUtil.replaceFragment(fragment, true, false);
  }

  public void removeChildFragment(BaseFragment fragment) {
    fmUtil.removeFragment(fragment);
  }

  public void addChildFragment(BaseFragment fragment) {
    addChildFragment(fragment, true);
  }

  public void addChildFragment(BaseFragment fragment, boolean addToBackStack) {
    fmUtil.addFragment(fragment, addToBackStack);
  }

  public void showChildFragment(BaseFragment fragment) {
    fmUtil.showFragment(fragment);
  }

  public void hideChildFragment(BaseFragment fragment) {
    fmUtil.hideFragment(fragment);
  }

  @Override
  public void updateNavIcon() {
    fmUtil.getCurrentFragment().updateNavIcon();
  }

  @Override
  public void showToolbarBackIcon() {
    fmUtil.getCurrentFragment().showToolbarBackIcon();
  }

  @Override
  public void showToolbarDrawerIcon() {
    if (fmUtil.getCurrentFragment() != null)
      fmUtil.getCurrentFragment().showToolbarDrawerIcon();
  }

  @Override
  public int getSafeNavigateDialogContent() {
    BaseFragment currentFragment = fmUtil.getCurrentFragment();
    return currentFragment != null ? currentFragment.getSafeNavigateDialogContent() : super.getSafeNavigateDialogContent();
  }

  @Override
  public int getSafeNavigateDialogTitle() {
    BaseFragment currentFragment = fmUtil.getCurrentFragment();
    return currentFragment != null ? currentFragment.getSafeNavigateDialogTitle() : super.getSafeNavigateDialogTitle();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // getFragments can contain null slots, which are skipped.
    List<Fragment> childFragments = this.getChildFragmentManager().getFragments();
    for (Fragment f : childFragments) {
      if (f != null) {
        f.onActivityResult(requestCode, resultCode, data);
      }
    }
  }
}
