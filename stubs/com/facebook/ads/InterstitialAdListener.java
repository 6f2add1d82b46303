/*
 * Stand-in for the Facebook Audience Network SDK, which the package registries here don't serve:
 * the interstitial callbacks. The stand-in ad never loads, so none is ever called.
 */
package com.facebook.ads;

public interface InterstitialAdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
