package com.valvario.mobile.bud.common;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * @brief Regex utility class used for:
 * <ul>
 * <li>Form input validation for:
 *     <ul>
 *       <li>email address</li>
 *       <li>phone number</li>
 *     </ul>
 *  </li>
 *  <li>Text input filters for restricting:
 *    <ul>
 *      <li>special characters</li>
 *      <li>blocked substrings</li>
 *      <li>non-alphanumeric characters</li>
 *    </ul>
 *  </li>
 * </ul>
 */
public class ValidationUtils {
    public static class DefaultInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence resultString = null;
            // Rejects the whole inserted source if any special character appears in it.
            if (source != null && SPECIAL_CHARACTERS_PATTERN.matcher(source).matches()) {
                resultString = "";
            }
            return resultString;
        }
    }

    /**
     * Rejects the whole insertion if any char in start..end is not a letter or digit; null keeps
     * it.
     */
    public static class AlphaNumericFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence resultString = null;
            // Return null if source consists of only digits and alphabets
            for (int i = start; i < end; i++) {
                if (!Character.isLetterOrDigit(source.charAt(i))) {
                    resultString = "";
                    break;
                }
            }
            return resultString;
        }
    }

    /**
     * The leading and trailing ".*" make matches() act as "contains"; DOTALL lets '.' cross
     * newlines, so multi-line text is checked as a whole.
     */
    public static final Pattern SPECIAL_CHARACTERS_PATTERN = Pattern.compile(".*[#&%{}<>\\[\\]|\"\\\\_^].*", Pattern.DOTALL);

    /**
     * Requirements:
     * <ul>
     *     <li>Allow only "A-Z" (upper/lowercase)</li>
     *     <li>Allow only "0-9"</li>
     *     <li>Allow only "!.$, " period, dollar, comma, space</li>
     *     <li>Allow only accented characters "À-ÖØ-öø-ſ"</li>
     * </ul>
     * @note Including (\n) intentionally to allow new lines
     */
    public static final Pattern INVALID_CHARACTERS_PATTERN = Pattern.compile(".*[^a-zA-Z0-9\\!\\.\\$\\ \\,\\u00C0-\\u00D6\\u00D8-\\u00F6\\u00F8-\\u017F\n].*", Pattern.DOTALL);

    /**
     * Same contains-style match over the Latin-1 and Latin Extended-A letter ranges.
     */
    public static final Pattern ACCENTED_CHARACTERS_PATTERN = Pattern.compile(".*[\\u00C0-\\u00D6\\u00D8-\\u00F6\\u00F8-\\u017F].*");

    /**
     * Substrings blocked in form input as a potential security threat.
     */
    public static final String[] BLOCKED_SUBSTRINGS = {
            // cross-site-scripting
            "http:",
            "https:",
            "JavaScript",
            "www",
            "function",
            "return"
    };

    /**
     * Matches ten digit North American phone numbers whose area code and exchange
     * start with a digit from 2 to 9.
     */
    public static final Pattern PHONE_NUMBER_PATTERN = Pattern.compile("^([2-9]{1}[0-8]{1}[0-9]{1}[2-9]{1}[0-9]{6})");

    /**
     * Matches numbers made only of the same single digit repeated (e.g., '1111').
     */
    public static final Pattern REPEATED_DIGITS_PATTERN = Pattern.compile("^([0-9])\\1*$");

    /**
     * Canadian postal code pattern.
     */
    public static Pattern POSTAL_CODE_PATTERN = Pattern.compile("^(?!.*[dfioquDFIOQU])[a-vxyA-VXY][0-9][a-zA-Z] ?[0-9][a-zA-Z][0-9]$");

    /**
     * Tests the email for valid email address.
     *
     * @param emailAddress
     * @return true if the email is valid.
     */
    public static boolean isValidEmail(String emailAddress) {
        return !TextUtils.isEmpty(emailAddress) && android.util.Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
    }

    /**
     * Tests the phone number for validity.
     * <br>
     * This is not a perfect check for validity that cannot be entirely handled client side,
     * certain clutter combos can produce false-positives
     * @param phone
     * @return true if the phone number is valid.
     */
    public static boolean isValidPhone(String phone) {
        //if the number has 11 digits and starts with 1, drop the country code
        boolean isValidPhone;
        String normalizedInputPhone = Utils.normalizePhoneNumber(phone);
        // normalizePhoneNumber already drops one leading 1, so this drops a second, for example
        // from "11...".
        if (normalizedInputPhone.length() == 11 && normalizedInputPhone.startsWith("1")) {
            normalizedInputPhone = normalizedInputPhone.substring(1, normalizedInputPhone.length());
        }
        isValidPhone = !TextUtils.isEmpty(normalizedInputPhone)
                && normalizedInputPhone.length() == 10
                && (PHONE_NUMBER_PATTERN.matcher(normalizedInputPhone).matches());
        return isValidPhone;
    }

    /**
     * Tests whether the text is non-empty and doesn't contain special characters or blocked substrings.
     *
     * @param text to validate
     * @return true if the text is valid, false otherwise.
     */
    public static boolean isNonEmptySafeText(String text) {
        return !TextUtils.isEmpty(text) &&
                !SPECIAL_CHARACTERS_PATTERN.matcher(text).matches() &&
                !containsAnyIgnoreCase(text, BLOCKED_SUBSTRINGS);
    }

    /**
     * Tests whether text doesn't contain special characters or blocked substrings.
     *
     * @param text to validate
     * @return true if the text is valid, false otherwise
     */
    public static boolean isSafeText(String text) {
        // Throws on null, unlike isSafeAsciiText.
        return !SPECIAL_CHARACTERS_PATTERN.matcher(text).matches() &&
                !containsAnyIgnoreCase(text, BLOCKED_SUBSTRINGS);

    }

    /**
     * Tests whether text does not contain any of the blocked substrings.
     *
     * @param text
     * @return true if the text does not contain any blocked text, false otherwise.
     */
    public static boolean isNotBlocked(String text) {
        return !containsAnyIgnoreCase(text, BLOCKED_SUBSTRINGS);
    }

    /**
     * Tests whether text contains neither blocked substrings nor accented characters.
     * Also a null arg will be considered NOT valid.
     * @param text
     * @return true if the text is non-null and has no blocked substrings or accented characters.
     */
    public static boolean isSafeAsciiText(String text) {
        return text != null && !containsAnyIgnoreCase(text, BLOCKED_SUBSTRINGS) && !ACCENTED_CHARACTERS_PATTERN.matcher(text).matches();
    }

    /**
     * Checks for special characters in a string
     *
     * @param text The string to check against
     * @return True if the string contains special character, false otherwise
     */
    public static boolean containsSpecialCharacters(String text) {
        // This set is narrower than SPECIAL_CHARACTERS_PATTERN, with no '|', '_' or '^'. A limit
        // of 2 is enough to tell whether any separator appears.
        String[] tokens = text.split("[\\\\#%{}<>\"\\[\\]&]", 2);
        return tokens.length > 1;
    }

    /**
     * Checks if the given input text has has any of the invalid characters.
     * @param inputText Input text to be validated
     * @return true if the given string has only allowed characters
     */
    public static boolean hasOnlyAllowedCharacters(String inputText) {
        // Null counts as valid here.
        return inputText == null || !INVALID_CHARACTERS_PATTERN.matcher(inputText).matches();
    }

    // region private utility methods

    /**
     * Tests whether the text contains any of the words in the given list.
     *
     * @param text
     * @param strings
     * @return true if the text contains any of the words.
     */
    private static boolean containsAnyIgnoreCase(String text, String[] strings) {
        // Asserts are usually off on Android, so null text fails on toLowerCase instead.
        assert text != null;
        assert strings != null;

        boolean result = false;
        // Uses the default locale's lowercasing. Example: "JavaScript" matches "javascript:x".
        String lowerCaseText = text.toLowerCase();
        for (String substring : strings) {
            if (lowerCaseText.contains(substring.toLowerCase())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Checks numbers that consist only of the same single digit repeated (e.g., '1111').
     * @return True if the first group-captured digit is found as a redundant pattern. Returns false otherwise.
     */
    public static boolean isRepeatedDigits(String number) {
        // Empty text does not match, because one digit is required.
        return REPEATED_DIGITS_PATTERN.matcher(number).matches();
    }

    // endregion
}
