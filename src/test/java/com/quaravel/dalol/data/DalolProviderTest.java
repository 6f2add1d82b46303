/*
 * Runs the app's content provider end to end under Robolectric: each test inserts rows through the
 * resolver with DalolContract URIs, then reads them back and compares them as lists of strings.
 * The `values`, `video` and `article` helpers build the rows. `rows` flattens a query into one
 * colon-joined string per row, so a whole result fits in one assertEquals. Queries that can return
 * more than one row pass a sort order, which keeps the expected lists in a fixed order.
 */
package com.quaravel.dalol.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DalolProvider through the ContentResolver and the public DalolContract URIs.
 */
@RunWith(RobolectricTestRunner.class)
public class DalolProviderTest {
    /**
     * The resolver of the application Robolectric builds for the test; every helper and test goes
     * through this one instance.
     */
    private final ContentResolver mResolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** Values from name, value pairs. */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        // Reads the pairs two at a time, so an odd count throws ArrayIndexOutOfBoundsException at
        // pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            // Each value is stored as its toString text, e.g. 3_000_000_000L goes in as
            // "3000000000"; a null value throws NullPointerException here.
            values.put((String) pairs[i], pairs[i + 1].toString());
        }
        return values;
    }

    private static ContentValues video(long id, String title) {
        // The id is also used as the date and inside youtube_id, so video(10, "v") gives
        // youtube_id "yt10". site_id 1 points at the site row the tests insert with _id 1.
        return values("_id", id, "date", id, "youtube_id", "yt" + id, "title", title, "site_id", 1, "fetched_date", 1);
    }

    private static ContentValues article(long id) {
        // The URL carries the id, so articles with different ids also get different URLs.
        return values("_id", id, "date", id, "url", "https://example.org/" + id, "title", "a" + id,
                "site_id", 1, "fetched_date", 1);
    }

    /**
     * Each row goes through a separate insert call, and the returned URIs are not checked.
     */
    private void insert(Uri uri, ContentValues... rows) {
        for (ContentValues row : rows) {
            mResolver.insert(uri, row);
        }
    }

    /** Every row as its columns joined by ':'. */
    private List<String> rows(Uri uri, String sortOrder, String... projection) {
        List<String> rows = new ArrayList<>();
        // The query has no selection, and try-with-resources closes the cursor even when an
        // assertion later fails.
        try (Cursor cursor = mResolver.query(uri, projection, null, null, sortOrder)) {
            while (cursor.moveToNext()) {
                // String.valueOf and StringBuilder.append both write a null column as "null",
                // which is how an unbookmarked video reads as "12:null".
                StringBuilder row = new StringBuilder(String.valueOf(cursor.getString(0)));
                for (int i = 1; i < cursor.getColumnCount(); i++) {
                    row.append(':').append(cursor.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    @Test
    public void feedAndBookmarkQueriesDropDeletedPostsAndFlagBookmarks() {
        insert(DalolContract.SiteEntry.CONTENT_URI, values("_id", 1, "name", "s", "icon_url", "i", "type", 0));
        insert(DalolContract.VideoPostEntry.CONTENT_URI, video(10, "v"), video(11, "v"), video(12, "v"));
        insert(DalolContract.BookmarkVideoPostEntry.CONTENT_URI, video(10, "v"), video(11, "v"));
        insert(DalolContract.ArticlePostEntry.CONTENT_URI, article(10), article(11));
        insert(DalolContract.BookmarkArticlePostEntry.CONTENT_URI, article(10));
        // Deletion is keyed by post_type as well as post_id: id 11 hides video 11 only, and id 10
        // hides article 10 only, so video 10 stays.
        insert(DalolContract.DeletedPostEntry.CONTENT_URI, values("post_type", "video", "post_id", 11),
                values("post_type", "article", "post_id", 10));

        // a deleted post leaves its own type's lists only; the bookmark column is set when bookmarked
        assertEquals(Arrays.asList("10:10", "12:null"), rows(DalolContract.VideoPostEntry.CONTENT_URI,
                "video_post._id", "video_post._id", "bookmark_video_post._id"));
        // Video 11 is bookmarked but deleted, so it drops out here too; bookmark 10 remains.
        assertEquals(Arrays.asList("10"), rows(DalolContract.BookmarkVideoPostEntry.CONTENT_URI, null,
                "bookmark_video_post._id"));
        // Article 10 is deleted, which leaves 11, and 11 has no bookmark row.
        assertEquals(Arrays.asList("11:null"), rows(DalolContract.ArticlePostEntry.CONTENT_URI, null,
                "article_post._id", "bookmark_article_post._id"));
        // The only article bookmark is 10, which is deleted, so the list is empty.
        assertEquals(0, rows(DalolContract.BookmarkArticlePostEntry.CONTENT_URI, null, "bookmark_article_post._id").size());
    }

    @Test
    public void categoryAndSiteTypeFilters() {
        insert(DalolContract.SiteEntry.CONTENT_URI, values("_id", 1, "name", "videos", "icon_url", "i", "type", 0),
                values("_id", 2, "name", "articles", "icon_url", "i", "type", 1));
        // A parent_id of -1 marks the top-level rows 1 and 4; categories 2 and 3 hang under 1.
        insert(DalolContract.CategoryEntry.CONTENT_URI,
                values("_id", 1, "name", "parent", "icon_url", "i", "parent_id", -1),
                values("_id", 2, "name", "child2", "icon_url", "i", "parent_id", 1),
                values("_id", 3, "name", "child3", "icon_url", "i", "parent_id", 1),
                values("_id", 4, "name", "other", "icon_url", "i", "parent_id", -1));
        // The value is above Integer.MAX_VALUE (2147483647), so any int truncation of a post id
        // would show up in the asserts below.
        long bigId = 3_000_000_000L; // ids are longs
        insert(DalolContract.CategoryVideoPostEntry.CONTENT_URI, video(10, "v"), video(11, "v"), video(bigId, "v"));
        // bigId maps to both children, while video 10 maps only to category 2.
        insert(DalolContract.VideoCategoryMapEntry.CONTENT_URI, values("category_id", 2, "video_post_id", 10),
                values("category_id", 3, "video_post_id", 11), values("category_id", 2, "video_post_id", bigId),
                values("category_id", 3, "video_post_id", bigId));
        insert(DalolContract.DeletedPostEntry.CONTENT_URI, values("post_type", "video", "post_id", 10));

        // Category 2 holds videos 10 and bigId; video 10 is deleted, so only bigId is expected.
        assertEquals(Arrays.asList("" + bigId), rows(DalolContract.CategoryVideoPostEntry.buildWithCategoryId(2),
                null, "category_video_post._id"));
        // Sorting by category._id fixes the order of bigId's two categories, 2 and then 3.
        assertEquals(Arrays.asList("child2", "child3"), rows(DalolContract.CategoryEntry.buildWithVideo(bigId),
                "category._id", "category.name"));
        // Filters children by a parent_id query parameter.
        assertEquals(Arrays.asList("2", "3"), rows(DalolContract.CategoryEntry.CONTENT_URI.buildUpon()
                .appendQueryParameter("parent_id", "1").build(), "_id", "_id"));
        // This path form carries no parent id, yet it is expected to return the same rows 2 and 3.
        assertEquals(Arrays.asList("2", "3"), rows(DalolContract.CategoryEntry.CONTENT_URI.buildUpon()
                .appendPath(DalolContract.PATH_PARENT).build(), "_id", "_id"));
        // Only site 2 has type 1.
        assertEquals(Arrays.asList("articles"), rows(DalolContract.SiteEntry.buildTypeUri(1), null, "name"));
    }

    @Test
    public void protoCacheCleanupKeepsPartialPagesThenNewest() {
        // rows 1..4: full, partial, partial, full; dates 4, 1, 2, 3
        insert(DalolContract.ProtoCachePost.CONTENT_URI,
                values("date", 4, "page_num", 1, "post_type", "video", "data", "a", "full_page", 1),
                values("date", 1, "page_num", 2, "post_type", "video", "data", "b", "full_page", 0),
                values("date", 2, "page_num", 3, "post_type", "article", "data", "c", "full_page", 0),
                values("date", 3, "page_num", 4, "post_type", "video", "data", "d", "full_page", 1));

        // A cleanup limit of 3 is expected to remove exactly one row. The two partial pages (b, c)
        // are kept, then the newest full page (a, date 4), so d (date 3) is the row removed.
        assertEquals(1, mResolver.delete(DalolContract.ProtoCachePost.buildCleanupUri(3), null, null));
        // Each surviving row is found by its post type, page number and full-page flag together.
        assertEquals(Arrays.asList("a"), rows(DalolContract.ProtoCachePost.buildUri("video", 1, true), null, "data"));
        assertEquals(Arrays.asList("b"), rows(DalolContract.ProtoCachePost.buildUri("video", 2, false), null, "data"));
        assertEquals(Arrays.asList("c"), rows(DalolContract.ProtoCachePost.buildUri("article", 3, false), null, "data"));
        // Page 4 of the video feed was the row removed.
        assertEquals(0, rows(DalolContract.ProtoCachePost.buildUri("video", 4, true), null, "data").size());
    }

    @Test
    public void bulkInsertCountsReplacedRowsAndSkipsInvalidOnes() {
        insert(DalolContract.SiteEntry.CONTENT_URI, values("_id", 1, "name", "s", "icon_url", "i", "type", 0));
        ContentValues untitled = video(12, "x");
        // The row now has no title, so bulkInsert is expected to skip it.
        untitled.remove("title");
        // There are four rows, but the result is 3: both id 10 rows count, while the untitled row
        // does not.
        assertEquals(3, mResolver.bulkInsert(DalolContract.VideoPostEntry.CONTENT_URI,
                new ContentValues[]{video(10, "old"), video(11, "v"), video(10, "new"), untitled}));
        // The later row with _id 10 is expected to replace the earlier one, so "new" wins over
        // "old".
        assertEquals(Arrays.asList("10:new", "11:v"), rows(DalolContract.VideoPostEntry.CONTENT_URI,
                "video_post._id", "video_post._id", "video_post.title"));
    }

    @Test
    public void unknownUriThrowsForEveryOperation() {
        // A path under BASE_URI that no contract entry uses.
        Uri unknown = DalolContract.BASE_URI.buildUpon().appendPath("unknown").build();
        // Each resolver operation is wrapped in a Runnable so one loop can check them all.
        Runnable[] calls = {
                () -> mResolver.query(unknown, null, null, null, null),
                () -> mResolver.insert(unknown, values("_id", 1)),
                () -> mResolver.update(unknown, values("_id", 1), null, null),
                () -> mResolver.delete(unknown, null, null)};
        for (Runnable call : calls) {
            try {
                call.run();
                // fail throws AssertionError, which the catch below does not take, so a call that
                // returns normally fails the test.
                fail("no exception");
            } catch (UnsupportedOperationException expected) {
                // as wanted
            }
        }
    }
}
