/*
 * Stand-in for the Facebook Audience Network SDK, which the package registries here don't serve:
 * the video view type that com.facebook.ads.internal.h.c.b.a names; it has no members.
 */
package com.facebook.ads.internal.h;

public class l {
}
