/*
 * Stand-in for the Facebook Audience Network SDK, which the package registries here don't serve:
 * the ad type the listener callbacks name.
 */
package com.facebook.ads;

public interface Ad {
}
