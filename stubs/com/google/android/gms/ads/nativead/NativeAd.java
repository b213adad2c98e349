/*
 * Stand-in for Google Mobile Ads' NativeAd: only the type the callbacks carry. No native ad is ever
 * loaded here, so no instance exists.
 */
package com.google.android.gms.ads.nativead;

/**
 * No getHeadline or other getters, unlike Google Mobile Ads.
 */
public abstract class NativeAd {
}
