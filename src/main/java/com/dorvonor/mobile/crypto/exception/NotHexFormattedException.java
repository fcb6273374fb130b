/*
 * Unchecked argument exception for non-hex input; the second constructor quotes the input and the
 * failing position.
 */
package com.dorvonor.mobile.crypto.exception;

public class NotHexFormattedException extends IllegalArgumentException
{
    private static final long serialVersionUID = 1L;

    public NotHexFormattedException(String s)
    {
        super(s);
    }

    public NotHexFormattedException(CharSequence s, int index)
    {
        super("\"" + s + "\" input is not hex formatted at position " + index);
    }
}
