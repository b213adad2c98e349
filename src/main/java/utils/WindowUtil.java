package utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the language picked on the language screen and applies it to each screen.
 */
public class WindowUtil {
    private static final String PREFS_NAME = "language_prefs";
    private static final String KEY_LANGUAGE = "language";

    /**
     * Called first in onCreate, before setContentView, so the layout is inflated in the saved
     * language.
     */
    public static void setup(Activity activity) {
        // Reads the saved code each time, so a language saved later applies from the next screen
        // created.
        Locale locale = new Locale(getSavedLanguage(activity));
        // Also changes the process default, so getSavedLanguage's fallback then returns this
        // language, not the device's.
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // Changes this activity's resources in place; screens already shown keep their old texts.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * The saved language code, or the device language when none was saved yet.
     */
    public static String getSavedLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The fallback is never written back, so it follows the default locale until saveLanguage
        // runs.
        return prefs.getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static void saveLanguage(Context context, String language) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_LANGUAGE, language).apply();
    }
}
