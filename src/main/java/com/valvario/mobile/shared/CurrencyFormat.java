/*
 * Formats money for display in Canadian English or Canadian French. Every locale other than
 * exactly fr_CA is mapped to en_CA, and the number formats built here show at least two fraction
 * digits. formatCentsValue does the core work: it formats whole dollars and the leftover cents
 * separately, then joins them. formatDollars and formatCents pass it cents from a DollarAmount.
 * formatDollars and formatCurrency add a dollar sign or a USD prefix around the result.
 */
package com.valvario.mobile.shared;

import android.content.Context;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class CurrencyFormat  {
    public static final String CANONICAL_NAME = CurrencyFormat.class
                                                      .getCanonicalName();

    public static Locale getLocale() {
        return toSupportedLocale(Locale.getDefault());
    }

    public static Locale normalizeLocale(Locale locale) {
        return toSupportedLocale(locale);
    }

    /**
     * The whole locale string is compared, so only fr_CA matches. Plain fr, fr_FR and null all
     * fall back to Locale.CANADA.
     */
    private static Locale toSupportedLocale(Locale locale) {
        Locale supported = Locale.CANADA;
        if (locale != null
            && locale.toString().equalsIgnoreCase(
                Locale.CANADA_FRENCH.toString()))
            supported = Locale.CANADA_FRENCH;
        return supported;
    }

    public static NumberFormat getNumberFormat(boolean suppressGrouping) {
        Locale defaultLocale = getLocale();
        return createNumberFormat(defaultLocale, suppressGrouping);
    }

    public static NumberFormat getNumberFormatForLocale(Locale locale) {
        
        // The en_CA format is replaced whenever a locale is given. Unlike getNumberFormat, the
        // given locale is used as is and is not narrowed to en_CA or fr_CA.
        NumberFormat nf = createNumberFormat(toSupportedLocale(null), false);
        if(locale != null){
        nf = createNumberFormat(locale, false);
        }
        return nf;
    }

    private static NumberFormat createNumberFormat(Locale locale,
                                                   boolean suppressGrouping) {
        NumberFormat nf = DecimalFormat
                                 .getInstance(locale);
        ((DecimalFormat) nf).setMinimumFractionDigits(2);
        ((DecimalFormat) nf).setMinimumIntegerDigits(1);
        DecimalFormatSymbols symbols = ((DecimalFormat) nf)
                                               .getDecimalFormatSymbols();

        // With grouping off, the decimal separator is forced to '.', so a fr_CA format prints
        // 1234.50 rather than using a comma.
        if (suppressGrouping) {
            ((DecimalFormat) nf).setGroupingUsed(false);
            symbols.setDecimalSeparator('.');
        }
        ((DecimalFormat) nf).setDecimalFormatSymbols(symbols);
        return nf;
    }

    public static String formatCurrency(Context context, DollarAmount amount) {

        String s = formatDollars(context, amount);
        // Only a USD currency, in any letter case, gets a prefix. CAD or a null currency shows the
        // plain amount.
        if("USD".equalsIgnoreCase(amount.getCurrency())){
            s = "USD "+s;
        }
        return s;
    }

    public static String formatCurrencyAmount(DollarAmount amount) {

        String s = formatCents(amount);
        if("USD".equalsIgnoreCase(amount.getCurrency())){
            s = "USD "+s;
        }
        return s;
    }

    /**
     * Unlike the other methods, this uses the unnormalized default locale and a currency format
     * with its symbol blanked. The amount must be a valid BigDecimal string or a
     * NumberFormatException is thrown. The parse below does not change the returned string.
     */
    public static String formatRawCurrency(String amount){
        NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(Locale
                                                                              .getDefault());
        DecimalFormatSymbols dfs = ((DecimalFormat) defaultFormat)
                                           .getDecimalFormatSymbols();
        dfs.setCurrencySymbol("");
        ((DecimalFormat) defaultFormat).setDecimalFormatSymbols(dfs);
        String formattedString = defaultFormat.format(new BigDecimal(amount));
        System.out.println("Currency Format: " + formattedString);

        try {
            Number n = defaultFormat.parse(formattedString);
            BigDecimal big = new BigDecimal(n.toString());
            System.out.println(big);
        } catch (ParseException e) {
            // ignored
        }
        return formattedString;

    }
    public static String formatCents(DollarAmount amount) {
         return formatCentsValue(Long.parseLong(amount.getAmountInCents()), false);
    }

    public static String formatDollars(Context context, DollarAmount dollars) {
        String centsSeparator = context.getString(R.string.cents_separator);
        String amount = dollars.getAmount();
        // An empty string or exactly "0" returns a literal $0.00 whatever the locale.
        boolean emptyValue = (amount != null && amount.isEmpty())
                                     || "0".equals(amount);
        if (emptyValue) {
            return "$0.00";
        }

        // fr_CA puts the dollar sign after the number and en_CA puts it before. Grouping is
        // suppressed in both cases.
        if (toSupportedLocale(Locale.getDefault()) == Locale.CANADA_FRENCH) {
            return formatCentsValue(Long.parseLong(dollars
                    .getAmountInCents()), true)
                   + context.getString(R.string.dollar_sign);
        } else {
            return context.getString(R.string.dollar_sign)
                   + formatCentsValue(Long.parseLong(dollars
                           .getAmountInCents()), true);
        }
    }

    /**
     * Adds a space after every character except the last, so abc becomes a b c. An empty string
     * stays empty.
     */
    public static String spaceOutCharacters(final String str) {
        String regex = ".(?!$)";
        String replacement = "$0 ";

        return str.replaceAll(regex, replacement);
    }

    public static String formatCentsValue(long amountInCents,
                                                              boolean suppressGrouping) {
        // Whole dollars come from integer division and cents from the remainder. For example,
        // 123456 cents with grouping gives 1,234 here. Setting the maximum fraction digits to 0
        // also lowers the minimum of 2 to 0.
        NumberFormat nf = getNumberFormat(suppressGrouping);
        nf.setMaximumFractionDigits(0);
        String result = nf.format(amountInCents / 100);

        // Integer division loses the sign when the dollar part is zero, so -56 cents would
        // otherwise show 0. This prefix gives -0, and with .56 from the absolute remainder the
        // result is -0.56.
        if ((amountInCents / 100) == 0 && (amountInCents < 0)) {
            result = "-" + result;
        }
        NumberFormat nf2 = getNumberFormat(false);
        nf2.setMaximumFractionDigits(2);
        nf2.setMinimumFractionDigits(2);
        // With no integer digits allowed, 0.56 formats as .56 in en_CA. The locale's own separator
        // is used here, so fr_CA gives ,56.
        nf2.setMaximumIntegerDigits(0);

        float remainder = (amountInCents % 100) / 100f;
        String fracString = nf2.format(Math.abs(remainder));

        return result + fracString;
    }
}
