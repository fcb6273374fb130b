/*
 * Masks an account number for display: a 16-character numeric value becomes four space-separated
 * groups with the third group starred, and any other value has up to four characters starred from
 * index 3.
 */
package com.valvario.mobile.bud.signin;

import android.text.TextUtils;

public class AccountMask {

    /**
     * Masks part of an account number; returns null for an empty input.
     */
    public static String maskAccount(String accountNumber) {
    	
    	boolean isAccountNumeric = false;

        if (TextUtils.isEmpty(accountNumber)) {
            return null;
        }
               
        char[] acountArr;

        try {
            // Only the parse outcome matters; anything Double accepts, such as a value with a
            // decimal point or exponent, counts as numeric.
            Double.parseDouble(accountNumber);
            isAccountNumeric = true;
        } catch (NumberFormatException e) {
        }
        
        // mask 16 digit credit card number
        if (isAccountNumeric && accountNumber.length() == 16) {
            acountArr = accountNumber.toCharArray();
            // Example: 1234567812345678 becomes 12345678****5678 here, then 1234 5678 **** 5678
            // after the inserts.
            acountArr[8] = '*';
            acountArr[9] = '*';
            acountArr[10] = '*';
            acountArr[11] = '*';
            accountNumber = new String(acountArr);

            StringBuilder sb = new StringBuilder(accountNumber);
            // Each insert shifts later positions by one, so the offsets 4, 9, 14 include the
            // spaces already added.
            sb.insert(4, " ");
            sb.insert(9, " ");
            sb.insert(14, " ");
            accountNumber = sb.toString();

        } 
        
        else {
            acountArr = accountNumber.toCharArray();
            int accountNumberLength = acountArr.length;
            // Lengths 1 to 3 hit the default case and come back unchanged; for example ABCDEFGH
            // becomes ABC****H and 12345 becomes 123**.
            switch (accountNumberLength) {
            case 4:
                acountArr[3] = '*';
                break;
            case 5:
                acountArr[3] = '*';
                acountArr[4] = '*';
                break;
            case 6:
                acountArr[3] = '*';
                acountArr[4] = '*';
                acountArr[5] = '*';
                break;
            case 7:
                acountArr[3] = '*';
                acountArr[4] = '*';
                acountArr[5] = '*';
                acountArr[6] = '*';
                break;
            default:
                // Lengths above 7, including non-numeric 16-character values, keep everything
                // after index 6 visible.
                if (accountNumberLength > 7) {
                    acountArr[3] = '*';
                    acountArr[4] = '*';
                    acountArr[5] = '*';
                    acountArr[6] = '*';
                }
                break;
            }
            accountNumber = new String(acountArr);
        }
        return accountNumber;
    }
}
