/*
 * Fills the {language} placeholder of a URL template from the app locale, as a two-letter code or
 * a full uppercase name.
 */
package com.valvario.mobile.bud.common;

import com.valvario.mobile.shared.CurrencyFormat;

import java.util.Locale;

public class UrlHelper {
    public enum LanguageMode {
        ShortLang,
        LongLang;
    }

    public static String applyLanguage(String url, LanguageMode languageMode) {
        // Compared by reference, so only the Locale.CANADA_FRENCH constant itself selects French;
        // an equal but separate Locale object gives English.
        if (CurrencyFormat.getLocale() == Locale.CANADA_FRENCH) {
            return url.replace("{language}", languageMode == LanguageMode.LongLang ? "FRENCH" : "fr");
        } else {
            return url.replace("{language}", languageMode == LanguageMode.LongLang ? "ENGLISH" : "en");
        }
    }

}
