/*
 * Tests the rating prompt by calling AppRater.promptRating on a started BookmarkActivity and
 * reading the latest dialog Robolectric recorded. Before each call, the launchFirstSeenAgo helper
 * writes the first-launch time into default shared preferences, and each call counts as one
 * launch. One test steps through the launches and the negative button. The other presets the
 * launch count and checks that the positive button starts a view intent for the store page.
 * Preferences are written with commit, so they are on disk before the prompt reads them.
 */
package com.quaravel.dalol;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    /**
     * Launches with this age are old enough to prompt, while the one-day launch below is not, as
     * the third call in the first test shows.
     */
    private static final long THREE_DAYS = 3 * Utilities.DAY_IN_MILLIS;

    private Activity mActivity;
    private SharedPreferences mPrefs;

    @Before
    public void setUp() {
        Intent intent = new Intent().putExtra(Intent.EXTRA_TEXT, "article_flag");
        // The activity only hosts the dialog; the article_flag extra is the same one
        // BookmarkActivityTest uses to open this screen.
        mActivity = Robolectric.buildActivity(BookmarkActivity.class, intent).setup().get();
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
    }

    /** Sets the first launch that long ago, then launches once more. */
    private Dialog launchFirstSeenAgo(long millisAgo) {
        mPrefs.edit().putLong(mActivity.getString(R.string.pref_rating_first_launch_time),
                System.currentTimeMillis() - millisAgo).commit();
        AppRater.promptRating(mActivity);
        // Idling lets the dialog show; getLatestDialog keeps returning the last dialog ever shown,
        // even one from an earlier call.
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void asksFromTheThirdLaunchAfterTwoDaysUntilToldNotTo() {
        // The first two launches stay silent even though the first launch is three days old.
        assertNull(launchFirstSeenAgo(THREE_DAYS));
        assertNull(launchFirstSeenAgo(THREE_DAYS));
        // The launch count is now high enough, but the age is too low, so there is still no
        // dialog.
        assertNull(launchFirstSeenAgo(Utilities.DAY_IN_MILLIS)); // third launch, one day in

        AlertDialog dialog = (AlertDialog) launchFirstSeenAgo(THREE_DAYS);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // The declined dialog is still the latest one, so a new prompt would have to show; false
        // means this launch showed nothing new.
        assertFalse(launchFirstSeenAgo(THREE_DAYS).isShowing());
    }

    @Test
    public void okOpensTheStorePage() {
        // With two launches already stored, the next call is the third launch and prompts at once.
        mPrefs.edit().putInt(mActivity.getString(R.string.pref_rating_num_launches), 2).commit();
        AlertDialog dialog = (AlertDialog) launchFirstSeenAgo(THREE_DAYS);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.quaravel.dalol", started.getDataString());
    }
}
