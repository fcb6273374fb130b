/*
 * Holds two string maps filled in the constructor: channel identifiers mapped to English channel
 * keys, and status descriptions mapped to short status keys. lookupString turns a prefix and a key
 * into a localized string resource, falling back to the "not applicable" string when no resource
 * matches.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.content.Context;

import com.valvario.mobile.bud.R;

import java.util.HashMap;

public class KeysMappingHelper
{
    /**
     * Many-to-one: several numbered descriptions share one key. For example, "Payment sent - 1" to
     * "- 3" and "Processing deposit - 11" to "- 14" all map to "sent".
     */
    HashMap<String, String> statusKeys;
    /**
     * Only the channel identifiers listed below have entries; looking up any other value in the
     * map returns null.
     */
    HashMap<String,String> channelKeys;
    Context context;
    public KeysMappingHelper(Context pContext)
    {
        statusKeys = new HashMap<>();
        channelKeys = new HashMap<>();
        //mapping the channels
        channelKeys.put("service_bancaire_sur_internet", "online_banking");
        channelKeys.put("service_bancaire_sur_téléphone", "telephone_banking");
        channelKeys.put("succursale", "branch");
        channelKeys.put("gab", "atm");
        channelKeys.put("représentant_du_centre_d'appels", "contact_centre_rep");
        channelKeys.put("rbc_express", "rbc_banking");
        channelKeys.put("service_bancaire_sur_wireless", "wireless_banking");
        //mapping the status
        statusKeys.put("Payment sent - 1", "sent");
        statusKeys.put("Payment sent - 2", "sent");
        statusKeys.put("Payment sent - 3", "sent");
        statusKeys.put("Invalid recipient e-mail address and/or mobile number - 4", "failed");
        statusKeys.put("security question answered incorrectly - 5", "failed");
        statusKeys.put("security question answered correctly - 6", "sent");
        statusKeys.put("Recipient declined the payment - 7", "declined");
        statusKeys.put("Cancelled - 8", "cancelled");
        statusKeys.put("Expired - 9", "expired");
        statusKeys.put("Payment Received - 10", "accepted");
        statusKeys.put("Processing deposit - 11", "sent");
        statusKeys.put("Processing deposit - 12", "sent");
        statusKeys.put("Processing deposit - 13", "sent");
        statusKeys.put("Processing deposit - 14", "sent");
        statusKeys.put("Deposit Complete - 15", "accepted");
        statusKeys.put("Deposit Complete - 16", "accepted");
        context = pContext;
    }

    /**
     * Builds the resource name as the prefix plus the key in lower case. For example, prefix
     * "status_" with key "Sent" looks up a string resource named "status_sent" in the app's
     * package.
     */
    public final String lookupString(String pPrefix, String pKey)
    {
        int resourceId = context.getResources().getIdentifier(
                pPrefix + pKey.toLowerCase(),
                "string",
                context.getPackageName());

        // Resources.getIdentifier returns 0 when no resource has that name, so any unknown key
        // falls back to the "not applicable" string.
        if(resourceId == 0)
        {
            return context.getResources().getString(R.string.not_applicable);
        }
        else
        {
            return context.getString(resourceId);
        }
    }

}
