/*
 * Splits an amount in cents, given as a string, into dollar and cent parts for display; either
 * part falls back to "00" when the string cannot be parsed as a long.
 */
package com.valvario.mobile.bud.common;

import com.valvario.mobile.shared.DollarAmount;

public class DollarAmountUtils {

    public static String getDollars(DollarAmount dollarAmount) {

        String dollars = "00";

        try {
            // Integer division truncates toward zero, so -150 cents gives "-1"; unparseable input
            // leaves "00". Amounts from -99 to -1 cents give "-0" so the sign is kept.
            long value = Long.parseLong(dollarAmount.getAmountInCents());
            dollars = (value < 0 && value > -100 ? "-" : "") + value / 100;
        } catch (NumberFormatException e) {

        }

        return dollars;

    }

    public static String getCents(DollarAmount dollarAmount) {

        String cents = "00";

        try {

            long value = Long.parseLong(dollarAmount.getAmountInCents());
            // Example: -105 gives remainder -5, which is made positive and padded to "05"; 1230
            // gives 30, shown as "30"; whole-dollar amounts keep "00".
            int remainder = (int) value % 100;

            switch (remainder) {
                case 0:
                    break;
                default:
                    if (remainder < 0) {
                        remainder *= -1;
                    }

                    if (remainder < 10) {
                        cents = 0 + "" + remainder;
                    } else {
                        cents = "" + remainder;
                    }

                    break;
            }

        } catch (NumberFormatException e) {

        }

        return cents;
    }

}
