/*
 * Stand-in for the Facebook Audience Network SDK, which the package registries here don't serve:
 * an interstitial that never fills. loadAd requests nothing, isAdLoaded stays false, the listener
 * is never called and show does nothing.
 */
package com.facebook.ads;

import android.content.Context;

public final class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
