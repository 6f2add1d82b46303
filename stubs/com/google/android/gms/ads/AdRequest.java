/*
 * Stand-in for the Google Mobile Ads SDK, which the package registries here don't serve:
 * an ad request that holds nothing; the stand-in ads never load one.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
