package com.quaravel.dalol;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Initializes Fresco, which every image view of the app needs.
 */
public class DalolApplication extends Application {
    /**
     * Application.onCreate runs before any activity inflates a Fresco image view.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
