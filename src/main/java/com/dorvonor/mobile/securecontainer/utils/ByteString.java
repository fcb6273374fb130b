/*
 * Growable byte buffer that collects appended arrays in order and can return them as a copy, as a
 * hex string, or compare them by value. The backing array is often larger than the data. size
 * marks how many leading bytes are in use, and toByteArray, toString, equals and hashCode read
 * only those. Equality and hash change as more bytes are appended.
 */
package com.dorvonor.mobile.securecontainer.utils;

import java.util.Arrays;

/**
 * <p/>
 * Usage:
 * 1. Create the ByteString
 * The ByteString is initially empty.
 * ByteString sc = new ByteString();
 * <p/>
 * 2. Append bytes
 * Valid input is a byte[]
 * Returns a reference to itself for chaining multiple append()s
 * <p/>
 * ByteString sc = new ByteString();
 * sc.append(bytes1).append(bytes2).append(bytes3);
 * <p/>
 * 3. Convert the ByteString back to a byte[]
 * The stored bytes are copied to this new byte[]
 * <p/>
 * sc.append(bytes).append(bytes).toByteArray();
 */
public class ByteString {

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    /**
     * The buffer to hold bytes.
     */
    private byte[] bytes = null;

    /**
     * The actual size of the data held in the buffer.
     */
    private int size = 0;

    /**
     * Creates an empty ByteString.
     */
    public ByteString() {
        // Starts with a zero-length buffer, so the first non-empty append always reallocates.
        bytes = new byte[0];
    }

    /**
     * Appends a byte[] to the buffer.
     */
    public final ByteString append(final byte[] bytesToAppend) {
        final int offset = size;
        // A null array fails here with NullPointerException before anything changes. An empty
        // array leaves size and buffer untouched.
        final int length = bytesToAppend.length;

        if (offset > size || offset < 0)
            throw new IndexOutOfBoundsException();

        int newSize = size + length;

        // Growth example: a 4-byte buffer grows to 10. Appending 5 bytes to an empty buffer gives
        // max(2, 5) = 5. Only the first size bytes are copied across, since the rest is spare
        // capacity.
        if (newSize > bytes.length) {
            // Looks like we need to reallocate the buffer, Let's allocate a buffer and fill it with the required data.
            int newBufferSize = (bytes.length << 1) + 2;    // Ensure we have a buffer that is oversized to avoid unnecessary reallocations

            // If the required size is larger than the length of the buffer, set the size to the required size.
            if (newSize > newBufferSize)
                newBufferSize = newSize;

            byte[] newBytes = new byte[newBufferSize]; // Allocate the container for our bytes

            System.arraycopy(bytes, 0, newBytes, 0, size); // Copy the current bytes up to our current index into the new array
            bytes = newBytes;
        }

        System.arraycopy(bytes, offset, bytes, offset + length, size - offset); // Put the existing bytes back in the array starting at the index of what we'll add next

        // The new bytes land right after the current data, because offset equals the old size.
        System.arraycopy(bytesToAppend, 0, bytes, offset, length); // Put the current bytes into the new array

        size += length; // Increase our current size of the buffer
        return this;

    }

    /**
     * Converts the buffer to a <code>byte[]</code>.
     */
    public final byte[] toByteArray() {
        // Returns a copy trimmed to size, so callers never see or alter spare capacity or later
        // appends.
        byte[] newBytes = new byte[size];
        System.arraycopy(bytes, 0, newBytes, 0, size);
        return newBytes;
    }

    @Override
    public String toString() {
        if (size <= 0)
            return "";

        // Each byte becomes two characters, high nibble first. For example, byte -89 (0xA7) gives
        // "A7". The mask after the shift drops the sign bits that >> copies in for negative bytes.
        byte[] hexChars = new byte[size * 2];
        int j = 0;
        for (int i = 0; i < size; i++) {
            hexChars[j++] = (byte) (HEX_DIGITS[(bytes[i] >> 4) & 0x0F] & 0xFF);
            hexChars[j++] = (byte) (HEX_DIGITS[bytes[i] & 0x0F] & 0xFF);
        }
        try {
            return new String(hexChars, "US-ASCII");
        }
        catch (Exception e) {
            // This fallback uses the platform default charset for the same ASCII digit bytes.
            return new String(hexChars);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ByteString)) {
            return false;
        }
        ByteString other = (ByteString) obj;
        // Only the used part of each buffer is compared
        return Arrays.equals(toByteArray(), other.toByteArray());
    }

    @Override
    public int hashCode() {
        // Hashes the same trimmed copy that equals compares, so equal strings hash alike whatever
        // their buffer capacity.
        return Arrays.hashCode(toByteArray());
    }
}
