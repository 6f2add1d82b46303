/*
 * Stand-in for the Facebook Audience Network SDK, which the package registries here don't serve:
 * the error type onError names; the stand-in never creates one.
 */
package com.facebook.ads;

public class AdError {
}
