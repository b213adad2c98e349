package utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide values kept in preferences: the launch count, whether the permission screen was seen
 * and whether the app was rated, plus the feedback mail details.
 */
public class AppUtils {
    public static final String supportEmail = "support@example.com";
    public static final String ccEmail = "feedback@example.com";
    public static final String appName = "Invitation Card Maker";

    /**
     * A separate file from WindowUtil's language_prefs, so clearing this one keeps the chosen
     * language.
     */
    private static final String PREFS_NAME = "app_prefs";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_PERMISSION_STATE = "permission_state";
    private static final String KEY_RATED = "rated";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Called once by the splash screen: counts this launch.
     */
    public static void setup(Activity activity) {
        SharedPreferences prefs = prefs(activity);
        // Reads and bumps in one step; apply() writes to disk later, but reads in this process
        // already see the new count.
        prefs.edit().putInt(KEY_LAUNCH_COUNT, prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1).apply();
    }

    /**
     * 0 before the first launch is counted.
     */
    public static int getLaunchCount(Context context) {
        return prefs(context).getInt(KEY_LAUNCH_COUNT, 0);
    }

    /**
     * 0 until markPermissionScreenSeen is called, then 1.
     */
    public static int getPermissionState(Context context) {
        return prefs(context).getInt(KEY_PERMISSION_STATE, 0);
    }

    public static void markPermissionScreenSeen(Context context) {
        prefs(context).edit().putInt(KEY_PERMISSION_STATE, 1).apply();
    }

    /**
     * False until markRated; nothing here ever sets it back to false.
     */
    public static boolean isRated(Context context) {
        return prefs(context).getBoolean(KEY_RATED, false);
    }

    public static void markRated(Context context) {
        prefs(context).edit().putBoolean(KEY_RATED, true).apply();
    }
}
