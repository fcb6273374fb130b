package com.valvario.mobile.shared.domain;

/**
 * The list of the system types which identify the Line of Business systems that the user is connected
 * to (OLB, Dominion, Direct Investing,...).
 */
public enum UserLOBSystemType {
    /**
     * Each system type carries a readable description for display.
     */
    OLB("Banking"),
    DI("Direct Investments"),
    DS("Dominion Securities"),
    RWD("Rewards");

    private String description;

    UserLOBSystemType(String description) {
        this.description = description;
    }

    /**
     * Final so constants cannot replace how the description is read.
     */
    public final String getDescription() {
        return description;
    }
}
