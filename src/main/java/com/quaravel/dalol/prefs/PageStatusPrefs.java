/*
 * Keeps paging state for post lists in the default shared preferences: a top post id and a next
 * page number for videos, for articles and for each video category. Keys come from string
 * resources read once into the single shared instance, and per-category keys are built from format
 * resources with the category id. Every getter returns -1 when nothing has been stored, and every
 * setter writes with apply.
 */
package com.quaravel.dalol.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quaravel.dalol.R;

public class PageStatusPrefs {

    private final String KEY_TOP_VIDEO_ID;
    private final String KEY_TOP_ARTICLE_ID;
    private final String KEY_FORMAT_TOP_CAT_VIDEO_ID;
    private final String KEY_NEXT_VIDEO_PAGE;
    private final String KEY_NEXT_ARTICLE_PAGE;
    private final String KEY_FORMAT_NEXT_CAT_VIDEO_PAGE;

    private SharedPreferences prefs;
    private static PageStatusPrefs sInstance;

    /**
     * Only the first caller's context is used to build the instance; later calls return it
     * unchanged.
     */
    public static PageStatusPrefs getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PageStatusPrefs.class) {
                sInstance = new PageStatusPrefs(context);
            }
        }
        return sInstance;
    }

    private PageStatusPrefs(Context context) {
        KEY_TOP_VIDEO_ID = context.getString(R.string.pref_top_video_id);
        KEY_TOP_ARTICLE_ID = context.getString(R.string.pref_top_article_id);
        KEY_FORMAT_TOP_CAT_VIDEO_ID = context.getString(R.string.format_top_cat_video_id);
        KEY_NEXT_VIDEO_PAGE = context.getString(R.string.pref_next_video_page_number);
        KEY_NEXT_ARTICLE_PAGE = context.getString(R.string.pref_next_article_page_number);
        KEY_FORMAT_NEXT_CAT_VIDEO_PAGE = context.getString(R.string.format_next_cat_video_page_number);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The format resource gets the category id as its only argument; the setter and getter share
     * this builder, so a value is read back with the same id it was saved under.
     */
    private String buildKeyCatVideoTopId(int categoryId) {
        return String.format(KEY_FORMAT_TOP_CAT_VIDEO_ID, categoryId);
    }

    private String buildKeyCatVideoNextPage(int categoryId) {
        return String.format(KEY_FORMAT_NEXT_CAT_VIDEO_PAGE, categoryId);
    }

    public void setTopVideoId(long topVideoId) {
         // apply updates the in-memory values at once and writes to disk in the background, so an
         // immediate get already sees the new id.
         prefs.edit().putLong(KEY_TOP_VIDEO_ID, topVideoId).apply();
    }

    public long getTopVideoId() {
         return prefs.getLong(KEY_TOP_VIDEO_ID, -1);
    }

    public void setTopArticleId(long topArticleId) {
         prefs.edit().putLong(KEY_TOP_ARTICLE_ID, topArticleId).apply();
    }

    public long getTopArticleId() {
         return prefs.getLong(KEY_TOP_ARTICLE_ID, -1);
    }

    public void setTopCatVideoId(int categoryId, long videoId) {
         prefs.edit()
                 .putLong(buildKeyCatVideoTopId(categoryId), videoId)
                 .apply();
    }

    public long getTopCatVideoId(int categoryId) {
         return prefs.getLong(buildKeyCatVideoTopId(categoryId), -1);
    }

    public void setNextVideoPage(int pageNumber) {
        prefs.edit().putInt(KEY_NEXT_VIDEO_PAGE, pageNumber).apply();
    }

    public int getNextVideoPage() {
        return prefs.getInt(KEY_NEXT_VIDEO_PAGE, -1);
    }

    public void setNextArticlePage(int pageNumber) {
        prefs.edit().putInt(KEY_NEXT_ARTICLE_PAGE, pageNumber).apply();
    }

    public int getNextArticlePage() {
        return prefs.getInt(KEY_NEXT_ARTICLE_PAGE, -1);
    }

    public void setNextCatVideoPage(int categoryId, int pageNumber) {
        // Uses the same key builder as getNextCatVideoPage, so a page saved for one category id is
        // read back only with that id.
        prefs.edit().putInt(buildKeyCatVideoNextPage(categoryId), pageNumber).apply();
    }

    public int getNextCatVideoPage(int categoryId) {
        return prefs.getInt(buildKeyCatVideoNextPage(categoryId), -1);
    }
}
