/*
 * Checks the turn choice of InterstitialWrapper when the Google ad frequency preference is zero.
 * It reads the private googlesTurn field by reflection after each of 20 getInstance calls and
 * expects false every time. The singletons are reset before and after the test, so the instance
 * reads the preference written here and does not leak into other tests.
 */
package com.quaravel.dalol;

import android.content.Context;
import android.preference.PreferenceManager;

import com.quaravel.dalol.ads.InterstitialWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class InterstitialWrapperTest {

    /** The singleton keeps the first Application's prefs, so each test starts without it. */
    @Before
    @After
    public void resetSingleton() throws Exception {
        ServerTestSupport.resetSingletons();
    }

    @Test
    public void zeroGoogleFrequencyGivesEveryTurnToFacebook() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The zero is committed before the first getInstance, so the new singleton reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(context.getString(R.string.config_google_ad_frequency), 0).commit();

        Field googlesTurn = InterstitialWrapper.class.getDeclaredField("googlesTurn");
        googlesTurn.setAccessible(true);
        for (int i = 0; i < 20; i++) {
            // The field is read after every getInstance call, so any call that switched the turn
            // to Google would fail the test.
            assertFalse(googlesTurn.getBoolean(InterstitialWrapper.getInstance(context)));
        }
    }
}
