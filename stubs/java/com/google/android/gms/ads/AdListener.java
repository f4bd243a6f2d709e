package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener (the ads SDK is not served here): the callbacks the
 * app overrides, empty by default.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
