/*
 * Picks the payee's nickname first, then its company display name, then its account id.
 */
package com.valvario.mobile.bud.movemoney.common;

import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.webservices.models.postdated.UpcomingPayee;

import java.util.Locale;

/**
 * Provides Payee name for display in the application
 */
public class PayeeNameHelper {

    public static String getDisplayName(UpcomingPayee upcomingPayee){
        if(upcomingPayee.getNickname() != null)
            return upcomingPayee.getNickname();
        if(upcomingPayee.getCompanyDisplayNames() != null)
        {
            // The locale is compared to Locale.CANADA_FRENCH by reference, and the French name is
            // used only when it exists. Otherwise the English name is returned as it is.
            if( CurrencyFormat.getLocale() == Locale.CANADA_FRENCH  && upcomingPayee.getCompanyDisplayNames().fr != null)
                return  upcomingPayee.getCompanyDisplayNames().fr;
            else
                return  upcomingPayee.getCompanyDisplayNames().en;
        }
        return upcomingPayee.getAccountId();
    }
}
