/*
 * Stand-in for Google Mobile Ads' LoadAdError: the error an ad load reports. Here it only carries
 * the code and message the stand-in ad loader gives when it has no ad.
 */
package com.google.android.gms.ads;

/**
 * Unlike Google Mobile Ads' class, no getCode or getMessage.
 */
public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError " + code + ": " + message;
    }
}
