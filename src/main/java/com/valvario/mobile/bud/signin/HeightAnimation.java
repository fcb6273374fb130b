/*
 * An animation that changes a view's layout height from startHeight by heightDelta. All three
 * fields must be set before it runs.
 */
package com.valvario.mobile.bud.signin;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
    protected View targetView;
    protected int startHeight;
    protected float heightDelta;

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With startHeight 100, heightDelta 50 and time 0.5, the height becomes 125, cast to int.
        targetView.getLayoutParams().height = (int) (startHeight + (heightDelta * interpolatedTime));
        targetView.requestLayout();
    }
}
