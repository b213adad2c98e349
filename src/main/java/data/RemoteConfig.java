package data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Remote config flags. The splash screen fetches them and saves whether the intro interstitial
 * may show; the intro screen reads that saved value.
 */
public class RemoteConfig {
    private static final String PREFS_NAME = "remote_config";
    private static final String KEY_SHOW_INTRO = "show_intro";

    /**
     * Held in memory only; save and isShowEnabled use SharedPreferences instead.
     */
    public static boolean isShowIntro;

    public static void fetch(OnCompleteListener<Boolean> listener) {
        // The result is true only when newly fetched values were activated. A failed fetch still
        // completes, and the last activated values stay in use.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(listener);
    }

    public static boolean getValue(String key) {
        // Returns false for a key with no fetched or default value.
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }

    public static void save(Context context, boolean showIntro) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply writes in the background, but a read right after already sees the new value.
        prefs.edit().putBoolean(KEY_SHOW_INTRO, showIntro).apply();
    }

    /**
     * What save stored; true when nothing was saved yet.
     */
    public static boolean isShowEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_SHOW_INTRO, true);
    }
}
