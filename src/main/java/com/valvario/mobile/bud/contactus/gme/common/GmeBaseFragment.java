/*
 * Base class for the screens hosted inside a GmeWrapperFragment. It keeps each screen's contact
 * choices (method, topic, phone, date) in fields marked @InstanceState. It offers overridable
 * hooks for header, footer, background and back handling, and forwards title, navigation and
 * click-blocking requests to the parent wrapper. Each forwarding method does nothing, or returns
 * false or null, when the parent fragment is not a GmeWrapperFragment. Header refreshes happen
 * either in onViewCreated or in the animation listener, depending on renderAnimationImmediately.
 */
package com.valvario.mobile.bud.contactus.gme.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.FragmentHistory;
import com.valvario.mobile.bud.contactus.gme.GmeWrapperFragment;
import com.valvario.mobile.gme.models.ContactMethod;
import com.valvario.mobile.gme.models.SubjectMenuItem;

import java.util.Date;

public abstract class GmeBaseFragment extends BaseFragment {
    @InstanceState
    public ContactMethod.ContactMethodType contactMethodType = null;
    @InstanceState
    public SubjectMenuItem topic = null;
    @InstanceState
    public String phone = null;
    @InstanceState
    protected Date date = null;

    public ContactMethod.ContactMethodType getContactMethodType() {
        return this.contactMethodType;
    }

    public SubjectMenuItem getTopic() {
        return this.topic;
    }

    public String getPhone() {
        return this.phone;
    }

    public Date getDate() {
        return this.date;
    }

    /**
     * By default this returns the pixel size of a dimension resource. The hooks below likewise
     * return neutral defaults (false, null or nothing) for subclasses to override.
     */
    public int getHeaderHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.gme_header_height_details);
    }

    public boolean isFooter() {
        return false;
    }

    public String getHeaderText(Context context) {
        return null;
    }

    public View getCustomHeader(Context context) {
        return null;
    }

    public void onLoad() {
    }

    public boolean handlesBackPressed() {
        return false;
    }

    public void onBackButtonPressed() {
    }

    @Nullable
    public GmeWrapperFragment getParentWrapperFragment() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof GmeWrapperFragment) {
            return (GmeWrapperFragment) fragment;
        }
        return null;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The base implementation is not called. The title goes only to the wrapper and is dropped
        // when there is no wrapper.
        if (this.getParentWrapperFragment() != null) {
            this.getParentWrapperFragment().setTitle(title);
        }
    }

    public boolean requestsTransparentBackground() {
        return false;
    }

    protected boolean renderAnimationImmediately() {
        return false;
    }

    public void replaceGmeFragment(GmeBaseFragment gmeFragment, GmeWrapperFragment.GmeFragmentAnimationEnum animation) {
        GmeWrapperFragment wrapperFragment = getParentWrapperFragment();
        if (wrapperFragment != null) {
            wrapperFragment.replaceGmeFragment(gmeFragment, animation);
        }
    }

    public void setBlockClicks(boolean block) {
        GmeWrapperFragment wrapperFragment = getParentWrapperFragment();
        if (wrapperFragment != null) {
            wrapperFragment.setBlockClicks(block);
        }
    }

    public boolean getBlockClicks() {
        GmeWrapperFragment wrapperFragment = getParentWrapperFragment();
        return wrapperFragment != null && wrapperFragment.getBlockClicks();
    }

    public String getLastFunc() {
        // Looks up the last FragmentHistory entry in ClassMapper. When the history is null or
        // empty, it passes an empty string, which matches none of the keys (all are simple names
        // of named classes), so the result is null. A last screen that is not listed also gives
        // null.
        FragmentHistory hist = FragmentHistory.getInstance();
        return ClassMapper.getTitle( hist.entries != null && hist.entries.size() > 0 ? hist.entries.get(hist.entries.size() - 1) : "" );
    }

    public boolean showErrorContactNumbers(int width) {
        GmeWrapperFragment wrapperFragment = getParentWrapperFragment();
        if (wrapperFragment != null) {
            return wrapperFragment.showErrorContactNumbers(width);
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters. First the wrapper refreshes header and footer. Next, only for screens
        // that render immediately, it updates the header info and height. Last, it is told that a
        // child view exists. Other screens get the info and height updates from the animation
        // listener in onCreateAnimation instead.
        super.onViewCreated(view, savedInstanceState);

        GmeWrapperFragment wrapperFragment = getParentWrapperFragment();
        if (wrapperFragment != null) {
            wrapperFragment.updateHeaderAndFooter();
            if (renderAnimationImmediately()) {
                wrapperFragment.updateHeaderInfo();
                wrapperFragment.updateHeaderHeight();
            }
            wrapperFragment.onChildFragmentViewCreated();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // If the base class supplies no animation but a resource id was given, the resource is
        // loaded directly. A failed load leaves retVal null, so no listener is attached and the
        // method returns null.
        Animation retVal = super.onCreateAnimation(transit, enter, nextAnim);
        if (retVal == null && nextAnim != 0) {
            try {
                retVal = AnimationUtils.loadAnimation(getParentActivity(), nextAnim);
            } catch (Exception ex) {
                // ignore exceptions thrown while loading the animation
            }
        }

        final GmeWrapperFragment wrapperFragment = getParentWrapperFragment();
        // When there is no animation and renderAnimationImmediately is false, this class calls
        // neither updateHeaderInfo nor updateHeaderHeight for the transition.
        if (retVal != null) {
            retVal.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (wrapperFragment != null && !renderAnimationImmediately()) {
                        wrapperFragment.updateHeaderInfo();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (wrapperFragment != null && !renderAnimationImmediately()) {
                        wrapperFragment.updateHeaderHeight();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        return retVal;
    }
}
