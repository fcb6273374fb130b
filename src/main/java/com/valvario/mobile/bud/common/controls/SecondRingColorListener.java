/*
 * The same as FirstRingColorListener, but each frame's blended ARGB int goes to
 * secondRingCurrentColor, the outer ring that onDraw paints first.
 */
package com.valvario.mobile.bud.common.controls;

import android.animation.ValueAnimator;

/**
 * Paints the outer ring of an AnimationCircular with the animated colour.
 */
public class SecondRingColorListener implements ValueAnimator.AnimatorUpdateListener {
    private final AnimationCircular circular;

    public SecondRingColorListener(AnimationCircular circular) {
        this.circular = circular;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        circular.secondRingCurrentColor = (Integer) animation.getAnimatedValue();
        circular.invalidate();
    }
}
