/*
 * Passes a nickname through StringUtils.encodeWords and adds no logic of its own.
 */
package com.valvario.mobile.webservices.service;

import com.valvario.mobile.shared.StringUtils;

public class StringUtility {
    public static final String TAG = StringUtility.class.getCanonicalName();
    public static String escapeFields(String nickName) {
        return StringUtils.encodeWords(nickName);
    }
}
