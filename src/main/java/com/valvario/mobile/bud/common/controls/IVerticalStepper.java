/*
 * Interface of two callbacks taking a step number; one returns a ViewGroup.
 */
package com.valvario.mobile.bud.common.controls;

import android.view.ViewGroup;

@SuppressWarnings("unused")
public interface IVerticalStepper {
    ViewGroup inflateStepContent(int stepNumber);
    void onStepExpand(int stepNumber);
}
