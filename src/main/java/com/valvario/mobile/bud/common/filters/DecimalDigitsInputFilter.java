/*
 * Builds the text as it would read after the edit and scans it for separators. Returning ""
 * rejects the edit; returning null keeps it as typed. Example with 2 decimal digits: adding "45"
 * to "12.3" gives "12.345", with the separator at index 2 and 6 − 2 − 1 = 3 digits after it, so
 * the edit is rejected, while adding "4" gives "12.34" and is kept.
 */
package com.valvario.mobile.bud.common.filters;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import java.text.DecimalFormatSymbols;

/**
 * Refuses an edit that would leave more than one decimal separator, or more digits after it than
 * allowed. A period and the separator of the device's language both count as separators.
 */
public class DecimalDigitsInputFilter implements InputFilter {
    private final int decimalDigits;
    private final String separators;

    public DecimalDigitsInputFilter(Context context, int decimalDigits) {
        this.decimalDigits = decimalDigits;
        // Holds '.' plus the locale's separator. Where the locale uses ',', both characters count;
        // where it uses '.', the doubled character changes nothing for indexOf.
        this.separators = "." + DecimalFormatSymbols.getInstance(context.getResources().getConfiguration().locale).getDecimalSeparator();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        int separator = -1;
        for (int i = 0; i < result.length(); i++) {
            if (separators.indexOf(result.charAt(i)) >= 0) {
                if (separator >= 0) {
                    // A second separator of either kind rejects the edit, so "1.2,3" is refused
                    // too.
                    return "";
                }
                separator = i;
            }
        }
        if (separator >= 0 && result.length() - separator - 1 > decimalDigits) {
            return "";
        }
        return null;
    }
}
