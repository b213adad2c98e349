/*
 * Stand-in for the ad library's banner, native and interstitial loader: no ads exist here. Every
 * request answers as an ad network with nothing to fill does: banners stay empty, native and
 * interstitial loads report failure, and showing an interstitial goes straight to the next action.
 */
package com.amazic.ads.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

import callback.AdCallback;
import callback.NativeAdCallback;

public class e_2 {
    private static final e_2 INSTANCE = new e_2();

    /** Error code an ad network gives when it has no ad to fill the request. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private e_2() {
    }

    /** Returns the one instance. */
    public static e_2 r() {
        return INSTANCE;
    }

    /** Loads a banner into the activity. There is no ad, so nothing is shown. */
    public void w(Activity activity, List<String> ids) {
    }

    /** Loads a native ad for one id. There is no ad, so the load fails. */
    public void B(Context context, String id, NativeAdCallback callback) {
        callback.onAdFailedToLoad();
    }

    /** Loads a native ad for a list of ids. There is no ad, so the load fails. */
    public void C(Context context, List<String> ids, NativeAdCallback callback) {
        callback.onAdFailedToLoad();
    }

    /** Puts a native ad into its view. The view only keeps the ad as its tag. */
    public void D(NativeAd nativeAd, NativeAdView adView) {
        adView.setTag(nativeAd);
    }

    /** Loads an interstitial for one id. There is no ad, so the load fails. */
    public void y(Context context, String id, AdCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill: no ads are served here"));
    }

    /** Loads an interstitial for a list of ids. There is no ad, so the load fails. */
    public void z(Context context, List<String> ids, AdCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill: no ads are served here"));
    }

    /**
     * Shows an interstitial. None is ever loaded here (the ad is null), so there is nothing to show
     * and the callback's next action runs at once.
     */
    public void H(Activity activity, InterstitialAd interstitialAd, AdCallback callback) {
        callback.onNextAction();
    }
}
