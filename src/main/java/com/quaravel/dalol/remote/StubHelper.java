/*
 * Keeps a single lazily created StubHelper, built on BaseStubHelper with the first context passed
 * in, for Remote's server requests.
 */
package com.quaravel.dalol.remote;

import android.content.Context;

public class StubHelper extends BaseStubHelper {

    private static StubHelper sInstance = null;
    public static StubHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StubHelper(context);
        }
        return sInstance;
    }

    private StubHelper(Context context) {
        super(context);
    }
}
