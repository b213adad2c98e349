/*
 * Stand-in for the AppsFlyer attribution helper: no attribution service runs here, so starting it
 * does nothing.
 */
package p2;

import android.app.Application;

public class AppsFlyerHelper {
    private static final AppsFlyerHelper INSTANCE = new AppsFlyerHelper();

    private AppsFlyerHelper() {
    }

    /** Returns the one instance. */
    public static AppsFlyerHelper getInstance() {
        return INSTANCE;
    }

    /** Starts attribution with the given key. There is no service, so nothing happens. */
    public void init(Application application, String key, boolean flag) {
    }
}
