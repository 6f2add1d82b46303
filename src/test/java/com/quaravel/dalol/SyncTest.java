/*
 * Exercises DalolSyncAdapter against the stub server and checks what the app stores, shows and
 * broadcasts. It also checks that the refresh menu requests a user-initiated sync, that both
 * services bind, and that Utilities.siteExists closes its cursors. The main test runs one sync
 * pass after another on a background thread. Between passes, addAndSync appends a data line and
 * replaces the server data. After each pass the test checks provider rows, preferences, the
 * loader-mapped lists, notifications and the sync-state broadcasts.
 */
package com.quaravel.dalol;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaravel.dalol.data.DalolContract;
import com.quaravel.dalol.data.DalolProvider;
import com.quaravel.dalol.mapper.HomeArticlesLoaderContract;
import com.quaravel.dalol.mapper.HomeVideosLoaderContract;
import com.quaravel.dalol.model.Post;
import com.quaravel.dalol.server.DalolStubServer;
import com.quaravel.dalol.server.StubData;
import com.quaravel.dalol.sync.DalolAuthenticatorService;
import com.quaravel.dalol.sync.DalolSyncAdapter;
import com.quaravel.dalol.sync.DalolSyncService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    // Page size 2: videos 11-14 make two pages, so the top page holds 14 and the hidden 13.
    private static final String DATA = "pagesize|2\ntags|3|4|5\nconf|30|4|90|0\n"
            + "site|1|Video site|http://127.0.0.1:9/s1.png|0\n"
            + "site|2|News site|http://127.0.0.1:9/s2.png|1\n"
            + "category|7|News|http://127.0.0.1:9/c7.png|-1\n"
            + "category|8|Local|http://127.0.0.1:9/c8.png|7\n"
            + "video|11|1560000000|Clip 11|1000|1|8|youtube|y11\n"
            + "video|12|1560000100|Clip 12|1000|1|8|youtube|y12\n"
            + "video|13|1560000200|Clip 13|1000|1|8|youtube|y13\n"
            + "video|14|1560000300|Clip 14|1000|1|8|web|http://127.0.0.1:9/v14|http://127.0.0.1:9/t14.jpg\n"
            + "article|21|1560000000|Story 21|http://127.0.0.1:9/a21||First.|2\n"
            + "article|22|1560000100|Story 22|http://127.0.0.1:9/a22|http://127.0.0.1:9/t22.jpg|Second.|2\n"
            + "deleted|13|0\n";

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    private final NotificationManager mNotificationManager = mContext.getSystemService(NotificationManager.class);
    /**
     * Each state broadcast adds its EXTRA_SYNCING value, so one pass adds true and then false.
     */
    private final List<Boolean> mStates = new ArrayList<>();
    private final BroadcastReceiver mStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mStates.add(intent.getBooleanExtra(DalolSyncAdapter.EXTRA_SYNCING, false));
        }
    };
    private DalolStubServer mServer;
    /**
     * Grows with every addAndSync, so each new server data set keeps all earlier lines.
     */
    private String mData = DATA;

    @After
    public void tearDown() {
        // mServer is null in tests that never start a server, hence the check.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mStateReceiver);
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void refreshMenuRequestsAUserSyncAndTheServicesBindTheAdapters() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking refresh calls requestSync with a SyncRequest; SyncRequestShadow records it so
        // getStatus can return its extras for the app's account.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(new Account(
                mContext.getString(R.string.app_name), mContext.getString(R.string.sync_account_type)),
                DalolContract.CONTENT_AUTHORITY);
        assertTrue(status.syncExtras.getBoolean(DalolSyncAdapter.SYNC_FLAG_USER_INITIATED));

        // Both services must return a binder, or the system could not reach the adapter or the
        // authenticator.
        assertNotNull(Robolectric.setupService(DalolSyncService.class).onBind(new Intent()));
        assertNotNull(Robolectric.setupService(DalolAuthenticatorService.class).onBind(new Intent()));
    }

    @Test
    public void syncFillsProviderNotifiesPerSettingsAndBroadcastsState() throws Exception {
        mServer = ServerTestSupport.startServer(mContext, DATA);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mStateReceiver,
                new IntentFilter(DalolSyncAdapter.BROADCAST_ACTION_STATE_CHANGE));

        // First pass: the full refresh, then the top pages; the notification shows the new video.
        sync(false);
        // One pass gives exactly one true-then-false pair.
        assertEquals(Arrays.asList(true, false), mStates);
        // From the data: two sites, two categories, one deleted post (13), and the list tags 3, 4
        // and 5 taken from the tags line.
        assertEquals(2, count(DalolContract.SiteEntry.CONTENT_URI));
        assertEquals(2, count(DalolContract.CategoryEntry.CONTENT_URI));
        assertEquals(1, count(DalolContract.DeletedPostEntry.CONTENT_URI));
        assertEquals(3, mPrefs.getInt(mContext.getString(R.string.pref_site_list_tag), -1));
        assertEquals(4, mPrefs.getInt(mContext.getString(R.string.pref_category_list_tag), -1));
        assertEquals(5, mPrefs.getInt(mContext.getString(R.string.pref_deleted_list_tag), -1));
        assertTrue(mPrefs.getBoolean(mContext.getString(R.string.pref_force_update), false));
        assertEquals(4, mPrefs.getInt(mContext.getString(R.string.config_google_ad_frequency), 0));
        assertEquals(90, mPrefs.getLong(mContext.getString(R.string.config_delay_sec_between_ads), 0));
        // The top page holds 14 and 13, but 13 is listed as deleted, so only 14 appears; both
        // articles appear, newest id first.
        assertEquals("[14 Clip 14]", videos(false));
        assertEquals("[22 Story 22, 21 Story 21]", articles(false));
        // The new video's title is the text, and the notification opens tab 0.
        assertNotification("Clip 14", 0);

        // Nothing new (even with the full refresh due again): nothing is rewritten or announced.
        String before = videos(true) + articles(true);
        // Zeroing both times makes a full refresh and a notification due again. The unchanged
        // output, compared with fetch dates, shows no row was rewritten.
        mPrefs.edit().putLong(mContext.getString(R.string.pref_full_sync_time), 0)
                .putLong(mContext.getString(R.string.pref_notif_last_seen_time), 0).commit();
        sync(false);
        assertEquals(before, videos(true) + articles(true));
        assertEquals(2, count(DalolContract.SiteEntry.CONTENT_URI));
        assertEquals(0, shadowOf(mNotificationManager).size());

        // A user-requested sync brings the new video in silently and counts as seen, so the
        // next automatic sync within the interval stays silent too.
        addAndSync("video|15|1560000400|Clip 15|1000|1||youtube|y15", true);
        assertEquals("[15 Clip 15]", videos(false));
        addAndSync("video|16|1560000500|Clip 16|1000|1||youtube|y16", false);
        assertEquals("[16 Clip 16, 15 Clip 15]", videos(false));
        assertEquals(0, shadowOf(mNotificationManager).size());

        // Disabled: nothing even with the interval elapsed; enabled again: new articles notify.
        mPrefs.edit().putLong(mContext.getString(R.string.pref_notif_last_seen_time), 0)
                .putBoolean(mContext.getString(R.string.pref_enable_notifications_key), false).commit();
        addAndSync("article|23|1560000200|Story 23|http://127.0.0.1:9/a23||Third.|2", false);
        assertEquals(0, shadowOf(mNotificationManager).size());
        mPrefs.edit().putBoolean(mContext.getString(R.string.pref_enable_notifications_key), true).commit();
        // With notifications back on, article 24 notifies with its title and opens tab 1.
        addAndSync("article|24|1560000300|Story 24|http://127.0.0.1:9/a24||Fourth.|2", false);
        assertEquals("[24 Story 24, 23 Story 23]", articles(false));
        assertNotification("Story 24", 1);
        // Six passes in this test, each adding true and then false: twelve entries in all.
        assertEquals(Arrays.asList(true, false, true, false, true, false, true, false, true, false, true, false),
                mStates);
    }

    /** The provider of the app, recording each cursor it hands out. */
    public static class RecordingProvider extends DalolProvider {
        /**
         * Static, so it outlives each provider instance; the test clears it before use.
         */
        static final List<Cursor> sCursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            sCursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void siteCheckOfTheCachedPostsClosesItsCursors() {
        // Registers RecordingProvider under the app's authority, so the resolver's queries go
        // through it.
        Robolectric.buildContentProvider(RecordingProvider.class).create(DalolContract.CONTENT_AUTHORITY);
        RecordingProvider.sCursors.clear();
        MainActivityTest.insertSite(mContext.getContentResolver(), 1, "Video site", 0);

        // One existing site and one missing site make two queries; both cursors must be closed
        // afterwards.
        assertTrue(Utilities.siteExists(mContext, 1));
        assertFalse(Utilities.siteExists(mContext, 2));
        assertEquals(2, RecordingProvider.sCursors.size());
        for (Cursor cursor : RecordingProvider.sCursors) {
            assertTrue(cursor.isClosed());
        }
    }

    /**
     * Replaces the server's whole data set with the grown one, then runs a pass.
     */
    private void addAndSync(String line, boolean userRequested) throws Exception {
        mData += line + "\n";
        mServer.setData(StubData.parse(mData));
        sync(userRequested);
    }

    /** Runs a sync pass on a background thread, as the sync manager does. */
    private void sync(boolean userRequested) throws Exception {
        // The flag that tells a user-requested pass from an automatic one goes in the extras.
        Bundle extras = new Bundle();
        extras.putBoolean(DalolSyncAdapter.SYNC_FLAG_USER_INITIATED, userRequested);
        Account account = new Account(mContext.getString(R.string.app_name),
                mContext.getString(R.string.sync_account_type));
        // The provider client passed in is null.
        ServerTestSupport.runInBackground(() -> new DalolSyncAdapter(mContext, true).onPerformSync(
                account, extras, mContext.getString(R.string.dalol_package), null, new SyncResult()));
    }

    /**
     * Same check as in PushMessageTest but without the title: one notification with the given text
     * and tab, then all are cancelled.
     */
    private void assertNotification(String text, int tab) {
        assertEquals(1, shadowOf(mNotificationManager).size());
        Notification notification = shadowOf(mNotificationManager).getAllNotifications().get(0);
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(tab, opened.getIntExtra("extra_tab", -1));
        mNotificationManager.cancelAll();
    }

    private int count(Uri uri) {
        // try-with-resources closes the cursor after the count is read.
        try (Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /** The video list as the loader maps it. */
    private String videos(boolean withFetchDate) {
        // Sorted by _id descending and mapped through HomeVideosLoaderContract, so the list
        // matches what the screen loads.
        try (Cursor cursor = mContext.getContentResolver().query(DalolContract.VideoPostEntry.CONTENT_URI,
                HomeVideosLoaderContract.COLUMNS, null, null, "video_post._id DESC")) {
            return describe(new HomeVideosLoaderContract(0).map(cursor), withFetchDate);
        }
    }

    private String articles(boolean withFetchDate) {
        try (Cursor cursor = mContext.getContentResolver().query(DalolContract.ArticlePostEntry.CONTENT_URI,
                HomeArticlesLoaderContract.COLUMNS, null, null, "article_post._id DESC")) {
            return describe(new HomeArticlesLoaderContract(0).map(cursor), withFetchDate);
        }
    }

    /**
     * Gives, for example, "[14 Clip 14]". With withFetchDate the fetch date is appended to each
     * item, which shows whether a row was rewritten.
     */
    private static String describe(List<? extends Post> posts, boolean withFetchDate) {
        List<String> items = new ArrayList<>();
        for (Post post : posts) {
            items.add(post.getId() + " " + post.getTitle() + (withFetchDate ? " " + post.getFetchDate() : ""));
        }
        return items.toString();
    }
}
