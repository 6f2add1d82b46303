package com.quaravel.dalol;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.quaravel.dalol.data.DalolContract;
import com.quaravel.dalol.data.DalolContract.ProtoCacheCatVideo;
import com.quaravel.dalol.data.DalolContract.ProtoCachePost;
import com.quaravel.dalol.nano.ArticleResult;
import com.quaravel.dalol.nano.VideoResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps serialized result pages in the provider's proto cache tables, one row per feed (post type
 * or category), page number and full-page flag. A full page is a page fetched whole from the
 * server; a partial page is the top page, which may still grow.
 */
public class ProtoCache {
    private static final String LOG_TAG = ProtoCache.class.getSimpleName();

    /**
     * Rows each cache table keeps on cleanup().
     */
    private static final int NUM_PAGES_TO_RETAIN = 50;

    private static ProtoCache sInstance;

    private final ContentResolver mContentResolver;

    /**
     * Holds only the content resolver of the application context, never an activity.
     */
    public static synchronized ProtoCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ProtoCache(context.getApplicationContext());
        }
        return sInstance;
    }

    private ProtoCache(Context context) {
        mContentResolver = context.getContentResolver();
    }

    //================================================

    public void cacheVideoResult(VideoResult videoResult, int page, boolean fullPage) {
        cachePost(ProtoCachePost.POST_TYPE_VIDEO, videoResult, page, fullPage);
    }

    public void cacheArticleResult(ArticleResult articleResult, int page, boolean fullPage) {
        cachePost(ProtoCachePost.POST_TYPE_ARTICLE, articleResult, page, fullPage);
    }

    /**
     * Category pages go to their own table, keyed by category id, page number and full-page flag.
     */
    public void cacheVideoResult(VideoResult videoResult, int page, int catId, boolean fullPage) {
        String[] args = new String[]{String.valueOf(catId), String.valueOf(page),
                String.valueOf(DalolContract.BaseProtoCache.fullPageValue(fullPage))};
        // replace the row held for the same category, page and flag
        mContentResolver.delete(ProtoCacheCatVideo.CONTENT_URI,
                ProtoCacheCatVideo.COLUMN_CATEGORY_ID + " = ? AND "
                        + ProtoCacheCatVideo.COLUMN_PAGE_NUM + " = ? AND "
                        + ProtoCacheCatVideo.COLUMN_FULL_PAGE + " = ?",
                args);

        ContentValues values = new ContentValues();
        // Each write stamps the current time.
        values.put(ProtoCacheCatVideo.COLUMN_DATE, System.currentTimeMillis());
        values.put(ProtoCacheCatVideo.COLUMN_PAGE_NUM, page);
        values.put(ProtoCacheCatVideo.COLUMN_CATEGORY_ID, catId);
        values.put(ProtoCacheCatVideo.COLUMN_DATA, MessageNano.toByteArray(videoResult));
        values.put(ProtoCacheCatVideo.COLUMN_FULL_PAGE, DalolContract.BaseProtoCache.fullPageValue(fullPage));
        mContentResolver.insert(ProtoCacheCatVideo.CONTENT_URI, values);
    }

    /**
     * The row key is post type, page number and full-page flag. A full and a partial copy of the
     * same page can coexist.
     */
    private void cachePost(String postType, MessageNano result, int page, boolean fullPage) {
        String[] args = new String[]{postType, String.valueOf(page),
                String.valueOf(DalolContract.BaseProtoCache.fullPageValue(fullPage))};
        // replace the row held for the same type, page and flag
        mContentResolver.delete(ProtoCachePost.CONTENT_URI,
                ProtoCachePost.COLUMN_POST_TYPE + " = ? AND "
                        + ProtoCachePost.COLUMN_PAGE_NUM + " = ? AND "
                        + ProtoCachePost.COLUMN_FULL_PAGE + " = ?",
                args);

        ContentValues values = new ContentValues();
        values.put(ProtoCachePost.COLUMN_DATE, System.currentTimeMillis());
        values.put(ProtoCachePost.COLUMN_PAGE_NUM, page);
        values.put(ProtoCachePost.COLUMN_POST_TYPE, postType);
        values.put(ProtoCachePost.COLUMN_DATA, MessageNano.toByteArray(result));
        values.put(ProtoCachePost.COLUMN_FULL_PAGE, DalolContract.BaseProtoCache.fullPageValue(fullPage));
        mContentResolver.insert(ProtoCachePost.CONTENT_URI, values);
    }

    //================================================

    /**
     * @return the cached full page, or null
     */
    public VideoResult getVideoFromFullPage(int page) {
        // Returns null when the row is missing or its data does not parse.
        return parseVideo(readData(ProtoCachePost.buildUri(ProtoCachePost.POST_TYPE_VIDEO, page, true)));
    }

    /**
     * @return the category's cached full page, or null
     */
    public VideoResult getVideoFromFullPage(int page, int catId) {
        return parseVideo(readData(ProtoCacheCatVideo.buildUri(catId, page, true)));
    }

    /**
     * @return the cached full page, or null
     */
    public ArticleResult getArticleFromFullPage(int page) {
        return parseArticle(readData(ProtoCachePost.buildUri(ProtoCachePost.POST_TYPE_ARTICLE, page, true)));
    }

    /**
     * The cached partial pages numbered above page (page + 1, page + 2, ... up to the first one
     * missing), oldest page first; empty when there is none.
     */
    public List<VideoResult> getVideosFromPartialPages(int page) {
        List<VideoResult> results = new ArrayList<>();
        // The loop ends at the first page with no row or with data that fails to parse. Example:
        // page 3 with partial pages 4 and 5 cached and 6 absent returns [4, 5]. If 4 is absent,
        // the list is empty.
        for (int p = page + 1; ; p++) {
            VideoResult result = parseVideo(readData(ProtoCachePost.buildUri(ProtoCachePost.POST_TYPE_VIDEO, p, false)));
            if (result == null) {
                return results;
            }
            results.add(result);
        }
    }

    /**
     * Same as {@link #getVideosFromPartialPages(int)} for one category.
     */
    public List<VideoResult> getVideosFromPartialPages(int page, int catId) {
        List<VideoResult> results = new ArrayList<>();
        for (int p = page + 1; ; p++) {
            VideoResult result = parseVideo(readData(ProtoCacheCatVideo.buildUri(catId, p, false)));
            if (result == null) {
                return results;
            }
            results.add(result);
        }
    }

    /**
     * Same as {@link #getVideosFromPartialPages(int)} for articles.
     */
    public List<ArticleResult> getArticlesFromPartialPages(int page) {
        List<ArticleResult> results = new ArrayList<>();
        for (int p = page + 1; ; p++) {
            ArticleResult result = parseArticle(readData(ProtoCachePost.buildUri(ProtoCachePost.POST_TYPE_ARTICLE, p, false)));
            if (result == null) {
                return results;
            }
            results.add(result);
        }
    }

    /**
     * Drops all but the most recent rows of both cache tables.
     */
    public void cleanup() {
        // buildCleanupUri builds the URI the provider uses to trim each table to
        // NUM_PAGES_TO_RETAIN rows.
        mContentResolver.delete(ProtoCachePost.buildCleanupUri(NUM_PAGES_TO_RETAIN), null, null);
        mContentResolver.delete(ProtoCacheCatVideo.buildCleanupUri(NUM_PAGES_TO_RETAIN), null, null);
    }

    //================================================

    /**
     * @return the data column of the row the page URI selects, or null when there is none
     */
    private byte[] readData(Uri pageUri) {
        // Only the first row is read if more than one matches.
        Cursor cursor = mContentResolver.query(pageUri,
                new String[]{DalolContract.BaseProtoCache.COLUMN_DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getBlob(cursor.getColumnIndexOrThrow(DalolContract.BaseProtoCache.COLUMN_DATA));
        } finally {
            // The cursor is closed on every path, including the empty result.
            cursor.close();
        }
    }

    /**
     * Corrupt data is logged and treated like a missing row, so callers see only null or a parsed
     * page.
     */
    private static VideoResult parseVideo(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return VideoResult.parseFrom(data);
        } catch (InvalidProtocolBufferNanoException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            return null;
        }
    }

    private static ArticleResult parseArticle(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return ArticleResult.parseFrom(data);
        } catch (InvalidProtocolBufferNanoException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            return null;
        }
    }
}
