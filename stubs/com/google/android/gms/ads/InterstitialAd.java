/*
 * Stand-in for the Google Mobile Ads SDK, which the package registries here don't serve:
 * an interstitial that never fills. loadAd requests nothing, the ad is never loading or loaded,
 * the listener is never called and show does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
