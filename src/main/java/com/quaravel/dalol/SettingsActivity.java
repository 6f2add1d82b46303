package com.quaravel.dalol;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Settings: notifications, notification interval, server host and port, ad frequency and the
 * seconds between ads, all kept in the default shared preferences.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * The settings use the framework fragment manager and PreferenceFragment, not the support
     * library.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework fragment manager restores the fragment after recreation.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    /**
     * Preferences from R.xml.preferences are stored in the default shared preferences.
     */
    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
