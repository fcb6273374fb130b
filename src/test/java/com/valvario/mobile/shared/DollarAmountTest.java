/*
 * Plain JUnit tests of DollarAmount with no Robolectric runner. A typed string goes in,
 * getAmountInCents and getAmountInDollars give strings back, and false is passed as the second
 * argument in every case.
 */
package com.valvario.mobile.shared;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The amount rule every money form rests on: dollars typed by the user become whole cents and back. */
public class DollarAmountTest {

    @Test
    public void dollarsTypedBecomeCentsAndBack() {
        DollarAmount amount = new DollarAmount("12.3", false);
        assertEquals("1230", amount.getAmountInCents());
        assertEquals("12.30", amount.getAmountInDollars());
    }

    @Test
    public void extraDecimalsAreTruncatedAndCommaIsTheDecimalSeparator() {
        // 1.239 keeps two decimals, 1.23, so 123 cents rather than 124. "1,5" is read as 1.5,
        // giving 150 cents.
        assertEquals("123", new DollarAmount("1.239", false).getAmountInCents());
        assertEquals("150", new DollarAmount("1,5", false).getAmountInCents());
    }

    @Test
    public void aFormattedAmountWithItsDollarSignBecomesCents() {
        assertEquals("1250", new DollarAmount("$12.50", false).getAmountInCents());
    }

    @Test
    public void zeroAndNegativeAmounts() {
        assertEquals("0.00", new DollarAmount("0", false).getAmountInDollars());
        // The sign is kept: -0.05 becomes "-5" cents.
        assertEquals("-5", new DollarAmount("-0.05", false).getAmountInCents());
    }
}
