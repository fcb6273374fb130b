/*
 * Static checks for the e-Transfer payee form fields. Each returns 0 when the input passes or a
 * fixed numeric code for the failure. Most delegate the character rules to ValidationUtils and add
 * emptiness, length, space or equality checks around them.
 */
package com.valvario.mobile.bud.manage_payees.e_transfer;

import android.text.TextUtils;

import com.valvario.mobile.bud.common.ValidationUtils;

public class Validator {
    // 0 means valid; any other value is an error code.
    public @interface ValidationCode {
    }

    @ValidationCode
    static int validateFormat(final String stringToTest) {
        return !ValidationUtils.isNonEmptySafeText(stringToTest) ? 20000009 : 0;
    }

    @ValidationCode
    public static int validateCharacters(final String firstString) {
        // Empty input passes; non-empty input must satisfy isValidPhone. A null argument throws on
        // isEmpty.
        return firstString.isEmpty() || ValidationUtils.isValidPhone(firstString) ?
                0 : 20000006;
    }

    @ValidationCode
    static int validateCharset(final String secondString) {
        // Empty input passes; non-empty input must satisfy isValidEmail. A null argument throws on
        // isEmpty.
        return secondString.isEmpty() || ValidationUtils.isValidEmail(secondString) ?
                0 : 20000007;
    }

    @ValidationCode
    static int validateNotBothEmpty(final String firstString, final String secondString) {
        // Fails only when both are empty: ("", "a") gives 0, and ("", "") gives 20000005.
        return !secondString.isEmpty() || !firstString.isEmpty() ? 0 : 20000005;
    }

    @ValidationCode
    static int validateRequired(String stringToTest) {
        // Null or empty gives 20000011; otherwise text that fails the safe-text check gives
        // 20000004.
        if (!TextUtils.isEmpty(stringToTest)) {
            return ValidationUtils.isNonEmptySafeText(stringToTest) ? 0
                    : 20000004;
        } else {
            return 20000011;
        }
    }

    @ValidationCode
    static int validateUsername(String stringToTest) {
        // The checks run in sequence and the first failure wins. For example, if "ab" passes the
        // blocked and safe-text checks, its length of 2 gives 20000010. A string that passes every
        // earlier check but contains a space gives 20000014.
        int result = ValidationUtils.isNotBlocked(stringToTest)
                ? 0
                : 20000013;

        if (result == 0) {
            result = ValidationUtils.isNonEmptySafeText(stringToTest)
                    ? 0
                    : 20000003;
        }

        if (result == 0) {
            result = stringToTest.length() >= 3
                    ? 0
                    : 20000010;
        }
        if (result == 0) {
            result = stringToTest.contains(" ")
                    ? 20000014
                    : 0;
        }

        return result;
    }

    @ValidationCode
    static int validateMatching(final String stringToTest, final String stringToCompare) {
        // Null or empty input never matches, even when both strings are empty.
        final boolean match = !TextUtils.isEmpty(stringToTest) && stringToTest.equals(stringToCompare);
        return match ? 0 : 20000002;
    }
}
