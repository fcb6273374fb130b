package com.valvario.mobile.bud.quickview;

import android.text.Html;
import android.text.Spanned;

import com.valvario.mobile.webservices.models.quickbalance.QBAccount;

/**
 * Quick Balance related Utils
 */

public class QBUtils {

    /**
     * Returns account name to be displayed
     *
     * @param qbAccount QB User's account
     * @return Account name to be displayed
     */
    public static String getAccountDisplayName(QBAccount qbAccount) {

        String nickname = qbAccount.getNickname();
        String accountName = qbAccount.getName();

        // A non-empty nickname is returned trimmed. A nickname of only spaces therefore comes back
        // as an empty string.
        if ((nickname != null) && (nickname.length() > 0)) {
            return nickname.trim();
        } else {
            // These numeric entities are swapped before Html.fromHtml, which then decodes the
            // rest, turning &amp;trade; into ™. Example: "Card&#174;" becomes "Card®".
            accountName = accountName.replace("&#8482;", "&trade;"); //Replace trademark(TM) symbol
            accountName = accountName.replace("&#174;", "\u00AE"); //Replace Registered(R) symbol
            accountName = accountName.replace("&#169;", "\u00A9"); //Replace Copyright (C) symbol
            accountName = accountName.replace("&#8224;", "\u2020");
            accountName = accountName.replace("&#8825;", "\u2021");
            accountName = accountName.replace("&#40;", "(");
            accountName = accountName.replace("&#41;", ")");
            //Html tags needs special handling.
            Spanned spannedValue = Html.fromHtml(accountName);
            //Return String.
            return spannedValue.toString();
        }
    }

}
