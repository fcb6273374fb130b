/*
 * Mutable holder for one stored entry, with its row id, type, alias, encrypted bytes, domain row
 * id and timestamp as public fields.
 */
package com.dorvonor.mobile.securecontainer.model;

import com.dorvonor.mobile.securecontainer.integration.api.SecureContainer.EntryType;

import java.util.Date;

public class EncryptedDataOnDatabase {

    public long rowId;
    public EntryType type;
    public String alias;
    /**
     * The payload is held already encrypted, since this class performs no encryption or decryption
     * itself.
     */
    public byte[] encryptedData;
    public long domainRowId;
    public Date timeStamp;
}
