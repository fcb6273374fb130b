/*
 * Builds workflow screens from a class by matching its simple name and puts them in the workflow
 * fragment container, either as an overlay added on top or as the main screen that replaces what
 * is there. showScreen first removes every fragment except the current screen, then replaces the
 * container and records the new fragment in mCurrentScreen. Overlays added by overlayScreen are
 * never recorded, so the next removeOverlayScreens or showScreen call removes them. Each loader
 * keeps one check-capture flag for its lifetime and passes it to the screens that take it.
 */
package com.lanlazo.misnap.misnapworkflow.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanlazo.misnap.MiSnapFragment;
import com.lanlazo.misnap.misnapworkflow.R;
import com.lanlazo.misnap.misnapworkflow.ui.overlay.YourCameraOverlayFragment;
import com.lanlazo.misnap.misnapworkflow.ui.screen.BarcodeFragment;
import com.lanlazo.misnap.misnapworkflow.ui.screen.FTManualTutorialFragment;
import com.lanlazo.misnap.misnapworkflow.ui.screen.FTVideoTutorialFragment;
import com.lanlazo.misnap.misnapworkflow.ui.screen.ManualHelpFragment;
import com.lanlazo.misnap.misnapworkflow.ui.screen.MultiTapHelpFragment;
import com.lanlazo.misnap.misnapworkflow.ui.screen.VideoFailoverFragment;
import com.lanlazo.misnap.misnapworkflow.ui.screen.VideoHelpFragment;
import com.lanlazo.misnap.misnapworkflow.ui.screen.VideoTimeoutFragment;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Responsible for loading various fragments for MiSnap.
 */
public class FragmentLoader
{
    /**
     * Weak reference to the screen currently shown, so the loader does not keep it alive.
     */
    private WeakReference mCurrentScreen;
    /**
     * Passed to the tutorial, help, timeout and failover screens' newInstance factories; the
     * camera overlay, MiSnapFragment and BarcodeFragment are built without it.
     */
    private final boolean mIsCapturingCheck;

    public FragmentLoader(boolean isCapturingCheck)
    {
        mIsCapturingCheck = isCapturingCheck;
        mCurrentScreen = null;
    }

    /**
     * Matching uses only getSimpleName, so a same-named class from another package also matches.
     * For example, VideoHelpFragment.class gives "VideoHelpFragment", which yields
     * VideoHelpFragment.newInstance(mIsCapturingCheck). An unlisted class returns null, and a null
     * class throws NullPointerException.
     */
    private Fragment createFragment(Class widgetClass)
    {
        Fragment fragment = null;
        switch (widgetClass.getSimpleName())
        {
            case "FTVideoTutorialFragment":
                fragment = FTVideoTutorialFragment.newInstance(mIsCapturingCheck);
                break;
            case "FTManualTutorialFragment":
                fragment = FTManualTutorialFragment.newInstance(mIsCapturingCheck);
                break;
            case "VideoTimeoutFragment":
                fragment = VideoTimeoutFragment.newInstance(mIsCapturingCheck);
                break;
            case "VideoFailoverFragment":
                fragment = VideoFailoverFragment.newInstance(mIsCapturingCheck);
                break;
            case "VideoHelpFragment":
                fragment = VideoHelpFragment.newInstance(mIsCapturingCheck);
                break;
            case "ManualHelpFragment":
                fragment = ManualHelpFragment.newInstance(mIsCapturingCheck);
                break;
            case "MultiTapHelpFragment":
                fragment = MultiTapHelpFragment.newInstance(mIsCapturingCheck);
                break;
            case "YourCameraOverlayFragment":
                fragment = new YourCameraOverlayFragment();
                break;
            case "MiSnapFragment":
                fragment = new MiSnapFragment();
                break;
            case "BarcodeFragment":
                fragment = new BarcodeFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    /**
     * Adds the screen on top of the existing content, tagged with its simple name. It returns
     * false without starting a transaction when createFragment gives null, and leaves
     * mCurrentScreen unchanged.
     */
    public boolean overlayScreen(FragmentActivity fragmentActivity, Class widgetClass)
    {
        Fragment fragment = createFragment(widgetClass);
        boolean wasFound = false;
        if (fragment != null)
        {
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.misnapWorkflowFragmentContainer, fragment, widgetClass.getSimpleName())
                    .commit();
            wasFound = true;
        }
        return wasFound;
    }

    public void removeOverlayScreens(FragmentActivity fragmentActivity)
    {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // The null check guards the case where the manager reports no fragment list.
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null)
        {
            for (Fragment fragment : fragmentList)
            {
                if (fragment != null)
                {
                    // The screen set by showScreen is kept and every other fragment is removed,
                    // each in its own transaction. If the weak reference has been cleared, get()
                    // returns null and no fragment matches it.
                    if (mCurrentScreen == null || !fragment.equals(mCurrentScreen.get()))
                    {
                        // Fragments outside the workflow container are removed too, since the loop
                        // covers every fragment the manager returns.
                        fragmentManager.beginTransaction().remove(fragment).commit();
                    }
                }
            }
        }
    }

    /**
     * Returns false and changes nothing for an unknown class, so no overlays are removed in that
     * case.
     */
    public boolean showScreen(FragmentActivity fragmentActivity, Class widgetClass)
    {
        Fragment fragment = createFragment(widgetClass);
        boolean wasFound = false;
        if (fragment != null)
        {
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            // The removal transactions are committed before the replace, so they are queued ahead
            // of it. At this point mCurrentScreen still points at the outgoing screen, so that
            // screen survives this pass and is then swapped out by replace.
            removeOverlayScreens(fragmentActivity);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.misnapWorkflowFragmentContainer, fragment, widgetClass.getSimpleName())
                    .commit();
            wasFound = true;
            // The old reference is cleared and dropped before the new fragment is held, so only
            // one screen is ever tracked.
            if (mCurrentScreen != null)
            {
                mCurrentScreen.clear();
                mCurrentScreen = null;
            }
            mCurrentScreen = new WeakReference(fragment);
        }
        return wasFound;
    }
}
