/*
 * Section header item whose text is chosen from string resources by header type when it is built.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model;

import android.content.Context;

import com.valvario.mobile.bud.R;

public class HeaderItem extends BaseAlertSettingsItem {

    /**
     * Transient, so Java serialization skips the context.
     */
    transient Context context;

    private int headerType;

    /**
     * Text is resolved once here, so a later locale change leaves it unchanged until a new item is
     * built.
     */
    public HeaderItem(Context context, int headerType) {
        this.context = context;
        this.headerType = headerType;
        // header types: 0 banking, 1 credit card, 2 notify-by
        switch (this.headerType) {
            case 0:
                text = context.getString(R.string.banking_header);
                break;
            case 1:
                text = context.getString(R.string.credit_card_header);
                break;
            case 2:
                text = context.getString(R.string.alert_notify_by_header);
                break;
            // Unknown types get empty text; the adapter still shows the title view for any
            // non-zero type.
            default:
                text = "";
                break;
        }

    }

    public int getHeaderType(){

        return headerType;
    }

}
