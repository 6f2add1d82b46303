package com.quaravel.dalol;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric's test Application (picked up by its name): Fresco's native loader has no library
 * directory here, so it is put in test mode before the app initializes Fresco.
 */
public class TestDalolApplication extends DalolApplication {
    @Override
    public void onCreate() {
        // Set before super.onCreate() so any SoLoader use during app setup already sees test mode.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
