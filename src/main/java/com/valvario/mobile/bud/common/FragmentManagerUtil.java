/*
 * Wraps one FragmentManager and one container id so callers can add, replace, show, hide and
 * remove fragments with a fixed animation set chosen per operation. Every change passes through
 * beginAnimatedTransaction and commitTransaction. commitTransaction commits allowing state loss
 * and then executes pending transactions, so the new state is in place when the call returns. The
 * three replace variants first append the fragment's identifier to FragmentHistory and tag it with
 * the back-stack count at that moment. navigateAway and confirmNavigate ask the fragment in the
 * container whether it is dirty, then either run the given action at once or show a yes/no dialog
 * whose yes runs it.
 */
package com.valvario.mobile.bud.common;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.contactus.gme.GmeWrapperFragment;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;

public class FragmentManagerUtil {
  /**
   * Order is enter, exit, pop-enter, pop-exit, the argument order of setCustomAnimations; new
   * fragments slide in from the right and back navigation reverses it.
   */
  private static final int[] SLIDE_ANIMS = {
    R.anim.slide_in_right,
    R.anim.slide_out_left,
    android.R.anim.slide_in_left,
    android.R.anim.slide_out_right
  };

  private static final int[] ABC_SLIDE_ANIMS = {
    R.anim.abc_slide_in_bottom,
    R.anim.abc_slide_out_top,
    R.anim.abc_slide_in_top,
    R.anim.abc_slide_out_bottom
  };

  private static final int[] FADE_ANIMS = {
    R.anim.fade_in_fragment,
    R.anim.fade_out_fragment,
    R.anim.fade_in_fragment,
    R.anim.fade_out_fragment
  };

  /**
   * Resource id 0 means no animation for that slot.
   */
  private static final int[] NO_ANIMS = {
    0,
    0,
    0,
    0
  };


  /**
   * Public so FlowFragment can read the back stack count and pop it directly.
   */
  public FragmentManager fragmentManager;
  @IdRes private int containerId;

  public FragmentManagerUtil(final FragmentManager fragmentManager, @IdRes int containerId) {
    this.fragmentManager = fragmentManager;
    this.containerId = containerId;

    fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
      @Override
      public void onBackStackChanged() {
        new StringBuilder("backStackEntryCount: ").append(fragmentManager.getBackStackEntryCount());
      }
    });
  }

  /**
   * The cancel_tx text is passed as the title, so the fragment's own safe-navigate title is used
   * only when that text is empty; an empty container runs the action with no check.
   */
  public final void navigateAway(boolean flagDirty, IButtonAction onYesAction) {
    BaseFragment currentFragment = getCurrentFragment();

    if (currentFragment == null) {
      onYesAction.performAction();
    } else {
      // The current fragment must be attached to an activity here, since getActivity is
      // dereferenced.
      confirmNavigate(flagDirty, currentFragment.getActivity().getString(R.string.cancel_tx), onYesAction);
    }
  }

  public final void confirmNavigate(boolean flagDirty, String dialogTitle, IButtonAction onYesAction) {
    BaseFragment currentFragment = getCurrentFragment();

    if (currentFragment == null) {
      onYesAction.performAction();

    } else {
      // When no title is given, the fragment's title resource is used, and -1 from it means an
      // empty title.
      if (TextUtils.isEmpty(dialogTitle)) {
        int safeNavigateDialogTitle = currentFragment.getSafeNavigateDialogTitle();
        dialogTitle = safeNavigateDialogTitle == -1 ? "" : currentFragment.getActivity().getString(safeNavigateDialogTitle);
      }

      // Only a dirty fragment prompts, and the No button gets no action; a clean fragment runs the
      // action immediately.
      if (currentFragment.isDirty(flagDirty)) {
        Context context = currentFragment.getActivity();

        int messageResId = currentFragment.getSafeNavigateDialogContent();
        // -1 means the fragment has no message of its own, so the shared confirmation text is
        // used.
        if (messageResId == -1) {
          messageResId = R.string.nav_out_confirm_message;
        }

        String message = currentFragment.getActivity().getString(messageResId);
        DialogFactory.createHtmlDialog(context, dialogTitle, message,
          onYesAction,
          null,
          context.getString(R.string.dialog_yes),
          context.getString(R.string.dialog_no),
          "").show();

      } else {
        onYesAction.performAction();
      }
    }
  }

  /**
   * The container must hold a BaseFragment or the cast throws; the result is null when the
   * container is empty.
   */
  public final BaseFragment getCurrentFragment() {
    BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentById(containerId);

    return fragment;
  }

  public final void clearBackStack() {
    getClass().getName();

    if (fragmentManager.getBackStackEntryCount() > 0) {
      // Popping up to and including the first entry's id empties the whole stack synchronously:
      // with three entries all three are undone and the container returns to its state before the
      // first.
      int firstId = fragmentManager.getBackStackEntryAt(0).getId();
      fragmentManager.popBackStackImmediate(firstId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
  }

  public final void addFragment(BaseFragment fragment, boolean addToBackStack) {
    getClass().getName();

    new StringBuilder("Adding fragment: ").append(fragment.getClass().getCanonicalName());
    FragmentTransaction transaction = beginAnimatedTransaction(FADE_ANIMS);
    transaction.add(containerId, fragment);
    commitTransaction(transaction, addToBackStack);
    // Only fragments that can be popped get the back icon.
    if (addToBackStack)
      fragment.showToolbarBackIcon();
  }

  public final void showFragment(BaseFragment fragment) {
    FragmentTransaction ft = beginAnimatedTransaction(SLIDE_ANIMS);
    ft.show(fragment);
    commitTransaction(ft, false);
  }

  public final void hideFragment(BaseFragment fragment) {
    FragmentTransaction ft = beginAnimatedTransaction(SLIDE_ANIMS);
    ft.hide(fragment);
    commitTransaction(ft, false);
  }

  public final void replaceFragment(BaseFragment fragment, boolean addToBackStack, boolean isFade) {
    recordHistory(fragment);
    FragmentTransaction transaction;
    if (isFade) {
      transaction = beginAnimatedTransaction(FADE_ANIMS);
    } else {
      transaction = beginAnimatedTransaction(SLIDE_ANIMS);
    }
    // The tag is the entry count before this commit: the first replace into an empty stack is
    // tagged "0", the next "1".
    transaction.replace(containerId, fragment, Integer.toString(fragmentManager.getBackStackEntryCount()));
    commitTransaction(transaction, addToBackStack);
  }

  private static void recordHistory(BaseFragment fragment) {
    // GmeWrapperFragment instances and null are not recorded.
    if (fragment != null && !(fragment instanceof GmeWrapperFragment)) {
      FragmentHistory history = FragmentHistory.getInstance();
      String identifier = fragment.getCurrentFragmentIdentifier();
      history.entries.add(identifier);
    }
  }

  public final void replaceFragmentAnimated(BaseFragment fragment, boolean addToBackStack) {
    recordHistory(fragment);
    FragmentTransaction transaction = beginAnimatedTransaction(ABC_SLIDE_ANIMS);
    transaction.replace(containerId, fragment, Integer.toString(fragmentManager.getBackStackEntryCount()));
    commitTransaction(transaction, addToBackStack);
  }

  public final void replaceWithoutAnimation(BaseFragment fragment, boolean addToBackStack) {
    recordHistory(fragment);
    FragmentTransaction transaction = beginAnimatedTransaction(NO_ANIMS);
    transaction.replace(containerId, fragment, Integer.toString(fragmentManager.getBackStackEntryCount()));
    commitTransaction(transaction, addToBackStack);
  }

  public final void removeFragment(BaseFragment fragment) {
    getClass().getName();
    new StringBuilder("Removing fragment: ").append(fragment.getClass().getCanonicalName());
    FragmentTransaction transaction = beginAnimatedTransaction(NO_ANIMS);
    transaction.remove(fragment);
    commitTransaction(transaction, false);
  }

  /**
   * anims needs at least four elements, read by index.
   */
  private FragmentTransaction beginAnimatedTransaction(int[] anims) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.setCustomAnimations(anims[0], anims[1], anims[2], anims[3]);
    return transaction;
  }

  private void commitTransaction(FragmentTransaction transaction, boolean addToBackStack) {
    if (addToBackStack) {
      transaction.addToBackStack(null);
    }
    // Allows committing after the host saved its state, though such a change may be missing after
    // a restore. Executing pending transactions at once lets getCurrentFragment see the new
    // fragment straight away.
    transaction.commitAllowingStateLoss();
    fragmentManager.executePendingTransactions();
  }
}
