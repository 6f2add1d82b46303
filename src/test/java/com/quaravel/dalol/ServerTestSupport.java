package com.quaravel.dalol;

import android.content.Context;
import android.preference.PreferenceManager;

import com.quaravel.dalol.ads.InterstitialWrapper;
import com.quaravel.dalol.prefs.NetworkPrefs;
import com.quaravel.dalol.prefs.PageStatusPrefs;
import com.quaravel.dalol.remote.StubHelper;
import com.quaravel.dalol.server.DalolStubServer;
import com.quaravel.dalol.server.StubData;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests that talk to the stand-in server: start it on a free port, point the
 * app's server settings at it, and wait for work done off the main thread.
 */
final class ServerTestSupport {

    private ServerTestSupport() {
    }

    /**
     * Starts the stand-in server with the given data lines and points the settings at it. The app
     * singletons of earlier tests are dropped first, as they hold the previous Application.
     */
    static DalolStubServer startServer(Context context, String dataLines) throws Exception {
        // This must happen before the settings are written, so that nothing keeps an old
        // Application's preferences.
        resetSingletons();
        // Port 0 lets the system pick a free port. getPort returns the one bound.
        DalolStubServer server = DalolStubServer.start(StubData.parse(dataLines), 0);
        // commit, not apply, so the settings are on disk before the first request reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.pref_server_host_name), "127.0.0.1")
                .putString(context.getString(R.string.pref_server_port), String.valueOf(server.getPort()))
                .commit();
        return server;
    }

    /** Drops the app singletons, which would still hold an earlier test's Application. */
    static void resetSingletons() throws Exception {
        for (Class<?> singleton : new Class<?>[]{StubHelper.class, NetworkPrefs.class,
                PageStatusPrefs.class, ProtoCache.class, InterstitialWrapper.class}) {
            // Each listed class must declare a static sInstance. If one does not, getDeclaredField
            // throws and the test fails.
            Field instance = singleton.getDeclaredField("sInstance");
            instance.setAccessible(true);
            // The receiver is null because the field is static.
            instance.set(null, null);
        }
    }

    /** Idles the main looper until the condition holds (at most about 10 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms give about 10 s.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs whatever was posted during the final round before the check.
        shadowOf(getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Runs the work on a background thread, as the sync manager and the messaging service do,
     * while the main looper is idled for what it posts (Volley replies, broadcasts); at most 10 s.
     */
    static void runInBackground(Runnable work) throws Exception {
        // A throwable on the worker thread would otherwise be lost. It is kept here and rethrown
        // on the test thread.
        final AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        thread.start();
        // The main looper keeps being idled while waiting, since the work can block on replies
        // posted to it.
        waitFor(() -> !thread.isAlive());
        if (failure.get() != null) {
            throw new AssertionError("background work failed", failure.get());
        }
    }
}
