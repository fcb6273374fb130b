/*
 * Lists the sign-in entities, each with a fixed integer code. It converts between codes, enum
 * constants and display names.
 */
package com.valvario.mobile.bud.signin.model;

import android.content.Context;

import com.valvario.mobile.bud.R;

public enum EntityType {
    MOBILEBANKING(0),
    DI(1),
    DS(2),
    ;
    
    private final int value;

    private EntityType(int value) {
        this.value = value;
    }

    /**
     * Maps codes 0 to 2 back to constants. Any other code returns null, so callers have to check
     * the result.
     */
    public static EntityType fromInteger(int i) {
    	switch(i) {
    	case 0: return MOBILEBANKING;
    	case 1: return DI;
    	case 2: return DS;
        default: return null;
    	}
    }

    /**
     * Switches on the integer code and returns a localized name. A null entity throws
     * NullPointerException at getValue.
     */
    public static String toString(Context context, EntityType entity) {
        switch(entity.getValue()) {
            case 0: return context.getString(R.string.signin_entity_royal_bank);
            case 1: return context.getString(R.string.signin_entity_direct_investing);
            case 2: return context.getString(R.string.signin_entity_rbc_dominion_services);
            default: return null;
        }
    }    

    public final int getValue() {
    	return this.value;
    }
}
