/*
 * Declares only a class-named logger; the class has no other members.
 */
package com.valvario.mobile.xxv0.framework.ui;

import com.valvario.mobile.xxv0.framework.util.RBCLogger;

public class RBCKeyBoard {

    private final static String TAG = RBCKeyBoard.class.getName();

    private static final RBCLogger logger = RBCLogger.getLogger(TAG);

}
