package com.lanlazo.misnap.misnapworkflow.params;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleHelper
{
    /**
     * A new Locale is created using the language parameter to replace the original Locale for the app.
     *
     * @param context  Should be the same context used to start the workflow.
     * @param language The language used to create the new Locale.
     * @return {@code true} if the Locale was changed, otherwise {@code false}.
     */
    public static boolean changeLanguage(Context context, String language)
    {
        boolean wasChanged = false;

        // A null context, null language or empty language leaves the locale untouched and returns
        // false.
        if (context != null && language != null && !language.isEmpty())
        {
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            if (config != null && !config.locale.getLanguage().equals(language))
            {
                // Only the stored locale is lower-cased; the comparison above uses the caller's
                // casing, so "EN" against "en" still counts as a change.
                language = language.toLowerCase();
                // Change locale settings in the app.
                config.locale = new Locale(language);
                // Applies the new locale to this Resources object, so strings loaded from it
                // afterwards use the new language.
                resources.updateConfiguration(config, resources.getDisplayMetrics());

                wasChanged = true;
            }
        }

        return wasChanged;
    }
}
