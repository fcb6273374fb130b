/*
 * Plain mutable record of a row id, alias, random bytes and timestamp, with value equality over
 * all four fields and a string form that prints the bytes as hex.
 */
package com.dorvonor.mobile.securecontainer.model;

import com.dorvonor.mobile.securecontainer.utils.StringUtilities;

import java.util.Arrays;
import java.util.Date;

public class DomainOnDatabase {
    public long rowId;
    public String alias;
    public byte[] randomBytes;
    public Date timeStamp;

    @Override
    public String toString() {
        return "AliasOnDatabase{" +
                "_id=" + rowId +
                ", alias='" + alias + '\'' +
                ", randomBytes=" + StringUtilities.toHexString(randomBytes) +
                ", timeStamp=" + timeStamp +
                '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final DomainOnDatabase that = (DomainOnDatabase) o;

        if (rowId != that.rowId) return false;
        // Null-safe comparison: two null aliases count as equal, while a null against a non-null
        // alias does not.
        if (alias != null ? !alias.equals(that.alias) : that.alias != null) return false;
        // Arrays.equals compares contents, so two distinct arrays holding the same bytes match,
        // and two null arrays are also treated as equal.
        if (!Arrays.equals(randomBytes, that.randomBytes)) return false;
        return !(timeStamp != null ? !timeStamp.equals(that.timeStamp) : that.timeStamp != null);

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high half into its low half; for example
        // rowId 0x1_00000002 gives 0x1_00000003, whose int cast is 3.
        int result = (int) (rowId ^ (rowId >>> 32));
        result = 31 * result + (alias != null ? alias.hashCode() : 0);
        // Arrays.hashCode hashes contents, which keeps this consistent with the content-based
        // equals above.
        result = 31 * result + (randomBytes != null ? Arrays.hashCode(randomBytes) : 0);
        result = 31 * result + (timeStamp != null ? timeStamp.hashCode() : 0);
        return result;
    }

}
