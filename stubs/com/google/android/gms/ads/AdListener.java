/*
 * Stand-in for the Google Mobile Ads SDK, which the package registries here don't serve:
 * the ad event callbacks, all empty. The stand-in ads never load, so none is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
