package com.valvario.mobile.bud.locator;

/**
 * LocatorFilterEnum enum used for the locator filters
 */
public enum LocatorFilterEnum {
    /**
     * All puts no restriction on location type.
     */
    All,
    Branch,
    ABM
}
