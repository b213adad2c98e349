/*
 * Stand-in for Google Mobile Ads' InterstitialAd: only the type the callbacks carry. No
 * interstitial is ever loaded here, so no instance exists.
 */
package com.google.android.gms.ads.interstitial;

/**
 * No load or show, unlike Google Mobile Ads' InterstitialAd.
 */
public abstract class InterstitialAd {
}
