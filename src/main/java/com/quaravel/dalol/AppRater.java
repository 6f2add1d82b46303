/*
 * Decides on each call whether to show a rating prompt. It counts launches and records the
 * first-launch time in the default shared preferences, then shows a dialog once there have been at
 * least three launches and two days have passed, unless the user opted out. The dialog's buttons
 * set the opt-out flag through the same editor, while the counter and first-launch time are saved
 * by apply at the end of promptRating.
 */
package com.quaravel.dalol;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

public class AppRater {

    private final static int MIN_LAUNCHES = 3;

    private final static int MIN_DAYS = 2;

    public static void promptRating(final Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();

        // Once the opt-out flag is set, launches are no longer counted and nothing is written.
        if (prefs.getBoolean(context.getString(R.string.pref_rating_dont_show), false)) {
            return;
        }

        // Increment launch counter
        int numLaunches = prefs.getInt(context.getString(R.string.pref_rating_num_launches), 0) + 1;
        editor.putInt(context.getString(R.string.pref_rating_num_launches), numLaunches);

        // Get date of first launch
        long millis = System.currentTimeMillis();
        // The current time is the default, so equality means no time was stored yet and this
        // launch is recorded as the first one.
        long dateFirstLaunch = prefs.getLong(context.getString(R.string.pref_rating_first_launch_time), millis);
        if (dateFirstLaunch == millis) {
            editor.putLong(context.getString(R.string.pref_rating_first_launch_time), dateFirstLaunch);
        }

        // Wait at least n days before opening
        if (numLaunches >= MIN_LAUNCHES) {
            // Two days are 172,800,000 ms, which still fits in an int; with a first launch at time
            // T, the dialog can appear from the third launch on, at T + 172,800,000 or later.
            if (System.currentTimeMillis() >= dateFirstLaunch +
                    (MIN_DAYS * 24 * 60 * 60 * 1000)) {
                // The dialog comes back on every qualifying launch until a button that sets the
                // opt-out flag is pressed.
                buildRatingDialog(context, editor).show();
            }
        }

        editor.apply();
    }

    private static AlertDialog buildRatingDialog(final Context context, final SharedPreferences.Editor editor) {
        // The positive and negative buttons both set the opt-out flag; the neutral button has no
        // listener, so it only closes the dialog and the prompt can return on a later launch.
        return new AlertDialog.Builder(context)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(context.getString(R.string.app_name))
                .setMessage(context.getString(R.string.rating_text))
                .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean(context.getString(R.string.pref_rating_dont_show), true);
                        // commit writes synchronously and stores any other edits still pending on
                        // this shared editor along with the flag.
                        editor.commit();
                        Utilities.openAppInAppstore(context);
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(context.getString(R.string.not_now), null)
                .setNegativeButton(context.getString(R.string.dont_ask_again), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean(context.getString(R.string.pref_rating_dont_show), true);
                        editor.commit();
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
