/*
 * Amount input field that switches between an editable plain number and formatted currency text as
 * focus changes. On focus gain it applies a decimal-digits input filter, parses the current text
 * into cents and rewrites it as whole units, the keyboard locale's decimal separator and two cent
 * digits. On focus loss it removes the filters, parses the text with rules that accept a comma or
 * a period, and shows the currency-formatted value with a spoken-form content description. Any
 * text change resets the text colour; all listeners and the filter are attached in
 * onFinishInflate, so an instance created in code without inflation gets none of this behaviour.
 */
package com.valvario.mobile.bud.common;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.EditText;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.filters.DecimalDigitsInputFilter;
import com.valvario.mobile.shared.CurrencyFormat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Locale;

public class EditAmount extends EditText {

    /**
     * Built once in onFinishInflate and applied only while the field has focus.
     */
    InputFilter[] filters;

    public EditAmount(Context context) {
        this(context, null);
    }

    public EditAmount(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.setOnFocusChangeListener(new EditAmount.AmountOnFocusChangeListener());
        this.filters = new InputFilter[]{new DecimalDigitsInputFilter(getContext(),6)};
        this.addTextChangedListener(new EditAmount.AmountOnTextChangedListener());

    }

    /**
     * Convert a monetary value to cents. First checks locale-specific, then attempts US on failure.
     */
    static long parseAmountToCents(String text) {
        long valueInCents = 0;
        try {
            DecimalFormat df = (DecimalFormat) CurrencyFormat.getNumberFormat(false);
            df.setParseIntegerOnly(true);
            // The integer-only parse reads the whole-unit part; the substring from the first
            // decimal separator is then parsed as a fraction: with a period separator "12.5" gives
            // 12*100 + round(0.5*100) = 1250.
            Number firstPart = df.parse(text);
            df.setParseIntegerOnly(false);
            Number secondPart = 0.00f;
            int indexOfDecimalPlace = text.indexOf(df.getDecimalFormatSymbols().getDecimalSeparator());
            if (indexOfDecimalPlace >= 0) {
                secondPart = df.parse(text.substring(text.indexOf(df.getDecimalFormatSymbols().getDecimalSeparator())));
            }
            valueInCents = firstPart.longValue() * 100L + Math.round(secondPart.doubleValue() * 100.0);
        } catch (ParseException e) {
            //Still handle the forced U.S. decimal format too, parsing period as the decimal separator
            try {
                // BigDecimal accepts only a period as separator; it rounds half up to two places
                // and moves the point to cents, so ".5" becomes 50, and text it cannot read leaves
                // 0.
                valueInCents = new BigDecimal(text).setScale(2, BigDecimal.ROUND_HALF_UP).movePointRight(2).intValue();
            } catch (NumberFormatException ex2) {
            }
        }
        return valueInCents;

    }

    /**
     * Converts a value to cents
     * Handle both , and . as decimal separators
     *
     * @param text a String representing a monetary value
     * @return the value in cents
     */
    private static long parseCanadianAmountToCents(String text) {
        long valueInCents = 0;
        try {

            // replace , with . so only a . is parsed
            text = text.replace(",", ".");

            DecimalFormat df = (DecimalFormat) CurrencyFormat.getNumberFormatForLocale(Locale.CANADA);

            df.setParseIntegerOnly(true);
            Number firstPart;
            // A leading decimal separator gives the integer-only parse no digits, so the integer
            // part is set to 0 instead of being parsed.
            if (text.startsWith(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))) {
                firstPart = 0;

            } else {
                firstPart = df.parse(text);
            }
            df.setParseIntegerOnly(false);
            Number secondPart = 0.00f;
            int indexOfDecimalPlace = text.indexOf(df.getDecimalFormatSymbols().getDecimalSeparator());
            if (indexOfDecimalPlace >= 0) {
                String rawCents = text.substring(text.indexOf(df.getDecimalFormatSymbols().getDecimalSeparator()));
                // A lone trailing separator counts as zero cents: "5." gives an integer part of 5,
                // rawCents ".", and 500 cents.
                if (rawCents.equals(",") || rawCents.equals(".")) {
                    secondPart = 0;

                } else {
                    secondPart = df.parse(rawCents);
                }
            }
            // Example: "3,5" has become "3.5", giving 300 + round(0.5*100) = 350.
            valueInCents = firstPart.longValue() * 100L + Math.round(secondPart.doubleValue() * 100.0);
        } catch (ParseException e) {

        }
        // Unparseable text returns 0, which on blur is shown as a zero amount.
        return valueInCents;

    }

    public class AmountOnFocusChangeListener implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Filters are set only while the field is being edited.
                EditAmount.this.setFilters(filters);
                EditAmount.this.setCursorVisible(true);

                // attempt to change text to number
                String amount = EditAmount.this.getText().toString();
                if (!amount.isEmpty()) {
                    long valueInCents = parseAmountToCents(amount);

                    // create string from the cents value using the keyboard locale's decimal separator
                    InputMethodManager imm = (InputMethodManager) EditAmount.this.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    InputMethodSubtype inputMethodSubtype = imm.getCurrentInputMethodSubtype();
                    // Falls back to Locale.CANADA when the keyboard reports no current subtype.
                    String locale = inputMethodSubtype != null ? inputMethodSubtype.getLocale() : Locale.CANADA
                            .toString();
                    DecimalFormat df = (DecimalFormat) CurrencyFormat.getNumberFormatForLocale(CurrencyFormat
                            .normalizeLocale(new Locale(locale)));
                    // Example: 1250 cents with a comma separator gives "12,50"; %02d pads 5 cents
                    // to "05".
                    String amountString = String.format("%d%c%02d", valueInCents / 100,
                            df.getDecimalFormatSymbols().getDecimalSeparator(),
                            valueInCents % 100);

                    // This setText passes through the filters just applied and also fires
                    // AmountOnTextChangedListener.
                    EditAmount.this.setText(amountString);
                }
            } else {
                // Filters are cleared before setText because setText runs new text through the
                // active input filters, which would otherwise apply to the currency-formatted
                // string.
                EditAmount.this.setFilters(new InputFilter[0]);

                // attempt to change text to currency format and set content
                // description
                String amount = EditAmount.this.getText().toString();
                if (!amount.isEmpty()) {
                    // Uses the comma-or-period parser rather than parseAmountToCents, so either
                    // separator typed while focused is accepted here.
                    long valueInCents = parseCanadianAmountToCents(amount);
                    EditAmount.this.setText(CurrencyFormat.formatCentsValue(valueInCents, false));
                    EditAmount.this.setContentDescription(CurrencyFormat.formatCentsValue(valueInCents, true));
                }
            }
        }

    }

    public class AmountOnTextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change, including the setText calls made by the focus listener.
            EditAmount.this.setTextColor(ContextCompat.getColor(getContext(),R.color.body_text_7));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

}
