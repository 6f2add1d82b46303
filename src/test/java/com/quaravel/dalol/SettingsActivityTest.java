/*
 * Checks that values edited on the SettingsActivity preference screen are stored with the types
 * the rest of the app reads them as. Host and port go through NetworkPrefs, the notification
 * interval stays a string, and the ad frequency and delay become an int and a long. A second test
 * checks that empty or non-numeric ad values leave the stored number unchanged. The singletons are
 * dropped before and after each test so they don't keep another Application's preferences.
 */
package com.quaravel.dalol;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.quaravel.dalol.prefs.NetworkPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** NetworkPrefs and the other singletons keep the preferences of the Application they were first built with. */
    @Before
    @After
    public void resetSingletons() throws Exception {
        // Runs on both sides of each test, so neither this test nor a later one reuses a singleton
        // built here.
        ServerTestSupport.resetSingletons();
    }

    @Test
    public void valuesSetOnTheScreenAreWhatTheAppReads() {
        // The screen's PreferenceFragment is added to android.R.id.content, which is why it is
        // looked up there.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(android.R.id.content);

        ((EditTextPreference) fragment.findPreference(activity.getString(R.string.pref_server_host_name))).setText("127.0.0.1");
        ((EditTextPreference) fragment.findPreference(activity.getString(R.string.pref_server_port))).setText("50999");
        ((EditTextPreference) fragment.findPreference(activity.getString(R.string.pref_notification_interval_key))).setText("5");
        ((CheckBoxPreference) fragment.findPreference(activity.getString(R.string.pref_enable_notifications_key))).setChecked(false);
        ((EditTextPreference) fragment.findPreference(activity.getString(R.string.config_google_ad_frequency))).setText("40");
        ((EditTextPreference) fragment.findPreference(activity.getString(R.string.config_delay_sec_between_ads))).setText("30");

        // The port typed as text comes back from NetworkPrefs as the int 50999.
        NetworkPrefs networkPrefs = NetworkPrefs.getInstance(activity);
        assertEquals("127.0.0.1", networkPrefs.getHostName());
        assertEquals(50999, networkPrefs.getPort());

        // Read the way the sync adapter, Remote.fetchConf and the ad code read them.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The interval stays a string and is parsed here, whereas the ad frequency and delay must
        // already be an int and a long; reading either as the wrong type would throw
        // ClassCastException.
        assertEquals(5, (int) Integer.valueOf(prefs.getString(activity.getString(R.string.pref_notification_interval_key), null)));
        assertFalse(prefs.getBoolean(activity.getString(R.string.pref_enable_notifications_key), true));
        assertEquals(40, prefs.getInt(activity.getString(R.string.config_google_ad_frequency), -1));
        assertEquals(30L, prefs.getLong(activity.getString(R.string.config_delay_sec_between_ads), -1));
    }

    @Test
    public void textThatIsNoNumberKeepsTheStoredValue() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(android.R.id.content);
        EditTextPreference frequency = (EditTextPreference) fragment.findPreference(activity.getString(R.string.config_google_ad_frequency));
        EditTextPreference delay = (EditTextPreference) fragment.findPreference(activity.getString(R.string.config_delay_sec_between_ads));
        // Valid numbers are stored first, so there is a known value to keep.
        frequency.setText("40");
        delay.setText("30");

        // Both an empty string and a non-number are tried for each field.
        frequency.setText("");
        frequency.setText("forty");
        delay.setText("");
        delay.setText("thirty");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Still 40 and 30: neither rejected text overwrote or removed the stored value.
        assertEquals(40, prefs.getInt(activity.getString(R.string.config_google_ad_frequency), -1));
        assertEquals(30L, prefs.getLong(activity.getString(R.string.config_delay_sec_between_ads), -1));
    }
}
