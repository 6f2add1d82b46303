/*
 * Reads the server host name and port from the app's default shared preferences, with keys and
 * defaults taken from string resources once, when the single shared instance is first built.
 */
package com.quaravel.dalol.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quaravel.dalol.R;

public class NetworkPrefs {

    private final String KEY_HOST_NAME;
    private final String KEY_PORT;
    private final String DEFAULT_HOST_NAME;
    private final String DEFAULT_PORT;

    private SharedPreferences prefs;
    private static NetworkPrefs sInstance;

    /**
     * The first caller's context fixes the keys and defaults for the process; later contexts are
     * ignored.
     */
    public static NetworkPrefs getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PageStatusPrefs.class) {
                sInstance = new NetworkPrefs(context);
            }
        }
        return sInstance;
    }

    private NetworkPrefs(Context context) {
        KEY_HOST_NAME = context.getString(R.string.pref_server_host_name);
        KEY_PORT = context.getString(R.string.pref_server_port);
        DEFAULT_HOST_NAME = context.getString(R.string.pref_server_host_default);
        DEFAULT_PORT = context.getString(R.string.pref_server_port_default);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getHostName() {
        return prefs.getString(KEY_HOST_NAME, DEFAULT_HOST_NAME);
    }

    public int getPort() {
        // The port is kept as text, so it is parsed on every read; a non-numeric stored value
        // throws NumberFormatException.
        return Integer.valueOf(prefs.getString(KEY_PORT, DEFAULT_PORT));
    }
}
