/*
 * One transaction read by Simple XML: its amount, date and debit flag, plus extra strings keyed by
 * name from additionalData entries. getDataForKey returns null for a key that was not sent, and
 * getDataCount gives the number of entries received.
 */
package com.valvario.mobile.webservices.models.accounts;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.GsonStatic;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementMap;

@Default(required = false, value = DefaultType.FIELD)
public class RBCTransaction implements Serializable {

    private DollarAmount amount;
    private String date;
    private Boolean debit;

    @ElementMap(entry = "additionalData", key = "key", value = "value",
            inline = true)
    private Map<String, String> additionalDataMap = new HashMap<>();

    public DollarAmount getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    /**
     * Unboxes the Boolean, which is null when the debit element was missing, so the call then
     * throws NullPointerException.
     */
    public boolean getDebit() {
        return debit;
    }

    public int getDataCount() {
        return additionalDataMap.size();
    }

    public String getDataForKey(String key) {
        return additionalDataMap.get(key);
    }

    @Override
    public String toString(){
        return GsonStatic.toJson(this);
    }
}
