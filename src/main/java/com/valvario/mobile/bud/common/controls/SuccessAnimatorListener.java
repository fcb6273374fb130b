/*
 * When the icon animation ends, starts two colour animations from the start colours to the final
 * ring colours over transitionDuration. animateColor only starts its animator and returns, so
 * finish, and with it animationListener.onFinish, runs while the rings are still changing colour.
 */
package com.valvario.mobile.bud.common.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * After the icon has popped in, turns both rings to their success colours, then ends the ring
 * animation.
 */
public class SuccessAnimatorListener extends AnimatorListenerAdapter {
    private final AnimationCircular circular;

    public SuccessAnimatorListener(AnimationCircular circular) {
        this.circular = circular;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        circular.animateColor(circular.firstRingStartColor, circular.firstRingColor, new AccelerateDecelerateInterpolator(), circular.transitionDuration, new FirstRingColorListener(circular));
        circular.animateColor(circular.secondRingStartColor, circular.secondRingColor, new AccelerateDecelerateInterpolator(), circular.transitionDuration, new SecondRingColorListener(circular));
        circular.finish();
    }
}
