package com.valvario.mobile.bud.profile;

import android.content.Context;
import android.text.TextUtils;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.webservices.models.customer.CustomerDetails.PhoneNumber;

/**
 * Display helpers for PhoneNumber values. A stored number may end in a "+" followed by a
 * four-digit extension.
 */
public class PhoneNumberFormattingUtils {
    /**
     * Formats a phone number for display. International and other numbers are shown as received;
     * the rest are formatted and get an extension suffix unless the extension's digits are all zero.
     *
     * @param context     used to look up the extension label
     * @param phoneNumber the phone number to format
     * @return String
     */
    public static String formatForDisplay(Context context, PhoneNumber phoneNumber) {
        boolean ext_zeroes = false;
        // getExtension gives an empty extension when the phone is null.
        String phNumber = getExtension(phoneNumber);
        String retStr;
        // International and other numbers skip formatting and extension handling. The raw string
        // may still include its "+extension" tail.
        if (phoneNumber.getPhoneType() == PhoneNumber.PhoneType.INTERNATIONAL || phoneNumber.getPhoneType() == PhoneNumber.PhoneType.OTHER) {
            retStr = phoneNumber.getPhone();
        } else {
            String formatedNumber = formatAsPhone(getDialableNumber(phoneNumber));
            // split("") gives one string per character, plus a leading "" on some older Java
            // versions. That is why the loop below skips empty entries.
            String[] strArray = phNumber.split("");

            int count = 0;
            for (int i = 0; i < strArray.length; i++) {
                if (!strArray[i].equals("")) {
                    // The digits are summed, so the total is 0 only when every digit is 0. An
                    // empty extension also gives 0 and adds no suffix.
                    count += Integer.parseInt(strArray[i]);
                }
            }
            ext_zeroes = (count == 0);
            retStr = formatedNumber;

            if (!ext_zeroes) {
                // Example: "4165551234+0123" is shown as "(416) 555-1234", the ext label, then ":
                // 0123".
                retStr += " " + context.getString(R.string.ext_phone) + ": " + phNumber;
            }
        }

        return retStr;
    }

    public static String getDialableNumber(PhoneNumber phoneNumber) {
        String dialableNumber;
        // A null phone is returned as null, which formatAsPhone and stripNonDigits treat as empty.
        if (phoneNumber.getPhoneType() == PhoneNumber.PhoneType.INTERNATIONAL || phoneNumber.getPhone() == null) {
            dialableNumber = phoneNumber.getPhone();
        } else {
            // Everything before the first "+" is kept. Example: "4165551234+0123" becomes
            // "4165551234".
            dialableNumber = phoneNumber.getPhone().split("\\+")[0];
        }
        return dialableNumber;
    }

    public static String getExtension(PhoneNumber phoneNumber) {
        String extension = "";

        // A null phone or one shorter than five characters has no extension.
        if (phoneNumber.getPhone() != null && phoneNumber.getPhone().length() >= 5) {
            String phNumber = phoneNumber.getPhone();
            // This looks for a "+" exactly five characters from the end. Example:
            // "4165551234+0042" gives "0042", and "+0000" gives "".
            if (phNumber.substring(Math.max(phNumber.length() - 5, 0)).startsWith("+")) {
                extension = phNumber.substring(Math.max(phNumber.length() - 4, 0));
                if (extension.equals("0000")) {
                    extension = "";
                }
            }
        }

        return extension;
    }

    /**
     * Strips non-digits from the input.
     *
     * @param phoneNumber the phone number that should be stripped
     */
    static String stripNonDigits(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }

        return phoneNumber.replaceAll("[\\D]", "");
    }

    /**
     * Inserts a dash after the third digit.
     *
     * @param phoneNumber the phone number that should be formatted
     * @return "nnn-"
     */
    static String formatWithDash(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }

        phoneNumber = stripNonDigits(phoneNumber);

        // With fewer than 3 digits left after stripping, substring throws.
        return phoneNumber.substring(0, 3) + "-" + phoneNumber.substring(3);
    }

    /**
     * Formats the digits of the input as "(DDD) DDD-DDDD"; numbers longer than ten digits
     * are returned as plain digits.
     *
     * @param unformattedPhoneNumber the phone number that should be formatted.
     */
    static String formatAsPhone(String unformattedPhoneNumber) {
        StringBuilder stringBuilder = new StringBuilder();
        String formattedNumber = unformattedPhoneNumber;

        if (TextUtils.isEmpty(unformattedPhoneNumber)) {
            return "";
        }

        formattedNumber = stripNonDigits(unformattedPhoneNumber);

        // Example of the length cases: "41655" becomes "(416) 55". Input longer than 10 digits is
        // returned as plain digits.
        if (formattedNumber.length() < 3) {
            stringBuilder.append(formattedNumber);
        } else if (formattedNumber.length() < 6) {
            stringBuilder.append("(").append(formattedNumber.substring(0, 3)).append(") ").append(formattedNumber.substring(3));
        } else if (formattedNumber.length() < 10) {
            stringBuilder.append("(").append(formattedNumber.substring(0, 3)).append(") ").append(formattedNumber.substring(3, 6)).append("-").append(formattedNumber.substring(6));
        } else if (formattedNumber.length() == 10) {
            stringBuilder.append("(").append(formattedNumber.substring(0, 3)).append(") ").append(formattedNumber.substring(3, 6)).append("-").append(formattedNumber.substring(6, 10));
        } else {
            stringBuilder.append(formattedNumber);
        }
        return stringBuilder.toString();
    }

    /**
     * Pads input to a four digit number
     *
     * @param extension the phone number that should be formatted.
     */
    static String padToFourDigits(String extension) {
        int len = extension.length();
        // Example: "42" becomes "0042". The NUL characters of the new array are replaced with '0'.
        if (len >= 4)
            return extension;
        else
            return new String(new char[4 - len]).replace("\0", "0") + extension;
    }
}
