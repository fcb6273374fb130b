/*
 * Splits a 96-byte buffer into three 32-byte arrays at fixed offsets during construction and can
 * overwrite all three through wipe(). Any other input length is rejected with a RuntimeException,
 * so a constructed instance always holds three 32-byte arrays.
 */
package com.dorvonor.mobile.securecontainer.model;

import android.util.Log;

import com.dorvonor.mobile.crypto.utility.WipeUtils;
import com.dorvonor.mobile.crypto.utility.Wipeable;
import com.dorvonor.mobile.securecontainer.BuildConfig;
import com.dorvonor.mobile.securecontainer.utils.StringUtilities;

//this class is supposed to store the session-encryption key, session-mac key and a 32 byte random
public class SessionKeyBlob implements Wipeable {
    private static final String TAG = SessionKeyBlob.class.getSimpleName();

    public byte[] skENC;
    public byte[] skMAC;
    private byte[] random;

    /**
     * src must be non-null because its length is read unconditionally. For a 96-byte input, bytes
     * 0–31 go to skENC, bytes 32–63 go to skMAC and bytes 64–95 go to random.
     */
    public SessionKeyBlob(byte[] src) {
        boolean isValid = false;
        if (BuildConfig.DEBUG) {
            Log.i(TAG, "Size of data :" + src.length);
        }

        isValid = (src.length == 96);


        if (isValid) {
            skENC = new byte[32];
            skMAC = new byte[32];
            random = new byte[32];

            // The copies go into fresh arrays, so the fields share no storage with src, and src
            // itself is not cleared here.
            System.arraycopy(src, 0, skENC, 0, 32);
            System.arraycopy(src, 32, skMAC, 0, 32);
            System.arraycopy(src, 64, random, 0, 32);
        } else {
            throw new RuntimeException("Invalid Length");
        }


    }

    @Override
    public void wipe() {
        WipeUtils.wipeBytes(this.random);
        WipeUtils.wipeBytes(this.skENC);
        WipeUtils.wipeBytes(this.skMAC);
    }

    @Override
    public String toString() {
        // Only the lengths of skENC and skMAC are printed, while random is printed in full as hex.
        return "SessionKeyBlob{" +
                "skMAC=" + (skMAC != null ? "<" + skMAC.length + " bytes>" : "null") +
                ", skENC=" + (skENC != null ? "<" + skENC.length + " bytes>" : "null") +
                ", random=" + StringUtilities.toHexString(random) +
                '}';
    }
}
