/*
 * Abstract RelativeLayout base that keeps the l handed to b and passes it on to the overridable
 * hook a; getVideoView returns the stored value.
 */
package com.facebook.ads.internal.h.c.b;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.facebook.ads.internal.h.l;

public abstract class a extends RelativeLayout {

    private l b;

    // Called after a video view has been attached.
    protected void a(@NonNull l videoView) {
    }

    public void b(l videoView) {
        this.b = videoView;
        a(videoView);
    }

    @NonNull
    protected l getVideoView() {
        // The assert only runs when assertions are enabled, so otherwise null is returned if b was
        // never called.
        assert this.b != null;
        return this.b;
    }

    protected a() {
        super(null);
    }
}
