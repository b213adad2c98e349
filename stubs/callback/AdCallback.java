/*
 * Stand-in for the ad library's interstitial and app-open callback. Every method is empty;
 * callers override the ones they need.
 */
package callback;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdCallback {
    /** Called when the ad step is over (shown, closed or skipped) and the app should go on. */
    public void onNextAction() {
    }

    /** Called when an interstitial has loaded. */
    public void onInterstitialLoad(InterstitialAd interstitialAd) {
    }

    /** Called when an ad could not be loaded. */
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
