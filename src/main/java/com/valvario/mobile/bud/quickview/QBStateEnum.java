/*
 * Lists the quick-balance outcomes, from success through offline and empty list.
 */
package com.valvario.mobile.bud.quickview;

public enum QBStateEnum {
    SUCCESS,
    NEW_SETUP,
    SWITCH_OFF,
    NOT_LOGGED_IN,
    CARD_LOCKED,
    KILL_SWITCH,
    FAILURE,
    OFFLINE,
    EMPTYLIST
}
