/*
 * Checks that MyFirebaseMessagingService turns a data message into a notification for a site
 * fetched from the stub server. The title and the tab it opens depend on the site's type. The
 * message posts nothing when its title or site id is missing or when notifications are off. Each
 * test starts the server with site lines, fetches the sites, creates the service, and then
 * delivers messages on a background thread. Notifications are checked through Robolectric's
 * NotificationManager shadow and cleared after each check.
 */
package com.quaravel.dalol;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.quaravel.dalol.fcm.MyFirebaseMessagingService;
import com.quaravel.dalol.remote.Remote;
import com.quaravel.dalol.server.DalolStubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * The Application context; the notification manager below is taken from it so the shadow sees
     * what the service posts.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final NotificationManager mNotificationManager = mContext.getSystemService(NotificationManager.class);
    private MyFirebaseMessagingService mService;
    private DalolStubServer mServer;

    /**
     * The server started in the test is stopped here, even when an assertion fails.
     */
    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void messageForSyncedSiteOpensItsTabUnlessOffOrIncomplete() throws Exception {
        // Site 1 has type 0 and site 2 has type 1; the expectations below depend on those types.
        mServer = ServerTestSupport.startServer(mContext, "tags|1|1|1\n"
                + "site|1|Video site|http://127.0.0.1:9/s1.png|0\n"
                + "site|2|News site|http://127.0.0.1:9/s2.png|1\n");
        // The sites must be fetched before any message arrives, since each message names a site by
        // id.
        Remote.fetchSites(mContext);
        mService = Robolectric.setupService(MyFirebaseMessagingService.class);

        // A message for site 2 (type 1) gives "New articles" and opens tab 1.
        receive("Talks resume", "2");
        assertNotification("New articles", "Talks resume", 1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Showing a notification also stores a last-seen time greater than 0.
        assertTrue(prefs.getLong(mContext.getString(R.string.pref_notif_last_seen_time), 0) > 0);
        // A message for site 1 (type 0) gives "New videos" and opens tab 0.
        receive("Evening concert", "1");
        assertNotification("New videos", "Evening concert", 0);

        // A message with no site id, one with no title, and one sent with notifications switched
        // off must all post nothing. The count of 0 holds only because assertNotification cleared
        // the earlier notifications.
        receive("No site", null);
        receive(null, "1");
        prefs.edit().putBoolean(mContext.getString(R.string.pref_enable_notifications_key), false).commit();
        receive("Notifications off", "1");
        assertEquals(0, shadowOf(mNotificationManager).size());
    }

    /** Delivers a data message on a background thread, as the messaging SDK does. */
    private void receive(String title, String siteId) throws Exception {
        // A key is only put when its value is non-null, so a missing field is absent from the map
        // rather than mapped to null.
        Map<String, String> data = new HashMap<>();
        if (title != null) {
            data.put(MyFirebaseMessagingService.KEY_TITLE, title);
        }
        if (siteId != null) {
            data.put(MyFirebaseMessagingService.KEY_SITE_ID, siteId);
        }
        // Blocks until the handler finishes while idling the main looper; an exception thrown in
        // the handler is rethrown here.
        ServerTestSupport.runInBackground(() -> mService.onMessageReceived(new RemoteMessage(data)));
    }

    /**
     * Expects exactly one notification, checks its title and text extras, and checks that its
     * content intent targets MainActivity with the given extra_tab. It then cancels all
     * notifications so the next check counts from zero.
     */
    private void assertNotification(String title, String text, int tab) {
        assertEquals(1, shadowOf(mNotificationManager).size());
        Notification notification = shadowOf(mNotificationManager).getAllNotifications().get(0);
        assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(tab, opened.getIntExtra("extra_tab", -1));
        mNotificationManager.cancelAll();
    }
}
