/*
 * Turns incoming cloud messages into a status-bar alert for a new post. When notifications are
 * enabled, onMessageReceived checks that the data payload has both a title and a site id, then
 * reads that site's icon and type through the content resolver. The site type picks the alert
 * title and the tab to open, and sendNotificationAlert builds a high-priority notification whose
 * tap opens MainActivity on that tab. Only after the alert is sent does the sync adapter's
 * last-seen time get updated, so a message for an unknown site updates neither.
 */
package com.quaravel.dalol.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.quaravel.dalol.MainActivity;
import com.quaravel.dalol.R;
import com.quaravel.dalol.Utilities;
import com.quaravel.dalol.data.DalolContract;
import com.quaravel.dalol.sync.DalolSyncAdapter;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

// A service that is inherited from the firebase messaging service class, to receive messages from firebase cloud
// messaging framework to the clients.
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String
            FCM_SEND_MESSAGE_URL = "https://fcm.googleapis.com/fcm/send",
            FCM_MESSAGE_HEADER_AUTHORIZATION = "Authorization",
            FCM_TOPIC_ALL = "/topics/all";

    /**
     * Keys looked up in the message data map, and both must be present, or the message is ignored.
     */
    public static final String KEY_TITLE = "notif_title";
    public static final String KEY_SITE_ID = "notif_site_id";
    /**
     * A single fixed id, so each new alert replaces the one still showing instead of stacking.
     */
    public static final int NOTIFICATION_ID = 1;

    private static final String LOG_TAG = "MyFirebaseMessagingService";

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Check option for user to receive notifications
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A user who has never touched this setting gets notifications, because the default is
        // true.
        if (preferences.getBoolean(getString(R.string.pref_enable_notifications_key), true)) {

            Map<String, String> data = remoteMessage.getData();

            if (!data.containsKey(KEY_TITLE) || !data.containsKey(KEY_SITE_ID)) {
                // Data doesn't include necessary info
                return;
            }

            // A site id that is not numeric makes Long.valueOf throw NumberFormatException before
            // any query runs.
            Cursor cursor = getContentResolver().query(
                    DalolContract.SiteEntry.buildUri(Long.valueOf(data.get(KEY_SITE_ID))),
                    null, null, null, null);

            // With no row for the site, no alert is shown and the last-seen time is left as it
            // was.
            if (cursor != null && cursor.moveToFirst()) {
                String iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));

                String notificationTitle;
                int tab;
                // Type 1 is an article site; the tab index follows the same numbering
                if (type == 1) {
                    tab = 1;
                    notificationTitle = getString(R.string.notification_title_articles);
                } else {
                    tab = 0;
                    notificationTitle = getString(R.string.notification_title_videos);
                }

                sendNotificationAlert(notificationTitle, iconUrl, data.get(KEY_TITLE), tab);

                // Update the last seen time kept by the sync adapter.
                DalolSyncAdapter.updateLastSeenTime(this);
            }
            // The cursor is closed whether or not a row was found.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Create and push the notification
    private void sendNotificationAlert(String notificationTitle, String iconUrl, String postTitle, int accessedTab) {

        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra(MainActivity.EXTRA_TAB, accessedTab);
        // With request code 0 and FLAG_UPDATE_CURRENT, the same pending intent is reused and its
        // extras are replaced, so a tap opens the tab of the newest alert.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap largeIcon = Utilities.getIconBitmap(iconUrl, getResources(), getApplicationContext());

        // The "default" channel id is replaced on Oreo and later by the channel set below.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,
                "default")
                .setSmallIcon(R.drawable.ic_notif_small)
                .setLargeIcon(largeIcon)
                .setContentTitle(notificationTitle)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(postTitle))
                .setContentText(postTitle)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // For API >= Oreo, notification channel has to be specified
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId("com.quaravel.dalol");
            // Creating a channel whose id already exists does not change its importance, so
            // repeating this for every alert keeps the first settings.
            NotificationChannel channel = new NotificationChannel("com.quaravel.dalol", "News Alert",
                    NotificationManager.IMPORTANCE_HIGH);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }

        }

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }
}
