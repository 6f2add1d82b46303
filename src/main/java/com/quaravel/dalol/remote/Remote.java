/*
 * Keeps the local content provider in step with a remote server. Each fetch method asks the shared
 * StubHelper for a result, turns it into a batch of ContentProviderOperations applied under
 * DalolContract.CONTENT_AUTHORITY, and records the outcome as a status code in the default shared
 * preferences. Site, category and deleted-post lists are refreshed against a stored tag. Paged
 * feeds of videos, category videos and articles keep their paging position in PageStatusPrefs and
 * their raw pages in ProtoCache: top fetches store partial pages, while next-page fetches store or
 * reuse full pages. A video or article whose site is not in the database triggers fetchSites
 * before insertion, and is skipped if the site is still absent.
 */
package com.quaravel.dalol.remote;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.quaravel.dalol.ProtoCache;
import com.quaravel.dalol.R;
import com.quaravel.dalol.Utilities;
import com.quaravel.dalol.data.DalolContract;
import com.quaravel.dalol.nano.ArticleResult;
import com.quaravel.dalol.nano.CategoryResult;
import com.quaravel.dalol.nano.ConfResult;
import com.quaravel.dalol.nano.DeletedPostResult;
import com.quaravel.dalol.nano.SiteResult;
import com.quaravel.dalol.nano.VideoResult;
import com.quaravel.dalol.prefs.PageStatusPrefs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Various helpers for syncing with remote server
 */
public class Remote {

    private static final String LOG_TAG = Remote.class.getSimpleName();

    /**
     * Writes with commit, which returns only after the value is saved, so a reader of
     * pref_dalol_data_status sees the new status as soon as this returns. Most fetch paths below
     * report their outcome through here, and each call overwrites the previous status.
     */
    public static void setDataStatus(final Context context, @DALOL_STATUS int status) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(context.getString(R.string.pref_dalol_data_status), status);
        editor.commit();
    }

    //=======================================================================================

    @Retention(RetentionPolicy.SOURCE)
    public @interface DALOL_STATUS { }

    /**
     * Status codes passed to setDataStatus. OK follows a successful batch or an empty page.
     * SERVER_DOWN follows a remote call that throws in fetchConf or in a page fetch.
     * SERVER_INVALID follows a batch that fails to apply.
     */
    public static final int DALOL_DATA_STATUS_OK = 0;
    public static final int DALOL_DATA_STATUS_SERVER_DOWN = 1;
    public static final int DALOL_DATA_STATUS_SERVER_INVALID = 2;
    public static final int DALOL_DATA_STATUS_UNKNOWN = 3;

    //=======================================================================================

    /**
     * Tries to fetch all sites, updating when necessary
     */
    public static void fetchSites(final Context context) {
        // The stored tag, or -1 when none has been saved, is sent with the request. A missing or
        // empty site array in the reply is treated as no update needed.
        final int tag = PreferenceManager.getDefaultSharedPreferences(context)
            .getInt(context.getString(R.string.pref_site_list_tag), -1);
        final SiteResult siteResult;
        try {
            StubHelper stubHelper = StubHelper.getInstance(context);
            siteResult = stubHelper.fetchSites(tag);
        } catch (Exception e) {
            // A failure creating the stub or fetching is only logged. No status is written and the
            // stored tag stays the same, so the next call asks again with the same tag.
            Log.e(LOG_TAG, e.getMessage(), e);
            return;
        }
        // Returning here leaves both the site table and the stored tag untouched.
        if (siteResult.site == null || siteResult.site.length == 0) {
            return; // no need update
        }

        ArrayList<ContentProviderOperation> cpo = new ArrayList<>();
        // The delete of all site rows goes into the same batch ahead of the inserts, so the table
        // is replaced by the new list rather than merged with it.
        cpo.add(ContentProviderOperation.newDelete(DalolContract.SiteEntry.CONTENT_URI).build());
        for (SiteResult.Site site : siteResult.site) {
            ContentValues values = new ContentValues();
            // Columns are named by literal strings, so these keys have to match the provider's
            // site table columns.
            values.put("_id", site.id);
            values.put("name", site.name);
            values.put("icon_url", site.iconUrl);
            values.put("type", site.type);
            cpo.add(ContentProviderOperation.newInsert(DalolContract.SiteEntry.CONTENT_URI)
                .withValues(values).build());
        }

        try {
            // The status becomes OK only after applyBatch returns without throwing.
            context.getContentResolver().applyBatch(DalolContract.CONTENT_AUTHORITY, cpo);
            setDataStatus(context, DALOL_DATA_STATUS_OK);
        } catch (RemoteException | OperationApplicationException | SQLException e) {
            setDataStatus(context, DALOL_DATA_STATUS_SERVER_INVALID);
            Log.e(LOG_TAG, e.getMessage(), e);
            return;
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The new tag is saved only after the batch succeeds, so a failed write is retried on the
        // next call with the old tag.
        editor.putInt(context.getString(R.string.pref_site_list_tag), siteResult.tag);
        editor.commit();
    }

    /**
     * Tries to fetch all categories, updating when necessary
     */
    public static void fetchCategories(final Context context) {
        // Follows the same tag protocol as fetchSites, with its own preference key. A missing or
        // empty category array leaves both the table and the tag as they are.
        final int tag = PreferenceManager.getDefaultSharedPreferences(context)
            .getInt(context.getString(R.string.pref_category_list_tag), -1);
        final CategoryResult categoryResult;
        try {
            StubHelper stubHelper = StubHelper.getInstance(context);
            categoryResult = stubHelper.fetchCategories(tag);
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            return;
        }
        if (categoryResult.category == null || categoryResult.category.length == 0) {
            return; // no need update
        }

        ArrayList<ContentProviderOperation> cpo = new ArrayList<>();
        // The whole category table is cleared and refilled in one batch. parent_id and top_id are
        // copied as received, with no check that those ids exist among the categories.
        cpo.add(ContentProviderOperation.newDelete(DalolContract.CategoryEntry.CONTENT_URI).build());
        for (CategoryResult.Category category : categoryResult.category) {
            ContentValues values = new ContentValues();
            values.put("_id", category.id);
            values.put("name", category.name);
            values.put("icon_url", category.iconUrl);
            values.put("parent_id", category.parentId);
            values.put("top_id", category.topId);
            cpo.add(ContentProviderOperation.newInsert(DalolContract.CategoryEntry.CONTENT_URI)
                .withValues(values).build());
        }

        try {
            context.getContentResolver().applyBatch(DalolContract.CONTENT_AUTHORITY, cpo);
            setDataStatus(context, DALOL_DATA_STATUS_OK);
        } catch (RemoteException | OperationApplicationException | SQLException e) {
            setDataStatus(context, DALOL_DATA_STATUS_SERVER_INVALID);
            Log.e(LOG_TAG, e.getMessage(), e);
            return;
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // As for sites, the tag is stored only once the batch has been applied.
        editor.putInt(context.getString(R.string.pref_category_list_tag), categoryResult.tag);
        editor.commit();
    }

    /**
     * Tries to fetch all deleted posts ids and marks those posts as deleted
     */
    public static void fetchDeletedPosts(final Context context) {
        // Sends the stored deleted-list tag, or -1 when none has been saved.
        final int tag = PreferenceManager.getDefaultSharedPreferences(context)
            .getInt(context.getString(R.string.pref_deleted_list_tag), -1);
        final DeletedPostResult deletedPostResult;
        try {
            StubHelper stubHelper = StubHelper.getInstance(context);
            deletedPostResult = stubHelper.fetchDeletedPosts(tag);
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            return;
        }

        // save last tag
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The tag is saved as soon as a reply arrives, before the post check and whatever the
        // outcome of the insert batch below.
        editor.putInt(context.getString(R.string.pref_deleted_list_tag), deletedPostResult.tag);
        editor.commit();

        if (deletedPostResult.post == null || deletedPostResult.post.length == 0) {
            return; // nothing to do
        }
        // only mark the posts as deleted
        ArrayList<ContentProviderOperation> cpo = new ArrayList<>();
        // Rows are only inserted into the deleted-post table. Nothing is deleted first and the
        // post tables themselves are not changed. post_type holds the value
        // DalolContract.DeletedPostEntry.getPostType returns for the server's type.
        for (DeletedPostResult.Post post : deletedPostResult.post) {
            ContentValues values = new ContentValues();
            values.put("post_id", post.id);
            values.put("post_type", DalolContract.DeletedPostEntry.getPostType(post.type));
            cpo.add(ContentProviderOperation.newInsert(DalolContract.DeletedPostEntry.CONTENT_URI)
                .withValues(values).build());
        }

        try {
            context.getContentResolver().applyBatch(DalolContract.CONTENT_AUTHORITY, cpo);
            setDataStatus(context, DALOL_DATA_STATUS_OK);
        } catch (RemoteException | OperationApplicationException | SQLException e) {
            setDataStatus(context, DALOL_DATA_STATUS_SERVER_INVALID);
            Log.e(LOG_TAG, e.getMessage(), e);
        }
    }

    //================================================

    /**
     * Tries to fetch configs
     */
    public static void fetchConf(final Context context) {
        // Unlike the list fetches, a failure here is reported as SERVER_DOWN.
        final ConfResult confResult;
        try {
            StubHelper stubHelper = StubHelper.getInstance(context);
            confResult = stubHelper.fetchConf();
        } catch (Exception e) {
            setDataStatus(context, DALOL_DATA_STATUS_SERVER_DOWN);
            Log.e(LOG_TAG, e.getMessage(), e);
            return;
        }

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // The force-update flag is recomputed on every successful reply. A minimum version code of
        // 28 or more stores true, and 27 or less stores false.
        if (confResult.minVersionCode > 27) {
            editor.putBoolean(context.getString(R.string.pref_force_update), true);
        } else {
            editor.putBoolean(context.getString(R.string.pref_force_update), false);
        }
        editor.commit();

        // Ad
        if (confResult.admobInterstitialFreq != 0) {
            editor.putInt(context.getString(R.string.config_google_ad_frequency), confResult.admobInterstitialFreq);
            editor.commit();
        }
        if (confResult.secondsBetweenAds != 0) {
            editor.putLong(context.getString(R.string.config_delay_sec_between_ads), confResult.secondsBetweenAds);
            editor.commit();
        }

        // check nuke cache
        int oldNuke = sharedPrefs.getInt(context.getString(R.string.config_nuke_cache), 0);
        if (confResult.nukeCache != oldNuke) {
            editor.putInt(context.getString(R.string.config_nuke_cache), confResult.nukeCache);
            // After the new value is committed, rows whose COLUMN_FULL_PAGE equals FULL_PAGE_VALUE
            // are deleted, first from the post proto cache and then from the category-video proto
            // cache. Rows with any other COLUMN_FULL_PAGE value are kept.
            editor.commit();
            // actually nuke all full page caches, so they are regarded as dirty
            context.getContentResolver().delete(DalolContract.ProtoCachePost.CONTENT_URI,
                DalolContract.ProtoCachePost.COLUMN_FULL_PAGE + " = ?",
                new String[]{String.valueOf(DalolContract.BaseProtoCache.FULL_PAGE_VALUE)});
            context.getContentResolver().delete(DalolContract.ProtoCacheCatVideo.CONTENT_URI,
                DalolContract.ProtoCacheCatVideo.COLUMN_FULL_PAGE + " = ?",
                new String[]{String.valueOf(DalolContract.BaseProtoCache.FULL_PAGE_VALUE)});
        }
    }

    //================================================

    /**
     * Helpers for fetching top and next pages of videos,categories
     */
    public static class RemoteCatVideo {

        /**
         * Cache a VideoResult in DB.
         *
         * @param context Context
         * @param videoResult Query result video
         * @param clear Whether to delete the old cache or not (for this category only)
         * @param categoryId Current category id
         * @return last id of found post, or -1
         */
        private static long cache(Context context, VideoResult videoResult, boolean clear, int categoryId) {
            // Passes a fetched date of -1. This overload is used by fetchNextCatVideos, while top
            // fetches call the five-argument form with the current time.
            return cache(context, videoResult, clear, categoryId, -1);
        }
        /**
         * Builds one batch for a category page: an optional delete of this category's rows, then,
         * for each usable video, a post insert followed by a category-map insert. Returns the
         * largest video id seen, or -1 when categoryId is -1 or the batch fails. The id is tracked
         * before the site and source checks, so a skipped video can still set the result. With ids
         * 5, 9 and 7, where 9 has no source, 9 is returned.
         */
        private static long cache(Context context, VideoResult videoResult, boolean clear, int categoryId, long fetchedDate) {
            ArrayList<ContentProviderOperation> cpo = new ArrayList<>();
            // Checked before anything is built, so the sentinel id never leads to a delete or an
            // insert.
            if (categoryId == -1) {
                return -1;
            }
            // The delete uses a category-scoped URI, so other categories' videos survive a refresh
            // of this one.
            if (clear) {
                // failsafe = clear only the same category
                cpo.add(ContentProviderOperation.newDelete(DalolContract.CategoryVideoPostEntry.buildWithCategoryId(categoryId)).build());
            }

            long lastId = -1;
            for (VideoResult.Video video : videoResult.video) {
                if (video.id > lastId) {
                    lastId = video.id;
                }

                // avoid query errors due to sites not in db
                final int siteId = video.siteId;
                // If the site is missing, fetchSites runs in this thread to refresh the site table
                // and the check is repeated. A video whose site is still missing is dropped rather
                // than inserted with a site_id that has no row. Each miss can cost one server
                // round trip.
                if (!Utilities.siteExists(context, siteId)) {
                    fetchSites(context);
                    if (!Utilities.siteExists(context, siteId)) {
                        continue;
                    }
                }

                ContentValues values = new ContentValues();
                values.put("_id", video.id);
                // The server date is in seconds. Widening to long before multiplying keeps the
                // product from overflowing an int. Example: 3,000,000 s becomes 3,000,000,000 ms,
                // which is above the int maximum of 2,147,483,647.
                long dateMs = (long) video.date * 1000; // we work with ms here...
                values.put("date", dateMs);
                values.put("title", video.title);
                // A YouTube id takes precedence. Otherwise the web source's URL and thumbnail are
                // stored. A video with neither is skipped, after its id has already counted toward
                // lastId.
                if (video.hasYoutubeId()) {
                    values.put("youtube_id", video.getYoutubeId());
                } else if (video.hasSrcWeb()) {
                    values.put("alt_url", video.getSrcWeb().url);
                    values.put("alt_thumb_url", video.getSrcWeb().thumbnailUrl);
                } else {
                    continue; // invalid result
                }
                values.put("duration", video.duration);
                values.put("site_id", video.siteId);
                values.put("fetched_date", fetchedDate);

                // The post row and the mapping row are added as a pair, so each inserted video is
                // linked to categoryId.
                cpo.add(ContentProviderOperation.newInsert(DalolContract.CategoryVideoPostEntry.CONTENT_URI)
                    .withValues(values).build());

                // add category to mapping table
                values = new ContentValues();
                values.put("video_post_id", video.id);
                values.put("category_id", categoryId);
                cpo.add(ContentProviderOperation.newInsert(DalolContract.VideoCategoryMapEntry.CONTENT_URI)
                    .withValues(values).build());
            }

            try {
                // Sets OK or SERVER_INVALID for every batch that is applied or fails, overwriting
                // any earlier status.
                context.getContentResolver().applyBatch(DalolContract.CONTENT_AUTHORITY, cpo);
                setDataStatus(context, DALOL_DATA_STATUS_OK);
            } catch (RemoteException | OperationApplicationException | SQLException e) {
                setDataStatus(context, DALOL_DATA_STATUS_SERVER_INVALID);
                Log.e(LOG_TAG, e.getMessage(), e);
                return -1;
            }

            return lastId;
        }

        //=================================================

        public static synchronized int fetchTopCatVideos(final Context context, int categoryId) {
            // Refreshes the first page of one category. It fetches relative to the stored top id,
            // replaces that category's rows, re-inserts videos from partial pages that ProtoCache
            // returns for this page number, stores this page as partial, then updates the paging
            // prefs. Returns the video count of the server page, not the number inserted, or 0 on
            // failure or on an empty page. Being static synchronized, it shares the RemoteCatVideo
            // class lock with fetchNextCatVideos, so calls to the two do not interleave.
            final PageStatusPrefs pageStatusPrefs = PageStatusPrefs.getInstance(context);
            final ProtoCache protoCache = ProtoCache.getInstance(context);

            VideoResult videoResult;
            try {
                StubHelper stubHelper = StubHelper.getInstance(context);
                videoResult = stubHelper.fetchTopCatVideos(categoryId, pageStatusPrefs.getTopCatVideoId(categoryId));
            } catch (Exception e) {
                setDataStatus(context, DALOL_DATA_STATUS_SERVER_DOWN);
                Log.e(LOG_TAG, e.getMessage(), e);
                return 0;
            }

            // A nonzero next page is stored straight away, so paging can go on even if the page is
            // empty or caching fails below. It is written again after success.
            if (videoResult.nextPageNum != 0) {
                pageStatusPrefs.setNextCatVideoPage(categoryId, videoResult.nextPageNum);
            }

            if (videoResult.video == null || videoResult.video.length == 0) {
                setDataStatus(context, DALOL_DATA_STATUS_OK);
                return 0;
            }

            long lastId = cache(context, videoResult, true, categoryId, System.currentTimeMillis());
            // A failed batch returns before the partial pages and the top id are touched, so the
            // next call repeats the same request.
            if (lastId == -1) {
                return 0;
            }

            // videoResults for pages newer than videoResult.pageNum may already exist in the cache
            // as partial pages; store those now as well
            for (VideoResult vr : protoCache.getVideosFromPartialPages(videoResult.pageNum, categoryId)) {
                // Return values are ignored here, so a failure on one partial page stops neither
                // the others nor this method. clear is false so the rows just written stay.
                cache(context, vr, false, categoryId, System.currentTimeMillis());
            }

            // cache this current top page as a partial page
            protoCache.cacheVideoResult(videoResult, videoResult.pageNum, categoryId, false);

            // This write is unconditional, so a reply next page of 0 is stored here too. The
            // server's top id becomes the reference for the next top fetch.
            pageStatusPrefs.setNextCatVideoPage(categoryId, videoResult.nextPageNum);
            pageStatusPrefs.setTopCatVideoId(categoryId, videoResult.topId);

            return videoResult.video.length;
        }

        /**
         * Loads the stored next page for a category, preferring a full page already held in
         * ProtoCache over a server call. Its videos are appended without clearing, and the
         * next-page pointer is advanced. A stored page of -1 ends paging. Returns the page's video
         * count, or 0.
         */
        public static synchronized int fetchNextCatVideos(final Context context, int categoryId) {
            final PageStatusPrefs pageStatusPrefs = PageStatusPrefs.getInstance(context);
            final int nextPageNum = pageStatusPrefs.getNextCatVideoPage(categoryId);
            if (nextPageNum == -1) {
                return 0; // no need update
            }

            final ProtoCache protoCache = ProtoCache.getInstance(context);
            VideoResult videoResult = protoCache.getVideoFromFullPage(nextPageNum, categoryId);
            // cached decides both whether the server is called and whether the page is written
            // back to ProtoCache, so a reused page is not stored a second time.
            boolean cached = videoResult != null;

            if (!cached) {
                try {
                    StubHelper stubHelper = StubHelper.getInstance(context);
                    videoResult = stubHelper.fetchNextCatVideos(categoryId, nextPageNum);
                } catch (Exception e) {
                    setDataStatus(context, DALOL_DATA_STATUS_SERVER_DOWN);
                    Log.e(LOG_TAG, e.getMessage(), e);
                    return 0;
                }
            }

            // update next page
            pageStatusPrefs.setNextCatVideoPage(categoryId, videoResult.nextPageNum);

            // The pointer has already moved to the reply's next page before this check, so an
            // empty page still advances paging.
            if (videoResult.video == null || videoResult.video.length == 0) {
                setDataStatus(context, DALOL_DATA_STATUS_OK);
                return 0;
            }

            if (!cached) {
                // Pages fetched from the server are kept as full pages (true), which a later
                // fetch of the same page reads instead of the server.
                protoCache.cacheVideoResult(videoResult, nextPageNum, categoryId, true);
            }
            // Goes through the four-argument overload, so these rows get fetched_date -1.
            long lastId = cache(context, videoResult, false, categoryId);
            if (lastId == -1) {
                return 0;
            }

            return videoResult.video.length;
        }
    }

    //================================================

    /**
     * Helpers for fetching top and next pages of videos
     */
    public static class RemoteVideo {

        /**
         * Cache a VideoResult in DB.
         *
         * @param context Context
         * @param videoResult Query result video
         * @param clear Whether to delete the old cache or not
         * @return last id of found post, or -1
         */
        private static long cache(Context context, VideoResult videoResult, boolean clear) {
            // Passes a fetched date of -1, as for next-page rows in RemoteCatVideo.
            return cache(context, videoResult, clear, -1);
        }
        /**
         * Applies the same per-video rules as the category version, but with no category check, no
         * mapping table and no scoped delete: clear removes every row of the video post table.
         * Returns the largest video id seen, or -1 when the batch fails.
         */
        private static long cache(Context context, VideoResult videoResult, boolean clear, long fetchedDate) {
            ArrayList<ContentProviderOperation> cpo = new ArrayList<>();
            if (clear) {
                cpo.add(ContentProviderOperation.newDelete(DalolContract.VideoPostEntry.CONTENT_URI).build());
            }

            long lastId = -1;
            for (VideoResult.Video video : videoResult.video) {
                if (video.id > lastId) {
                    lastId = video.id;
                }

                // avoid query errors due to sites not in db
                final int siteId = video.siteId;
                // An unknown site triggers fetchSites and a second check. The video is skipped if
                // its site is still unknown.
                if (!Utilities.siteExists(context, siteId)) {
                    fetchSites(context);
                    if (!Utilities.siteExists(context, siteId)) {
                        continue;
                    }
                }

                ContentValues values = new ContentValues();
                values.put("_id", video.id);
                // Converts seconds to milliseconds, widened to long first so the multiplication
                // cannot overflow an int.
                long dateMs = (long) video.date * 1000; // we work with ms here...
                values.put("date", dateMs);
                values.put("title", video.title);
                // The YouTube id wins over the web source. A video with neither is skipped, but
                // its id still counts toward lastId.
                if (video.hasYoutubeId()) {
                    values.put("youtube_id", video.getYoutubeId());
                } else if (video.hasSrcWeb()) {
                    values.put("alt_url", video.getSrcWeb().url);
                    values.put("alt_thumb_url", video.getSrcWeb().thumbnailUrl);
                } else {
                    continue; // invalid result
                }

                values.put("duration", video.duration);
                values.put("site_id", video.siteId);
                values.put("fetched_date", fetchedDate);
                cpo.add(ContentProviderOperation.newInsert(DalolContract.VideoPostEntry.CONTENT_URI)
                    .withValues(values).build());
            }

            try {
                // OK is set only after the whole batch is applied. A failure sets SERVER_INVALID
                // and the method returns -1.
                context.getContentResolver().applyBatch(DalolContract.CONTENT_AUTHORITY, cpo);
                setDataStatus(context, DALOL_DATA_STATUS_OK);
            } catch (RemoteException | OperationApplicationException | SQLException e) {
                setDataStatus(context, DALOL_DATA_STATUS_SERVER_INVALID);
                Log.e(LOG_TAG, e.getMessage(), e);
                return -1;
            }

            return lastId;
        }

        //================================================

        public static synchronized VideoResult fetchTopVideos(final Context context) {
            // Returns the server result itself rather than a count. It returns null when the call
            // throws, the reply is null or has no videos, or the batch fails, so callers must
            // check for null. Otherwise it follows the same steps as fetchTopCatVideos, against
            // the whole video table.
            final PageStatusPrefs pageStatusPrefs = PageStatusPrefs.getInstance(context);
            final ProtoCache protoCache = ProtoCache.getInstance(context);

            VideoResult videoResult;
            try {
                StubHelper stubHelper = StubHelper.getInstance(context);
                videoResult = stubHelper.fetchTopVideos(pageStatusPrefs.getTopVideoId());
            } catch (Exception e) {
                setDataStatus(context, DALOL_DATA_STATUS_SERVER_DOWN);
                Log.e(LOG_TAG, e.getMessage(), e);
                return null;
            }

            if (videoResult == null) { // due to various failures there may be none
                return null;
            }

            // A nonzero next page is saved before the emptiness and cache checks, so paging can
            // continue even when this refresh stores nothing.
            if (videoResult.nextPageNum != 0) {
                pageStatusPrefs.setNextVideoPage(videoResult.nextPageNum);
            }

            if (videoResult.video == null || videoResult.video.length == 0) {
                setDataStatus(context, DALOL_DATA_STATUS_OK);
                return null;
            }

            // clear is true here, so every existing video post row is replaced by this page.
            long lastId = cache(context, videoResult, true, System.currentTimeMillis());
            if (lastId == -1) {
                return null;
            }

            // videoResults for pages newer than videoResult.pageNum may already exist in the cache
            // as partial pages; store those now as well
            for (VideoResult vr : protoCache.getVideosFromPartialPages(videoResult.pageNum)) {
                // Re-inserts videos from partial pages ProtoCache returns for this page number.
                // Failures there are ignored.
                cache(context, vr, false, System.currentTimeMillis());
            }

            // cache this current top page as a partial page
            protoCache.cacheVideoResult(videoResult, videoResult.pageNum, false);

            // The next page and the server's top id are saved only after a successful refresh.
            pageStatusPrefs.setNextVideoPage(videoResult.nextPageNum);
            pageStatusPrefs.setTopVideoId(videoResult.topId);

            return videoResult;
        }

        /**
         * A stored page of -1 means no further pages. A full page already in ProtoCache is used in
         * place of a server call. Returns the page's video count, or 0.
         */
        public static synchronized int fetchNextVideos(final Context context) {
            final PageStatusPrefs pageStatusPrefs = PageStatusPrefs.getInstance(context);
            final int nextPageNum = pageStatusPrefs.getNextVideoPage();
            if (nextPageNum == -1) {
                return 0; // no need update
            }

            final ProtoCache protoCache = ProtoCache.getInstance(context);
            // A cache hit skips the server, and also skips writing the page back to ProtoCache
            // below.
            VideoResult videoResult = protoCache.getVideoFromFullPage(nextPageNum);
            boolean cached = videoResult != null;

            if (!cached) {
                try {
                    StubHelper stubHelper = StubHelper.getInstance(context);
                    videoResult = stubHelper.fetchNextVideos(nextPageNum);
                } catch (Exception e) {
                    setDataStatus(context, DALOL_DATA_STATUS_SERVER_DOWN);
                    Log.e(LOG_TAG, e.getMessage(), e);
                    return 0;
                }
            }

            // update next page
            pageStatusPrefs.setNextVideoPage(videoResult.nextPageNum);

            // The next-page pointer has already advanced, even when this page is empty.
            if (videoResult.video == null || videoResult.video.length == 0) {
                setDataStatus(context, DALOL_DATA_STATUS_OK);
                return 0;
            }

            if (!cached) {
                // Only pages received from the server are stored, as full pages.
                protoCache.cacheVideoResult(videoResult, nextPageNum, true);
            }
            // Appends without clearing and passes fetched_date -1.
            long lastId = cache(context, videoResult, false);
            if (lastId == -1) {
                return 0;
            }

            return videoResult.video.length;
        }
    }

    //================================================

    /**
     * Helpers for fetching top and next pages of articles
     */
    public static class RemoteArticle {

        /**
         * Cache a ArticleResult in DB.
         *
         * @param context Context
         * @param articleResult Query result article
         * @param clear Whether to delete the old cache or not
         * @return last id of found post, or -1
         */
        private static long cache(Context context, ArticleResult articleResult, boolean clear) {
            // Passes a fetched date of -1, which is used for next-page rows.
            return cache(context, articleResult, clear, -1);
        }
        /**
         * Articles are not checked for a media source. Every field is copied as received, and
         * site_id is the siteId that passed the existence check. Returns the largest article id
         * seen, including skipped ones, or -1 when the batch fails.
         */
        private static long cache(Context context, ArticleResult articleResult, boolean clear, long fetchedDate) {
            ArrayList<ContentProviderOperation> cpo = new ArrayList<>();
            if (clear) {
                cpo.add(ContentProviderOperation.newDelete(DalolContract.ArticlePostEntry.CONTENT_URI).build());
            }

            long lastId = -1;
            for (ArticleResult.Article article : articleResult.article) {
                if (article.id > lastId) {
                    lastId = article.id;
                }

                // avoid query errors due to sites not in db
                final int siteId = article.siteId;
                // An unknown site triggers fetchSites and a recheck. The article is skipped if its
                // site is still missing.
                if (!Utilities.siteExists(context, siteId)) {
                    fetchSites(context);
                    if (!Utilities.siteExists(context, siteId)) {
                        continue;
                    }
                }

                ContentValues values = new ContentValues();
                values.put("_id", article.id);
                // Converts seconds to milliseconds, with the value widened to long before
                // multiplying.
                long dateMs = (long) article.date * 1000; // we work with ms here...
                values.put("date", dateMs);
                values.put("title", article.title);
                values.put("url", article.url);
                values.put("thumbnail_url", article.thumbUrl);
                values.put("description", article.description);
                values.put("site_id", siteId);
                values.put("fetched_date", fetchedDate);

                cpo.add(ContentProviderOperation.newInsert(DalolContract.ArticlePostEntry.CONTENT_URI)
                    .withValues(values).build());
            }

            try {
                context.getContentResolver().applyBatch(DalolContract.CONTENT_AUTHORITY, cpo);
                setDataStatus(context, DALOL_DATA_STATUS_OK);
            } catch (RemoteException | OperationApplicationException | SQLException e) {
                setDataStatus(context, DALOL_DATA_STATUS_SERVER_INVALID);
                Log.e(LOG_TAG, e.getMessage(), e);
                return -1;
            }

            return lastId;
        }

        //================================================

        public static synchronized ArticleResult fetchTopArticles(final Context context) {
            // Returns the server result, or null when the call throws, the reply is null or has no
            // articles, or the batch fails. The flow matches fetchTopVideos, against the article
            // table.
            final ProtoCache protoCache = ProtoCache.getInstance(context);
            final PageStatusPrefs pageStatusPrefs = PageStatusPrefs.getInstance(context);

            ArticleResult articleResult;
            try {
                StubHelper stubHelper = StubHelper.getInstance(context);
                articleResult = stubHelper.fetchTopArticles(pageStatusPrefs.getTopArticleId());
            } catch (Exception e) {
                setDataStatus(context, DALOL_DATA_STATUS_SERVER_DOWN);
                Log.e(LOG_TAG, e.getMessage(), e);
                return null;
            }

            if (articleResult == null) { // due to various failures there may be none
                return null;
            }

            // A nonzero next page is saved early, so paging survives an empty page or a failed
            // batch.
            if (articleResult.nextPageNum != 0) {
                pageStatusPrefs.setNextArticlePage(articleResult.nextPageNum);
            }

            if (articleResult.article == null || articleResult.article.length == 0) {
                setDataStatus(context, DALOL_DATA_STATUS_OK);
                return null;
            }

            // clear is true, so every existing article post row is replaced by this page.
            long lastId = cache(context, articleResult, true, System.currentTimeMillis());
            if (lastId == -1) {
                return null;
            }

            // articleResults for pages newer than articleResult.pageNum may already exist in the cache
            // as partial pages; store those now as well
            for (ArticleResult ar : protoCache.getArticlesFromPartialPages(articleResult.pageNum)) {
                // Re-inserts articles from partial pages ProtoCache returns for this page number,
                // each batch applied on its own.
                cache(context, ar, false, System.currentTimeMillis());
            }

            // cache this current top page as a partial page
            protoCache.cacheArticleResult(articleResult, articleResult.pageNum, false);

            pageStatusPrefs.setNextArticlePage(articleResult.nextPageNum);
            // The stored top article id is the largest article id that cache returned, not a value
            // read from the reply.
            pageStatusPrefs.setTopArticleId(lastId);

            return articleResult;
        }

        /**
         * A stored page of -1 ends paging. A full page already in ProtoCache is used in place of a
         * server call. Returns the page's article count, or 0.
         */
        public static synchronized int fetchNextArticles(final Context context) {
            final PageStatusPrefs pageStatusPrefs = PageStatusPrefs.getInstance(context);
            final int nextPageNum = pageStatusPrefs.getNextArticlePage();
            if (nextPageNum == -1) {
                return 0; // no need update
            }

            final ProtoCache protoCache = ProtoCache.getInstance(context);
            // When this page is held as a full page, the server is not called and the page is not
            // stored again.
            ArticleResult articleResult = protoCache.getArticleFromFullPage(nextPageNum);
            boolean cached = articleResult != null;

            if (!cached) {
                try {
                    StubHelper stubHelper = StubHelper.getInstance(context);
                    articleResult = stubHelper.fetchNextArticles(nextPageNum);
                } catch (Exception e) {
                    setDataStatus(context, DALOL_DATA_STATUS_SERVER_DOWN);
                    Log.e(LOG_TAG, e.getMessage(), e);
                    return 0;
                }
            }

            // update next page
            pageStatusPrefs.setNextArticlePage(articleResult.nextPageNum);

            // The next-page pointer has already moved on, even when this page is empty.
            if (articleResult.article == null || articleResult.article.length == 0) {
                setDataStatus(context, DALOL_DATA_STATUS_OK);
                return 0;
            }

            if (!cached) {
                // A page received from the server is stored as a full page before its rows are
                // inserted.
                protoCache.cacheArticleResult(articleResult, nextPageNum, true);
            }
            long lastId = cache(context, articleResult, false);
            if (lastId == -1) {
                return 0;
            }

            return articleResult.article.length;
        }
    }
}
