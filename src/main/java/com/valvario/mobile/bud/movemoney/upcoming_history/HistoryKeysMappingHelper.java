/*
 * Maps raw history keys from the server to localized text by building a string resource name from
 * a fixed prefix plus the key and looking it up at runtime. When the key or the resource is
 * missing, the lookups written here return an empty string rather than throwing.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.content.Context;

public class HistoryKeysMappingHelper {

    KeysMappingHelper keysMappingHelper;

    public HistoryKeysMappingHelper(Context context) {
        this.keysMappingHelper = new KeysMappingHelper(context);
    }

    public final String getAccountTypeLabel(String key) {
        // Delegates to KeysMappingHelper with the "history_account_" prefix.
        return keysMappingHelper.lookupString("history_account_", key);
    }

    public final String getStatusText(String key) {
        // Two steps: the raw status is first mapped through statusKeys, then the mapped value is
        // looked up as the resource "history_status_" plus that value; an unmapped status or a
        // missing resource both give "".
        if (keysMappingHelper.statusKeys.containsKey(key)) {
            String mappedKey = keysMappingHelper.statusKeys.get(key);
            int identifier = keysMappingHelper.context.getResources().getIdentifier("history_status_" + mappedKey, "string", keysMappingHelper.context.getPackageName());
            if (identifier != 0) {
                return keysMappingHelper.context.getString(identifier);
            }
        }
        return "";
    }

    /**
     * @param key notification indicator
     * @return the notify-by label, or an empty string if none exists
     */
    public final String getNotifyByText(String key) {
        // getIdentifier returns 0 when no resource matches; a null key throws NullPointerException
        // at toLowerCase.
        int identifier = keysMappingHelper.context.getResources().getIdentifier("history_notifyby_" + key.toLowerCase(), "string", keysMappingHelper.context.getPackageName());
        return identifier == 0 ? "" : keysMappingHelper.context.getString(identifier);
    }
}
