/*
 * Callback pair for when an animation sequence starts and finishes.
 */
package com.valvario.mobile.bud.common.controls;

public interface AnimationEventListener
{
	public void onStart();

	public void onFinish();
}
