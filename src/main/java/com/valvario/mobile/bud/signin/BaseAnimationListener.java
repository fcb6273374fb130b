package com.valvario.mobile.bud.signin;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks; subclasses override only the events they need.
 */
public abstract class BaseAnimationListener extends AnimatorListenerAdapter {
}
