/*
 * Holds a payload and key material as private byte arrays that start as null, and wipe() hands
 * only the key material to WipeUtils for clearing.
 */
package com.dorvonor.mobile.securecontainer.model;

import com.dorvonor.mobile.crypto.utility.WipeUtils;
import com.dorvonor.mobile.crypto.utility.Wipeable;

public class EncryptedDataImpl implements Wipeable, EncryptedBlob {

    private static final String TAG = EncryptedDataImpl.class.getSimpleName();
    private byte[] payload = null;
    private byte[] keyMaterial = null;
    private boolean initialized = false;

    @Override
    public void wipe() {
        WipeUtils.wipeBytes(this.keyMaterial);
    }
}
