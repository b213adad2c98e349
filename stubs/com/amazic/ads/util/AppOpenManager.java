/*
 * Stand-in for the ad library's AppOpenManager: no ads exist here, so there is never an app-open
 * ad to load or show. It keeps the screens the ad is switched off for and, where a caller waits
 * for the ad, goes straight to the callback's next action.
 */
package com.amazic.ads.util;

import android.app.Activity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import callback.AdCallback;

public class AppOpenManager {
    private static final AppOpenManager INSTANCE = new AppOpenManager();

    /** Screens for which the app-open ad is switched off. */
    private final Set<Class<?>> disabledScreens = new HashSet<>();

    private AppOpenManager() {
    }

    /** Returns the one instance. */
    public static AppOpenManager K() {
        return INSTANCE;
    }

    /** Switches the app-open ad off for the given screen. */
    public void E(Class<?> screen) {
        disabledScreens.add(screen);
    }

    /** Switches the app-open ad on again for the given screen. */
    public void H(Class<?> screen) {
        disabledScreens.remove(screen);
    }

    /**
     * Loads the splash app-open ad from the given ids. There is no ad to load, so the callback's
     * next action runs at once.
     */
    public void R(Activity activity, List<String> ids, boolean showOnLoad, AdCallback callback) {
        callback.onNextAction();
    }

    /** Re-checks the splash ad on resume. No ad is ever pending, so there is nothing to do. */
    public void S(Activity activity, AdCallback callback, int delayMillis) {
    }
}
