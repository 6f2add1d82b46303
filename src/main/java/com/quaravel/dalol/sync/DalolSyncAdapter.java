/*
 * Keeps local video and article data current through the Android sync framework and tells the user
 * about new posts. Static helpers create the sync account on first use, schedule a periodic sync
 * and request immediate ones; the framework then calls onPerformSync on a background thread. Each
 * run broadcasts a start state, runs a heavier full refresh (cache cleanup, config, categories,
 * deleted posts, sites) at most once per fifteen minutes, fetches top videos and articles,
 * broadcasts an end state, and then either posts a notification or only stamps the last-seen time.
 * SharedPreferences hold the shared timestamps: the last full sync and the last notification.
 */
package com.quaravel.dalol.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SyncRequest;
import android.content.SyncResult;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.quaravel.dalol.ImageLoaderHelper;
import com.quaravel.dalol.MainActivity;
import com.quaravel.dalol.ProtoCache;
import com.quaravel.dalol.R;
import com.quaravel.dalol.Utilities;
import com.quaravel.dalol.data.DalolContract;
import com.quaravel.dalol.nano.ArticleResult;
import com.quaravel.dalol.nano.VideoResult;
import com.quaravel.dalol.remote.Remote;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DalolSyncAdapter extends AbstractThreadedSyncAdapter {

    private static final String LOG_TAG = DalolSyncAdapter.class.getSimpleName();

    /**
     * Boolean extra on BROADCAST_ACTION_STATE_CHANGE: true when onPerformSync starts, false once
     * the top video and article fetches have returned.
     */
    public static final String EXTRA_SYNCING = "com.quaravel.dalol.intent.extra.REFRESHING";

    // used by refresh, notification etc to indicate progress to UI.
    public static final String BROADCAST_ACTION_STATE_CHANGE
            = "com.quaravel.dalol.intent.action.STATE_CHANGE";

    // sync state broadcast flag for user initiated sync
    public static final String SYNC_FLAG_USER_INITIATED = "sync_broadcast";

    // periodic sync interval and flex time, in seconds
    private static final int SYNC_INTERVAL = 60 * 60 * 3;
    /**
     * Used on account creation: a 3-hour period (10,800 s) with a 1-hour flex window (3,600 s);
     * the flex only takes effect on the KitKat path of configurePeriodicSync.
     */
    private static final int SYNC_FLEXTIME = 60 * 60;

    /**
     * A fixed id, so each new notification replaces the previous one instead of stacking.
     */
    private static final int DALOL_NOTIFICATION_ID = 3001;

    /**
     * 15 minutes in ms (900,000); a sync starting more than this after the stored full-sync time
     * also runs the full refresh.
     */
    private static final int FULL_SYNC_MIN_DURATION = 1000 * 60 * 15;

    /**
     * 3,600,000 ms, multiplied by the hour-count preference in notifyUser.
     */
    private static final int HOUR_IN_MILL = 60 * 60 * 1000;

    // app start trigger sync for 30 minute after the full sync interval.
    private static final int APP_START_TRIGGER_INTERVAL_MIL = 30 * 60 * 1000;

    /**
     * autoInitialize is passed to the framework base class unchanged; DalolSyncService passes
     * true.
     */
    public DalolSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {

        // Only an explicit true counts as user-initiated; the periodic requests built in
        // configurePeriodicSync carry an empty bundle, so they are handled as background syncs.
        boolean userRequestedSync =
                extras.containsKey(SYNC_FLAG_USER_INITIATED) &&
                        extras.getBoolean(SYNC_FLAG_USER_INITIATED);

        // broadcast indicating sync started
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                new Intent(BROADCAST_ACTION_STATE_CHANGE).putExtra(EXTRA_SYNCING, true));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing preference reads as 0, so the very first sync takes the full path: 0 + 900,000
        // is below any current clock time.
        long lastFullSyncTime = prefs.getLong(getContext().getString(R.string.pref_full_sync_time),
                0);
        // Taken once before the full refresh, so the stored full-sync time marks when this run
        // began. Example: last full sync at 10:00 and a sync at 10:10 skips it (10:15 is not
        // before 10:10), while a sync at 10:20 runs it.
        long currentTime = System.currentTimeMillis();

        // perform full sync, every FULL_SYNC_MIN_DURATION interval, irrespective of sync type
        if (lastFullSyncTime + FULL_SYNC_MIN_DURATION < currentTime) {
            // clear post cache
            ProtoCache.getInstance(getContext()).cleanup();

            // fetch remote settings
            Remote.fetchConf(getContext());

            // fetch remote categories
            Remote.fetchCategories(getContext());

            // fetch deleted post meta
            Remote.fetchDeletedPosts(getContext());

            // fetch remote sites
            Remote.fetchSites(getContext());

            // update full sync timestamp
            prefs.edit().putLong(getContext().getString(R.string.pref_full_sync_time),
                    currentTime).commit();
        }

        // retrieve and update top videos
        VideoResult videoResult =  Remote.RemoteVideo.fetchTopVideos(getContext());

        // retrieve and update top articles
        ArticleResult articleResult = Remote.RemoteArticle.fetchTopArticles(getContext());

        // broadcast indicating sync finished
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                new Intent(BROADCAST_ACTION_STATE_CHANGE).putExtra(EXTRA_SYNCING, false));

        // A user-started sync never notifies; resetting the last-seen time here also pushes the
        // next background notification back by a whole interval.
        if (userRequestedSync) {
            // fake notification timestamp
            updateLastSeenTime(getContext());
        } else {
            // notify
            notifyUser(videoResult, articleResult);
        }
    }

    /*
        Check user notification preferences and notify accordingly.
     */
    private void notifyUser(VideoResult videoResult, ArticleResult articleResult) {
        Context ctx = getContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        // find last notification time
        long lastSeenTimeMil = prefs.getLong(ctx.getString(R.string.pref_notif_last_seen_time), 0);

        // find notification interval
        String intervalValue = prefs.getString(ctx.getString(R.string.pref_notification_interval_key),
                ctx.getString(R.string.pref_notification_interval_default_value));
        // The preference holds whole hours as a string; a non-numeric value throws
        // NumberFormatException out of notifyUser.
        int intervalHr = Integer.valueOf(intervalValue);
        // For example a stored value of 6 gives 6 × 3,600,000 = 21,600,000 ms.
        long intervalMill = intervalHr * HOUR_IN_MILL;

        // Neither fetch produced a result, so there is nothing to announce and the last-seen time
        // is left as it was.
        if (videoResult == null && articleResult == null) {
            return;
        }

        // check for: user preference, last notification clearable min duration
        boolean notifEnabled = prefs.getBoolean(ctx.getString(R.string.pref_enable_notifications_key), true);
        // Posts only when enabled and at least one interval has passed since the last-seen time;
        // with a 6-hour interval and the last notice 5 hours ago, nothing is posted.
        if (notifEnabled && (System.currentTimeMillis() - lastSeenTimeMil) >= intervalMill) {
            NotificationCompat.Builder mBuilder;
            int selectedTab;
            // Videos are chosen when only videos came back or the user was last on tab 0; articles
            // when only articles came back, or both did and the last tab was not 0. The outer else
            // relies on the earlier return, so articleResult is non-null there.
            if (videoResult != null) {
                int lastTab = Utilities.getLastSelectedTab(getContext());
                if (lastTab == 0 || articleResult == null) {
                    // notify video
                    mBuilder = getVideoNotification(videoResult.notifPostId);
                    selectedTab = 0;
                } else {
                    // notify article
                    selectedTab = 1;
                    mBuilder = getArticleNotification(articleResult.notifPostId);
                }
            } else {
                // notify article
                selectedTab = 1;
                mBuilder = getArticleNotification(articleResult.notifPostId);
            }

            // No matching post row was found; returning here leaves the last-seen time unchanged,
            // so the next background sync can try again.
            if (mBuilder == null) {
                return;
            }

            // The stack builder object will contain an artificial back stack for the
            // started Activity.
            Intent resultIntent = new Intent(ctx, MainActivity.class);
            // Opens MainActivity on the tab matching the notified content type.
            resultIntent.putExtra(MainActivity.EXTRA_TAB, selectedTab);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);

            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(resultIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so tapping opens the tab chosen for the latest notice rather than an older
            // one.
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );

            mBuilder.setContentIntent(resultPendingIntent);
            Notification notification = mBuilder.build();
            // Auto-cancel removes the notification once tapped; the light flags ask for the
            // device's default notification light.
            notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
            notification.defaults |= Notification.DEFAULT_LIGHTS;

            // Gets an instance of the NotificationManager service and builds the notification
            NotificationManager mNotifyMgr =
                    (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.notify(DALOL_NOTIFICATION_ID, notification);

            // Stamped only after a notification is actually posted, which starts the next interval
            // window.
            updateLastSeenTime(getContext());
        }
    }

    /**
     * commit writes synchronously, so a notifyUser call that runs right afterwards already reads
     * the new time.
     */
    public static void updateLastSeenTime(Context ctx) {
        SharedPreferences.Editor prefEditor =
                PreferenceManager.getDefaultSharedPreferences(ctx).edit();
        prefEditor.putLong(ctx.getString(R.string.pref_notif_last_seen_time),
                System.currentTimeMillis());
        prefEditor.commit();
    }

    private Bitmap getNotifIconBitmap(String url) {
        Resources res = getContext().getResources();

        int iconWidth, iconHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            iconWidth = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
            iconHeight = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        } else {
            iconWidth = iconHeight =
                    res.getDimensionPixelSize(R.dimen.notification_large_icon_default);
        }

        RequestFuture<Bitmap> futureReq = RequestFuture.newFuture();
        ImageRequest imageRequest = new ImageRequest(url, futureReq, iconWidth, iconHeight, null, null, futureReq);
        ImageLoaderHelper.getInstance(getContext().getApplicationContext()).addToRequestQueue(
                imageRequest, getContext().getApplicationContext());
        try {
            return futureReq.get(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.e(LOG_TAG, "Notification Build Error: interrupt error retrieving source icon bitmap", e);
            return null;
        } catch (ExecutionException e) {
            Log.e(LOG_TAG, "Notification Build Error: execution error retrieving source icon bitmap", e);
            return null;
        } catch (TimeoutException e) {
            Log.e(LOG_TAG, "Notification Build Error: timeout retrieving source icon bitmap", e);
            return null;
        }
    }

    /**
     * Builds the video notice for postId, or for the newest video post when postId is 0; returns
     * null when no row matches, which makes notifyUser post nothing.
     */
    private NotificationCompat.Builder getVideoNotification(long postId) {
        String[] projection = new String[] {
                "site.icon_url",
                "site.name",
                "video_post.title"
        };

        Cursor videoCursor;
        if (postId != 0) {
            Uri uri = DalolContract.VideoPostEntry.buildUri(postId);
             videoCursor = getContext().getContentResolver().query(uri, projection, null,null, null);
        } else {
            // Sorting by _id descending puts the row with the highest _id first, and only the
            // first row is read.
            String sortOrder = "video_post._id DESC";
            videoCursor = getContext().getContentResolver().query(DalolContract.VideoPostEntry.CONTENT_URI, projection, null,null, sortOrder);
        }

        if (videoCursor != null && videoCursor.moveToFirst()) {
            // icon url and title by projection position
            String iconUrl = videoCursor.getString(0);
            String title = videoCursor.getString(2);
            videoCursor.close();

            // icon
            Bitmap icon = Utilities.getIconBitmap(iconUrl, getContext().getResources(),
                    getContext().getApplicationContext());

            // Falls back to the launcher icon when no site icon bitmap was obtained.
            if (icon == null) {
                icon = BitmapFactory.decodeResource(getContext().getResources(),
                        R.mipmap.ic_launcher);
            }

            // build notification
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext())
                            .setSmallIcon(R.drawable.ic_notif_small)
                            .setLargeIcon(icon)
                            .setContentTitle(getContext().getString(R.string.notification_title_videos))
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(title))
                            .setContentText(title);

            return builder;
        } else {
            // Closes a cursor that was returned but had no rows.
            if (videoCursor != null) {
                videoCursor.close();
            }
            return null;
        }
    }

    /**
     * Same steps as getVideoNotification but for article_post rows and the articles title string;
     * the same postId 0 and null-return rules apply.
     */
    private NotificationCompat.Builder getArticleNotification(long postId) {
        String[] projection = new String[] {
                "site.icon_url",
                "site.name",
                "article_post.title"
        };

        Cursor articleCursor;
        if (postId != 0) {
            Uri uri = DalolContract.ArticlePostEntry.buildUri(postId);
            articleCursor = getContext().getContentResolver().query(uri, projection, null,null, null);
        } else {
            String sortOrder = "article_post._id DESC";
            articleCursor = getContext().getContentResolver().query(DalolContract.ArticlePostEntry.CONTENT_URI, projection, null,null, sortOrder);
        }

        if (articleCursor != null && articleCursor.moveToFirst()) {
            // icon url and title by projection position
            String iconUrl = articleCursor.getString(0);
            String title = articleCursor.getString(2);
            articleCursor.close();

            // icon
            Bitmap icon = Utilities.getIconBitmap(iconUrl, getContext().getResources(),
                    getContext().getApplicationContext());

            if (icon == null) {
                icon = BitmapFactory.decodeResource(getContext().getResources(),
                        R.mipmap.ic_launcher);
            }

            // build notification
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext())
                    .setSmallIcon(R.drawable.ic_notif_small)
                    .setLargeIcon(icon)
                    .setContentTitle(getContext().getString(R.string.notification_title_articles))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(title))
                    .setContentText(title);

            return builder;
        } else {
            if (articleCursor != null) {
                articleCursor.close();
            }
            return null;
        }
    }

    /*
    Schedules periodic sync for the sync account; uses a SyncRequest
    on KitKat and newer.
     */
    public static void configurePeriodicSync(Context ctx,
                                             int syncIntervalInSeconds, int flexTimeInSeconds) {
        Account account = getSyncAccount(ctx);
        // The same authority string is used by syncImmediately and onAccountCreated, so the
        // periodic, immediate and automatic settings all target one adapter.
        String authority = ctx.getString(R.string.dalol_package);

        // Both branches take seconds; addPeriodicSync has no flex parameter, so flexTimeInSeconds
        // is dropped on the older path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SyncRequest request = new SyncRequest.Builder()
                    .syncPeriodic(syncIntervalInSeconds, flexTimeInSeconds)
                    .setSyncAdapter(account, authority)
                    .setExtras(new Bundle())
                    .build();
            ContentResolver.requestSync(request);
        } else {
            ContentResolver.addPeriodicSync(
                    account, authority, new Bundle(), syncIntervalInSeconds);
        }
    }

    /**
     * Expedited plus manual asks the framework to run the sync now, ignoring backoff and the
     * automatic-sync setting; userRequest travels in the extras and onPerformSync reads it back to
     * choose between notifying and stamping the last-seen time.
     */
    public static void syncImmediately(Context ctx, boolean userRequest) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(
                ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        bundle.putBoolean(
                ContentResolver.SYNC_EXTRAS_MANUAL, true);
        bundle.putBoolean(SYNC_FLAG_USER_INITIATED, userRequest);
        ContentResolver.requestSync(getSyncAccount(ctx),
                ctx.getString(R.string.dalol_package), bundle);
    }

    public static void triggerSync(Context ctx) {
        // app start trigger for update.
        // conditions for syncing:
        // - it should have been at least APP_START_TRIGGER_INTERVAL_MIL since
        //   last full sync was performed
        // - should have sync at least once before
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        long lastFullSyncTime = prefs.getLong(ctx.getString(R.string.pref_full_sync_time),
                0);

        // Before any full sync has finished the stored time is 0, and no sync is requested then.
        if (0 == lastFullSyncTime) {
            // has not sync'd before
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Example: a last full sync at 10:00 gives a threshold of 10:30; an app start at 10:20
        // does nothing, one at 10:40 requests a user-flagged sync, which stamps the last-seen time
        // instead of notifying.
        if (lastFullSyncTime + APP_START_TRIGGER_INTERVAL_MIL < currentTime) {
            syncImmediately(ctx, true);
        }
    }

    private static void onAccountCreated(Account newAccount, Context context) {

        // Runs once, right after the account is added: it schedules the 3-hour periodic sync,
        // enables automatic sync for the authority, then requests an immediate background sync
        // that may notify.
        configurePeriodicSync(context, SYNC_INTERVAL, SYNC_FLEXTIME);

        // turn on sync by default
        ContentResolver.setSyncAutomatically(newAccount,
                context.getString(R.string.dalol_package), true);

        // sync immediately
        syncImmediately(context, false);
    }

    private static Account getSyncAccount(Context ctx) {
        AccountManager accountManager =
                (AccountManager) ctx.getSystemService(Context.ACCOUNT_SERVICE);

        // The account is identified only by the app-name and account-type resources, so every call
        // builds an equal Account.
        Account newAccount = new Account(
                ctx.getString(R.string.app_name), ctx.getString(R.string.sync_account_type));

        // Check if the account exists
        boolean isNewAccount = (accountManager.getPassword(newAccount) == null);

        // A null password means the account is not registered yet; it is added with an empty
        // password, so later lookups get a non-null value and skip this branch.
        if (isNewAccount) {
            // If the account manager refuses the add, null is returned and no sync setup runs.
            if (!accountManager.addAccountExplicitly(newAccount, "", null)) {
                return null;
            }
            // The nested getSyncAccount calls made from onAccountCreated find the account just
            // added and do not repeat this setup.
            onAccountCreated(newAccount, ctx);
        }
        return newAccount;
    }

    /**
     * Called for its side effect: the first call creates the account and triggers the scheduling
     * and initial sync in onAccountCreated, while later calls only look it up.
     */
    public static void initializeSyncAdapter(Context ctx) {
        getSyncAccount(ctx);
    }
}
