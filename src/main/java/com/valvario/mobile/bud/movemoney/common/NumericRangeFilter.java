/*
 * Limits a text field to numbers from 0 to 999999.99 with at most two decimal places. filter
 * builds the text as it would read after the edit. Returning an empty string rejects the edit, and
 * returning null keeps it.
 */
package com.valvario.mobile.bud.movemoney.common;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class NumericRangeFilter implements InputFilter
{
    private final double maxValue = 999999.99;
    private final double minValue = 0.00;

    NumericRangeFilter()
    {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try
        {
            SpannableStringBuilder modifiedText = new SpannableStringBuilder(dest);
            // Replaces the range dstart to dend with the source range start to end.
            modifiedText.replace(dstart, dend, source, start, end);
            double input = Double.parseDouble(modifiedText.toString());
            // The floor/ceil test passes only when input × 100 is whole: 12.5 gives 1250 and
            // passes, while 12.345 fails. Clearing the whole field leaves an empty string, which
            // does not parse, so that edit is rejected too.
            if ( input <= maxValue
                && input >= minValue
                && Math.floor(input * 100) == Math.ceil(input * 100))
            {

            }else{
                return "";
            }
        }
        catch(NumberFormatException nfe){ return "";}
        return null;
    }

}
