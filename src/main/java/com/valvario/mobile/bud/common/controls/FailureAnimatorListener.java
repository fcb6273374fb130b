/*
 * Attached to the icon's pop-in animator. When that animator ends it only calls finish, leaving
 * the ring colours as they are, so animationListener hears onFinish.
 */
package com.valvario.mobile.bud.common.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the ring animation once the failure icon has popped in; the failure colours are already
 * set.
 */
public class FailureAnimatorListener extends AnimatorListenerAdapter {
    private final AnimationCircular circular;

    public FailureAnimatorListener(AnimationCircular circular) {
        this.circular = circular;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        circular.finish();
    }
}
