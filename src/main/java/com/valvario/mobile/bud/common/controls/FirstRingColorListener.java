/*
 * Used with animateColor. On each frame it stores the blended ARGB int in firstRingCurrentColor
 * and invalidates, so onDraw repaints the inner ring. The cast relies on ArgbEvaluator returning
 * an Integer.
 */
package com.valvario.mobile.bud.common.controls;

import android.animation.ValueAnimator;

/**
 * Paints the inner ring of an AnimationCircular with the animated colour.
 */
public class FirstRingColorListener implements ValueAnimator.AnimatorUpdateListener {
    private final AnimationCircular circular;

    public FirstRingColorListener(AnimationCircular circular) {
        this.circular = circular;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        circular.firstRingCurrentColor = (Integer) animation.getAnimatedValue();
        circular.invalidate();
    }
}
