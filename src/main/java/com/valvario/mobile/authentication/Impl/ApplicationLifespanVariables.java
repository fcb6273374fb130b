/*
 * Lazily created singleton holding one Android Context; its package-private context field is
 * written and read directly by AuthenticationManagerImpl.
 */
package com.valvario.mobile.authentication.Impl;

import android.content.Context;

public class ApplicationLifespanVariables {

    private static ApplicationLifespanVariables instance;
    Context context;

    public static ApplicationLifespanVariables getInstance() {
        if (instance == null) {
            instance = new ApplicationLifespanVariables();
        }
        return instance;
    }

}
