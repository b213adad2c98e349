/*
 * Stand-in for the ad library's native ad callback. Both methods are empty; callers override them.
 */
package callback;

import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdCallback {
    /** Called when a native ad has loaded. */
    public void onAdLoaded(NativeAd nativeAd) {
    }

    /** Called when no native ad could be loaded. */
    public void onAdFailedToLoad() {
    }
}
