package com.valvario.mobile.bud.framework;

/**
 * interface to perform button action
 */
public interface IButtonAction {
    /**
     * Called when a dialog or banner button is pressed.
     */
    void performAction();
}
