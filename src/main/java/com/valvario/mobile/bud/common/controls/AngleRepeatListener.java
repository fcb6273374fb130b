/*
 * Retargets a circle angle animation each time it repeats. On every repeat it starts the sweep
 * from the view's current angle and aims it at the angle for the stored progress, after a 50 ms
 * delay.
 */
package com.valvario.mobile.bud.common.controls;

import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;

public class AngleRepeatListener implements Animation.AnimationListener
{
	CreditCardCanvasView view;
	float progress;
	CreditCardCanvasView.CircleAngleAnimation circleAnimation;

	public AngleRepeatListener(CreditCardCanvasView _view, float _progress, CreditCardCanvasView.CircleAngleAnimation _circleAnimation)
	{
		view = _view;
		progress = _progress;
		circleAnimation = _circleAnimation;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}

	@Override
	public void onAnimationEnd(Animation animation)
	{

	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
		// Progress 0.25 gives (1 - 0.25) * 360 = 270 degrees, and progress above 1 gives 0.
		float end = CreditCardCanvasView.progressToAngle(progress);
		circleAnimation.setStartOffset(50);
		circleAnimation.targetAngle = end;
		circleAnimation.startAngle = circleAnimation.owner.currentAngle;
		// Add an interpolator bouncy
		if (end != 0.0f)
		{
			// Tension grows with progress: 0.25 gives 0.5 + 0.45 = 0.95. An end angle of 0 leaves
			// the current interpolator in place.
			circleAnimation.setInterpolator(new OvershootInterpolator(0.5f + (1.8f * progress)));
		}
	}
}
