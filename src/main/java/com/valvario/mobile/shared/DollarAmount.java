package com.valvario.mobile.shared;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

/**
 * Holds the amount as a string of whole cents, for example "1234" for $12.34, with an optional
 * currency attribute.
 */
public class DollarAmount implements Serializable {

    public static final String TAG = CurrencyFormat.class.getCanonicalName();

    @Text
    private String amountincents = "0";

    public DollarAmount() {
    }

    /**
     * Constructors without a flag treat the text as cents and default the currency to CAD.
     */
    public DollarAmount(@Text String amount){
        applyAmount(amount, true, "CAD");
    }

    public DollarAmount(@Text String amount, Boolean incents){
        applyAmount(amount, incents, "CAD");
    }

    public DollarAmount(@Text String amount, Boolean incents, @Attribute(name = "currency") String currency){
        applyAmount(amount, incents, currency);
    }

    public DollarAmount(@Text String amount, @Attribute(name = "currency") String currency){
        applyAmount(amount, true, currency);
    }

    @Attribute(name = "currency", required = false)
    private String currency;
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    private void applyAmount(@Text String amount, Boolean incents, String currency)
    {
        if (incents) {
            storeCentsText(amount);
        } else {
            setAmountInDollars(amount);
        }
        // A null currency keeps the field's existing value, which is null for a new object.
        if(currency!=null){
            this.currency = currency;
        }
    }

    /**
     * Gets the amount.
     *
     * @return the amount in dollars
     */
    public String getAmount() {
        return this.getAmountInDollars();
    }

    /**
     * Gets the amount either in cents or in dollars.
     *
     * @param checkAmountType - true to return the amount in cents, false for dollars
     * @return the amount
     */
    public String getAmount(Boolean checkAmountType) {
        String amount;
        amount = checkAmountType ? this.amountincents : this.getAmountInDollars();
        return amount;
    }

    /**
     * Sets the amount.
     *
     * @param amount the new amount
     */
    public void setAmountInDollars(String amount) {
        storeNormalizedCents(normalizeAmount(amount));
    }

    /**
     * Sets the amount in dollars.
     *
     * @param amount the new amount in dollars
     */
    public void setAmountInDollars(double amount) {
        storeNormalizedCents(normalizeAmount(Double.toString(amount)));
    }

    /**
     * Sets the amount.
     *
     * @param amountInCents the new amount
     */
    public void setAmountInCents(long amountInCents) {
        storeNormalizedCents(Long.toString(amountInCents));
    }

    public void setAmountInCents(String amountInCents) {
        storeCentsText(amountInCents);
    }

    /**
     * Sets the amount in cents.
     *
     * @param amountInCents the new amount in cents
     */
    public void setAmount(String amountInCents) {
        storeCentsText(amountInCents);
    }

    /**
     * Sets the amount in cents.
     *
     * @param amountInCents the new amount in cents
     */
    public void setAmount(Double amountInCents) {
        storeCentsText(Double.toString(amountInCents));
    }

    /**
     * Sets the amount in cents.
     *
     * @param amountInCents the new amount in cents
     */
    public void setAmount(Long amountInCents) {
        storeCentsText(Long.toString(amountInCents));
    }

    /**
     * Normalizes an amount specified in dollars and cents to a String
     * with exactly two decimal places, or "0" for a zero amount.
     *
     * @param dollarAmount Amount to normalize
     * @return the normalized dollar amount
     */
    private static String normalizeAmount(String dollarAmount) {
        // Strips everything except digits, separators and the minus sign; the call below does the
        // same after separators are unified.
        String temp1 = dollarAmount.replaceAll("[^0-9.,-]", "");
        if (temp1.indexOf('.') < 0 && temp1.indexOf(',') < 0) {
            //if no decimal separator spotted, we'll assume whole dollars were provided
            //so, add the separator and two decimal places.
            temp1 += ".00";
        } else if (temp1.indexOf(',')>= 0) {
            //the comma is the appropriate decimal separator
            temp1 = temp1.replace(",", ".");
        }

        String temp2 = temp1.replace(" ", "").replaceAll("[^0-9.-]", "");

        String sAmountInCents = "0";//default returned value

        // Zero forms are kept as "0"; anything else becomes dollars with exactly two decimals, for
        // example "5" becomes "5.00" and ".5" becomes "0.50".
        if (!temp2.equals("0") && !temp2.equals("0.00") && !temp2.equals("000")) {
            String[] split = temp2.split("\\.");
            if (split[0].length() <= 0) {
                split[0] = "0";
            }
            StringBuilder initAmountInCents = new StringBuilder().append(split[0]).append('.');
            if (split.length > 1) {
                //If there's more than 2 characters after the decimal place...
                //clip it off. Truncate.
                if (split[1].length() > 2) {
                    // Extra decimals are truncated, not rounded: "1.239" becomes "1.23".
                    split[1] = split[1].substring(0, 2);
                }
                //right-pad the fractional part with zeros until 2 chars long
                initAmountInCents.append(String.format("%-2s", split[1]).replace(' ', '0'));
            } else {
                //there was nothing after the decimal point so default to two zeros
                initAmountInCents.append("00");
            }
            sAmountInCents = initAmountInCents.toString();
        }
        return sAmountInCents;
    }

    private void storeNormalizedCents(String normalizedCents) {
        // Removes the dot and leading zeros to turn "12.34" into "1234" and "-0.05" into "-5". The
        // order matters: the "-0.0" pattern must run before "-0.".
        amountincents = normalizedCents.replaceAll("^-0\\.0", "-")
                .replaceAll("^-0\\.", "-")
                .replaceAll("^0\\.0", "")
                .replaceAll("^0\\.", "")
                .replaceAll("^0*", "")
                .replaceAll("\\p{javaSpaceChar}", "")
                .replace(",", "")
                .replace(".", "");
        if (amountincents.isEmpty()) {
            amountincents = "0";//final assurance
        }
    }

    private void storeCentsText(String centsText) {
        // Any ".0..." tail is dropped first, so "150.0" from Double.toString becomes "150". A
        // fraction not starting with 0 is merged in instead, so "1.5" gives "15".
        amountincents = centsText.replaceAll("\\.0.*$", "")
                .replaceAll("^0*", "")
                .replaceAll("\\p{javaSpaceChar}", "")
                .replace("\\.0", "")
                .replace(",", "")
                .replace(".", "");
        // A blank or all-zero input always leaves "0" rather than an empty string.
        if (amountincents.isEmpty()) {
            amountincents = "0";//final assurance
        }
    }

    /**
     * Gets the amount in cents.
     *
     * @return the amount in cents
     */
    public String getAmountInCents() {
        return amountincents.replaceAll("^\\-0\\.0", "-")
                .replaceAll("^\\-0\\.", "-")
                .replaceAll("^0\\.0", "")
                .replaceAll("^0\\.", "")
                .replaceAll("\\p{javaSpaceChar}", "")
                .replace(",", "")
                .replace(".", "");
    }


    /**
     * Gets the amount in dollars.
     *
     * @return the amount in dollars as a String
     */
    public String getAmountInDollars() {
        String temp1;

        // Zero forms print as "0.00"; otherwise the last two digits are the cents.
        if (this.amountincents.equals("0")
                || this.amountincents.equals("0.00")
                || this.amountincents.equals("000")) {
            //default values...
            temp1 = "0.00";
        } else {
            //grab the first char in case it's a - sign
            char sign = this.amountincents.charAt(0);

            String temp2 = this.amountincents;
            //get rid of the - * temporarily
            if (sign == '-') {
                temp2 = temp2.replace("-", "");
            }

            // Short values are left-padded, so "5" gives "0.05" and "-5" gives "-0.05".
            if (temp2.length() <= 2) {
                //left-pad it with 0s until it's at least length 2
                temp1 = new StringBuilder()
                        .append(sign == '-' ? "-0." : "0.")
                        .append(String.format("%2s", temp2)
                                .replace(' ', '0'))
                        .toString();
            } else {
                //it's longer than 2 so take the last 2 num and make those the cents
                //make sure there's at least a '0' in the dollars portion
                temp1 = new StringBuilder()
                        .append(this.amountincents
                                .substring(0, this.amountincents.length() - 2)
                                .length() == 0 ? "0" : this.amountincents
                                .substring(0, this.amountincents.length() - 2))
                        .append('.')
                        .append(this.amountincents
                                .substring(this.amountincents.length() - 2, this.amountincents.length())
                                .length() == 0 ? "00"
                                : this.amountincents.substring(
                                this.amountincents.length() - 2,
                                this.amountincents.length()))
                        .toString();
            }
        }

        return temp1;
    }

    @Override
    public boolean equals(Object obj) {
        boolean retval = true;
        if (obj instanceof DollarAmount) {
            DollarAmount dollarItem = (DollarAmount) obj;
            Boolean amountMatch = this.getAmount().equals(dollarItem.getAmount());
            // Two null currencies match. Equal amounts in different currencies are unequal.
            Boolean currencyMatch = this.currency == null ? dollarItem.currency == null
                    : this.currency.equals(dollarItem.currency);
            retval = amountMatch && currencyMatch;
        } else {
            return super.equals(obj);
        }
        return retval;
    }

    @Override
    public String toString(){

        return GsonStatic.toJson(this);
    }

    public void add(DollarAmount amount) {
        // Both amounts must be plain integer cents strings, or parsing throws.
        long tc = Long.parseLong(this.amountincents);
        long ac = Long.parseLong(amount.getAmount(true));
        // Goes through setAmount(Long), which autoboxes the long result.
        setAmount(tc+ac);
    }

    public void subtract(DollarAmount amount) {
        long tc = Long.parseLong(this.amountincents);
        long ac = Long.parseLong(amount.getAmount(true));
        setAmount(tc-ac);
    }
}
