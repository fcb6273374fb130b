/*
 * Wraps a KeysMappingHelper built from the given Context; getAccountKey passes the fixed
 * "upcoming_account_" prefix and the value to its lookupString and returns the result.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.content.Context;

/**
 * Looks up upcoming account keys through KeysMappingHelper.
 */

public class UpcomingKeysMappingHelper {

    private static final String ACCOUNT_PREFIX = "upcoming_account_";

    private KeysMappingHelper keysMappingHelper;

    public UpcomingKeysMappingHelper(Context context) {
        keysMappingHelper = new KeysMappingHelper(context);
    }


    public final String getAccountKey(String value){
        return keysMappingHelper.lookupString(ACCOUNT_PREFIX, value);
    }

}
