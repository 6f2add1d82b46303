/*
 * Serves the app's SQLite tables (sites, video and article posts, bookmarks, viewed and deleted
 * markers, categories, the video-category map and two cached-page tables) to callers through
 * content Uris. A static UriMatcher turns each Uri into an int code, and each public operation
 * switches on that code to pick a table or join string, a selection and its bound arguments,
 * throwing UnsupportedOperationException for codes it does not handle. Post list reads go through
 * joins and drop rows marked deleted, while cached-page reads and cleanups take their keys from
 * Uri segments. Writes call notifyChange on the request Uri and, for bookmarks, viewed and deleted
 * markers, on the list Uris too. query registers each cursor on its Uri, so those notifications
 * reach open lists; onCreate must build the helper before any other call.
 */
package com.quaravel.dalol.data;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;

public class DalolProvider extends ContentProvider {

    /**
     * Created in onCreate and closed in shutdown; each operation asks it for a readable or
     * writable database at the start of the call instead of keeping a database handle in a field.
     */
    private DalolDbHelper mDbHelper;

    // Match codes returned by the UriMatcher for each supported Uri.
    private static final int SITES = 100;
    /**
     * SITE and SITE_TYPE share the site prefix but differ in shape: site/<id> has two segments,
     * while the type Uri adds the type path segment before the numeric type.
     */
    private static final int SITE = 101;
    private static final int SITE_TYPE = 103;

    /**
     * Codes are grouped by hundreds per table family, but only the int value matters to the
     * switches, so any new code must differ from every other one or two Uris would land in the
     * same case.
     */
    private static final int VIDEO_POSTS = 200;
    private static final int VIDEO_POST = 201;

    private static final int BOOKMARK_VIDEO_POST = 300;

    private static final int CATEGORY_VIDEO_POST = 400;
    private static final int VIDEO_POSTS_BY_CATEGORY = 401;

    private static final int ARTICLE_POSTS = 500;
    private static final int ARTICLE_POST = 501;

    private static final int BOOKMARK_ARTICLE_POST = 600;

    private static final int VIEWED_POST = 700;

    private static final int DELETED_POST = 1000;

    private static final int CATEGORY = 800;
    private static final int CATEGORY_PARENT = 802;
    private static final int CATEGORIES_OF_VIDEO = 803;

    private static final int VIDEO_CATEGORY_MAP = 900;

    /**
     * Each cache table has three codes: the whole table, used by insert and plain delete; one page
     * looked up by key segments in the Uri, used only by query; and a cleanup Uri that trims the
     * table in delete.
     */
    private static final int PROTO_CACHE_POST = 1100;
    private static final int PROTO_CACHE_POST_BY_PAGE_NUM_POST_TYPE = 1101;
    private static final int PROTO_CACHE_POST_CLEANUP = 1102;

    private static final int PROTO_CACHE_CAT_VIDEO = 1200;
    private static final int PROTO_CACHE_CAT_VIDEO_BY_PAGE_NUM_CAT_ID = 1201;
    private static final int PROTO_CACHE_CAT_VIDEO_CLEANUP = 1202;

    // Category video posts joined with their site, category mapping, viewed, deleted and bookmark state
    private static final String sCategoryVideoPostTableJoin = DataUtilities.CATEGORY_VIDEOS_JOINSTR;

    /**
     * Keeps only rows whose deleted post id from the join is NULL or an empty string, so a post
     * with a deleted marker drops out of every list read that applies this filter. It can only be
     * used with a table string that includes the deleted post table, because it names that table's
     * column.
     */
    private static final String sVideoPostDeletedPostsFilterSelection =
            DalolContract.DeletedPostEntry.TABLE_NAME + "." +
                    DalolContract.DeletedPostEntry._ID + " IS NULL OR " +
                    DalolContract.DeletedPostEntry.TABLE_NAME + "." +
                    DalolContract.DeletedPostEntry._ID + " = ''";

    /**
     * Same text as the video filter, held as its own constant for the article joins so the two can
     * be changed apart.
     */
    private static final String sArticlePostDeletedPostsFilterSelection =
            DalolContract.DeletedPostEntry.TABLE_NAME + "." +
                    DalolContract.DeletedPostEntry._ID + " IS NULL OR " +
                    DalolContract.DeletedPostEntry.TABLE_NAME + "." +
                    DalolContract.DeletedPostEntry._ID + " = ''";

    /**
     * Binds one argument, the category id taken from the Uri, and appends the deleted filter text
     * after AND; used only by the VIDEO_POSTS_BY_CATEGORY read against the category join.
     */
    private static final String sCategoryVideoPostForCategorySelection =
            DalolContract.VideoCategoryMapEntry.TABLE_NAME + "." +
                    DalolContract.VideoCategoryMapEntry.COLUMN_CATEGORY_KEY + " = ?" +
                    " AND " + sVideoPostDeletedPostsFilterSelection;

    /**
     * One bound argument, the article id parsed from the Uri's last segment, with the article
     * deleted filter text appended after AND.
     */
    private static final String sArticlePostForIdSelection =
            DalolContract.ArticlePostEntry.TABLE_NAME + "." +
                    DalolContract.ArticlePostEntry._ID + " = ?" +
                    " AND " + sArticlePostDeletedPostsFilterSelection;

    /**
     * One bound argument, the video id parsed from the Uri's last segment, with the video deleted
     * filter text appended after AND.
     */
    private static final String sVideoPostForIdSelection =
            DalolContract.VideoPostEntry.TABLE_NAME + "." +
                    DalolContract.VideoPostEntry._ID + " = ?" +
                    " AND " + sVideoPostDeletedPostsFilterSelection;

    /**
     * Built once when the class loads; getType, query, insert, delete, update and bulkInsert all
     * match against this single instance.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    /*
        For this to work properly, the strings here must correspond to the matcher ids
        at the top of this file.
     */

    static UriMatcher buildUriMatcher() {
        // NO_MATCH as the root code makes match return -1 for any Uri not registered below, and -1
        // falls into each switch's default branch. In the patterns, # matches one segment made of
        // digits and * one segment of any text, so site/42 gives SITE while site/abc matches
        // nothing.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Every pattern is registered under this one authority, so a Uri with any other authority
        // never matches. The cleanup patterns have two segments and the by-page patterns four, so
        // a Uri such as proto_cache_cat_video/3/2/1 can only be the by-page form, read in the
        // segment order given in the comment above that pattern.
        final String authority = DalolContract.CONTENT_AUTHORITY;

        // This URI is content://com.quaravel.dalol/site
        matcher.addURI(authority, DalolContract.PATH_SITE, SITES);

        // This URI is content://com.quaravel.dalol/site/<site_id>
        matcher.addURI(authority, DalolContract.PATH_SITE + "/#", SITE);

        // This URI is content://com.quaravel.dalol/site/path/<type>
        matcher.addURI(authority, DalolContract.PATH_SITE + "/" + DalolContract.SiteEntry.PATH_TYPE + "/#", SITE_TYPE);

        /** Video **/

        // This URI is content://com.quaravel.dalol/video_post
        matcher.addURI(authority, DalolContract.PATH_VIDEO_POST, VIDEO_POSTS);

        // This URI is content://com.quaravel.dalol/video_post/<video_post_id>
        matcher.addURI(authority, DalolContract.PATH_VIDEO_POST + "/#", VIDEO_POST);

        // This URI is content://com.quaravel.dalol/bookmarked_video_post
        matcher.addURI(authority, DalolContract.PATH_BOOKMARKED_VIDEO_POST, BOOKMARK_VIDEO_POST);

        // This URI is content://com.quaravel.dalol/category_video_post
        matcher.addURI(authority, DalolContract.PATH_CATEGORY_VIDEO_POST, CATEGORY_VIDEO_POST);

        // This URI is content://com.quaravel.dalol/category_video_post/category/<category_id>
        matcher.addURI(authority, DalolContract.PATH_CATEGORY_VIDEO_POST + "/" +
                DalolContract.PATH_CATEGORY + "/#", VIDEO_POSTS_BY_CATEGORY);

        /** End video **/

        /** Article **/

        // This URI is content://com.quaravel.dalol/article_post
        matcher.addURI(authority, DalolContract.PATH_ARTICLE_POST, ARTICLE_POSTS);

        // This URI is content://com.quaravel.dalol/article_post/<article_post_id>
        matcher.addURI(authority, DalolContract.PATH_ARTICLE_POST + "/#", ARTICLE_POST);

        // This URI is content://com.quaravel.dalol/bookmarked_article_post
        matcher.addURI(authority, DalolContract.PATH_BOOKMARKED_ARTICLE_POST, BOOKMARK_ARTICLE_POST);

        /** End article **/

        /** Viewed **/

        matcher.addURI(authority, DalolContract.PATH_VIEWED_POST, VIEWED_POST);

        /** End viewed **/

        /** Deleted **/

        matcher.addURI(authority, DalolContract.PATH_DELETED_POST, DELETED_POST);

        /** End deleted **/

        // This URI is content://com.quaravel.dalol/category
        matcher.addURI(authority, DalolContract.PATH_CATEGORY, CATEGORY);

        // This URI is content://com.quaravel.dalol/category/parent
        matcher.addURI(authority, DalolContract.PATH_CATEGORY + "/" + DalolContract.PATH_PARENT, CATEGORY_PARENT);

        // This URI is content://com.quaravel.dalol/category/video_post/<video_post_id>
        matcher.addURI(authority, DalolContract.PATH_CATEGORY + "/" + DalolContract.PATH_VIDEO_POST + "/#", CATEGORIES_OF_VIDEO);

        // This URI is content://com.quaravel.dalol/video_category_map
        matcher.addURI(authority, DalolContract.PATH_CATEGORY_VIDEO_MAP, VIDEO_CATEGORY_MAP);

        /** proto cache **/

        // This URI is content://com.quaravel.dalol/proto_cache_post/cleanup
        matcher.addURI(authority, DalolContract.PATH_PROTO_CACHE_POST + "/" + DalolContract.PATH_CLEANUP, PROTO_CACHE_POST_CLEANUP);

        // This URI is content://com.quaravel.dalol/proto_cache_post/<post_type>/<page_ num>/<full_page>
        matcher.addURI(authority, DalolContract.PATH_PROTO_CACHE_POST + "/*/#/#", PROTO_CACHE_POST_BY_PAGE_NUM_POST_TYPE);

        // This URI is content://com.quaravel.dalol/proto_cache_post
        matcher.addURI(authority, DalolContract.PATH_PROTO_CACHE_POST, PROTO_CACHE_POST);

        // This URI is content://com.quaravel.dalol/proto_cache_cat_video/cleanup
        matcher.addURI(authority, DalolContract.PATH_PROTO_CACHE_CAT_VIDEO + "/" + DalolContract.PATH_CLEANUP, PROTO_CACHE_CAT_VIDEO_CLEANUP);

        // This URI is content://com.quaravel.dalol/proto_cache_cat_video/<cat_id>/<page_ num>/<full_page>
        matcher.addURI(authority, DalolContract.PATH_PROTO_CACHE_CAT_VIDEO + "/#/#/#", PROTO_CACHE_CAT_VIDEO_BY_PAGE_NUM_CAT_ID);

        // This URI is content://com.quaravel.dalol/proto_cache_cat_video
        matcher.addURI(authority, DalolContract.PATH_PROTO_CACHE_CAT_VIDEO, PROTO_CACHE_CAT_VIDEO);

        /** end proto cache **/

        return matcher;
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper object; the database is opened later by the getReadableDatabase
        // or getWritableDatabase call inside each operation. Returning true reports that the
        // provider loaded.
        mDbHelper = new DalolDbHelper(getContext());

        return true;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        // Maps each code to a MIME type from the contract: the single-row codes and the two
        // by-page cache codes give CONTENT_ITEM_TYPE, the others give their table's CONTENT_TYPE,
        // and a code with no case here, including -1, throws.
        final int match = sUriMatcher.match(uri);

        switch (match) {
            case SITE:
                return DalolContract.SiteEntry.CONTENT_ITEM_TYPE;
            case SITES:
                return DalolContract.SiteEntry.CONTENT_TYPE;
            // A type filter can return many sites, so it reports the directory type, the same as
            // SITES.
            case SITE_TYPE:
                return DalolContract.SiteEntry.CONTENT_TYPE;
            case VIDEO_POST:
                return DalolContract.VideoPostEntry.CONTENT_ITEM_TYPE;
            case VIDEO_POSTS:
                return DalolContract.VideoPostEntry.CONTENT_TYPE;
            case BOOKMARK_VIDEO_POST:
                return DalolContract.BookmarkVideoPostEntry.CONTENT_TYPE;
            case CATEGORY_VIDEO_POST:
                return DalolContract.CategoryVideoPostEntry.CONTENT_TYPE;
            case VIDEO_POSTS_BY_CATEGORY:
                return DalolContract.CategoryVideoPostEntry.CONTENT_TYPE;
            case ARTICLE_POST:
                return DalolContract.ArticlePostEntry.CONTENT_ITEM_TYPE;
            case ARTICLE_POSTS:
                return DalolContract.ArticlePostEntry.CONTENT_TYPE;
            case BOOKMARK_ARTICLE_POST:
                return DalolContract.BookmarkArticlePostEntry.CONTENT_TYPE;
            case VIEWED_POST:
                return DalolContract.ViewedPostEntry.CONTENT_TYPE;
            case DELETED_POST:
                return DalolContract.DeletedPostEntry.CONTENT_TYPE;
            case CATEGORY:
                return DalolContract.CategoryEntry.CONTENT_TYPE;
            case CATEGORIES_OF_VIDEO:
                return DalolContract.CategoryEntry.CONTENT_TYPE;
            case VIDEO_CATEGORY_MAP:
                return DalolContract.VideoCategoryMapEntry.CONTENT_TYPE;
            case PROTO_CACHE_POST:
                return DalolContract.ProtoCachePost.CONTENT_TYPE;
            case PROTO_CACHE_POST_CLEANUP:
                return DalolContract.ProtoCachePost.CONTENT_TYPE;
            // The by-page key addresses one cached page, so it reports the item type, while the
            // cleanup Uri reports the directory type like the whole table.
            case PROTO_CACHE_POST_BY_PAGE_NUM_POST_TYPE:
                return DalolContract.ProtoCachePost.CONTENT_ITEM_TYPE;
            case PROTO_CACHE_CAT_VIDEO:
                return DalolContract.ProtoCacheCatVideo.CONTENT_TYPE;
            case PROTO_CACHE_CAT_VIDEO_CLEANUP:
                return DalolContract.ProtoCacheCatVideo.CONTENT_TYPE;
            case PROTO_CACHE_CAT_VIDEO_BY_PAGE_NUM_CAT_ID:
                return DalolContract.ProtoCacheCatVideo.CONTENT_ITEM_TYPE;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Each case either assigns this or throws, so it is set by the time the notification Uri
        // is attached below.
        Cursor retCursor;

        // One readable handle serves all cases; the builder below is used only by the cases that
        // read from a join string rather than a single table.
        final SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // A fresh builder per call holds the join string for this request only, so no table
        // setting carries over between requests.
        final SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        switch (sUriMatcher.match(uri)) {
            // The plain table cases (SITES, VIEWED_POST, DELETED_POST, VIDEO_CATEGORY_MAP, and
            // CATEGORY without a parent id) pass the caller's selection, arguments and sort order
            // straight through; the other cases replace the caller's selection with their own.
            case SITES:
                retCursor = db.query(
                        DalolContract.SiteEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            // Example: <authority>/site/42 gives parseId 42, so the query runs with _id = ? and
            // the argument "42"; the caller's selection and arguments are ignored.
            case SITE:
                retCursor = db.query(
                        DalolContract.SiteEntry.TABLE_NAME,
                        projection,
                        DalolContract.SiteEntry._ID + " = ?",
                        new String[]{String.valueOf(ContentUris.parseId(uri))},
                        null,
                        null,
                        sortOrder
                );
                break;
            // The type is read from the Uri by the contract helper and bound as a string against
            // COLUMN_TYPE; the caller's selection is ignored.
            case SITE_TYPE:
                retCursor = db.query(
                        DalolContract.SiteEntry.TABLE_NAME,
                        projection,
                        DalolContract.SiteEntry.COLUMN_TYPE + " = ?",
                        new String[]{String.valueOf(DalolContract.SiteEntry.getTypeFromUri(uri))},
                        null,
                        null,
                        sortOrder
                );
                break;
            // Lists read from the join returned by DataUtilities rather than the bare video table,
            // because the deleted filter names a column of the joined deleted post table. The
            // caller's selection and selectionArgs are dropped.
            case VIDEO_POSTS:
                sqLiteQueryBuilder.setTables(
                        DataUtilities.getVideoTableJoin()
                );
                // Arguments are null because the deleted filter has no placeholders.
                retCursor = sqLiteQueryBuilder.query(db,
                        projection,
                        sVideoPostDeletedPostsFilterSelection,
                        null,
                        null,
                        null,
                        sortOrder
                );
                break;
            // Same join as VIDEO_POSTS, with the selection that binds the id from the Uri's last
            // segment.
            case VIDEO_POST:
                sqLiteQueryBuilder.setTables(
                        DataUtilities.getVideoTableJoin()
                );
                retCursor = sqLiteQueryBuilder.query(db,
                        projection,
                        sVideoPostForIdSelection,
                        new String[]{String.valueOf(ContentUris.parseId(uri))},
                        null,
                        null,
                        sortOrder
                );
                break;
            // Bookmarked videos come from their own join string but reuse the video deleted
            // filter.
            case BOOKMARK_VIDEO_POST:
                sqLiteQueryBuilder.setTables(
                        DataUtilities.getBookmarkVideoTableJoin()
                );
                retCursor = sqLiteQueryBuilder.query(db,
                        projection,
                        sVideoPostDeletedPostsFilterSelection,
                        null,
                        null,
                        null,
                        sortOrder
                );
                break;
            // This case passes no selection at all, so neither the caller's selection nor the
            // deleted filter is applied to the category join.
            case CATEGORY_VIDEO_POST:
                sqLiteQueryBuilder.setTables(
                        sCategoryVideoPostTableJoin
                );
                retCursor = sqLiteQueryBuilder.query(db,
                        projection,
                        null,
                        null,
                        null,
                        null,
                        sortOrder
                );
                break;
            // Example: category_video_post/category/5 yields category id 5, bound as "5" to the
            // map table's category key in front of the deleted filter text.
            case VIDEO_POSTS_BY_CATEGORY:
                sqLiteQueryBuilder.setTables(
                        sCategoryVideoPostTableJoin
                );
                retCursor = sqLiteQueryBuilder.query(db,
                        projection,
                        sCategoryVideoPostForCategorySelection,
                        new String[]{Long.toString(DalolContract.CategoryVideoPostEntry.getCategoryIdFromUri(uri))},
                        null,
                        null,
                        sortOrder
                );
                break;
            // The article cases mirror the video ones, with their own join strings from
            // DataUtilities and the article filter constant.
            case ARTICLE_POSTS:
                sqLiteQueryBuilder.setTables(
                        DataUtilities.getArticleTableJoin()
                );
                retCursor = sqLiteQueryBuilder.query(db,
                        projection,
                        sArticlePostDeletedPostsFilterSelection,
                        null,
                        null,
                        null,
                        sortOrder
                );
                break;
            case ARTICLE_POST:
                sqLiteQueryBuilder.setTables(
                        DataUtilities.getArticleTableJoin()
                );
                retCursor = sqLiteQueryBuilder.query(db,
                        projection,
                        sArticlePostForIdSelection,
                        new String[]{String.valueOf(ContentUris.parseId(uri))},
                        null,
                        null,
                        sortOrder
                );
                break;
            // Bookmarked articles use their own join string and the article deleted filter; the
            // caller's selection is dropped.
            case BOOKMARK_ARTICLE_POST:
                sqLiteQueryBuilder.setTables(
                        DataUtilities.getBookmarkArticleTableJoin()
                );
                retCursor = sqLiteQueryBuilder.query(db,
                        projection,
                        sArticlePostDeletedPostsFilterSelection,
                        null,
                        null,
                        null,
                        sortOrder
                );
                break;
            case VIEWED_POST:
                retCursor = db.query(
                        DalolContract.ViewedPostEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case DELETED_POST:
                retCursor = db.query(
                        DalolContract.DeletedPostEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            // getParentIdFromUri gives -1 when the Uri carries no parent id; only then are the
            // caller's selection and arguments kept.
            case CATEGORY:
                int parentCategoryId = DalolContract.CategoryEntry.getParentIdFromUri(uri);
                // With a parent id, say 7, the caller's selection and arguments are replaced by
                // parent_id = ? with "7", so categories are filtered by parent alone.
                if (parentCategoryId != -1) {
                    selection = DalolContract.CategoryEntry.COLUMN_PARENT_ID + " = ?";
                    selectionArgs = new String[]{String.valueOf(parentCategoryId)};
                }
                retCursor = db.query(
                        DalolContract.CategoryEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            // Returns category rows whose parent id column is not -1; the argument is the string
            // "-1" and the caller's selection is ignored.
            case CATEGORY_PARENT:
                retCursor = db.query(
                        DalolContract.CategoryEntry.TABLE_NAME,
                        projection,
                        DalolContract.CategoryEntry.COLUMN_PARENT_ID + " != ?",
                        new String[]{Integer.toString(-1)},
                        null,
                        null,
                        sortOrder
                );
                break;
            // Joins the video-category map to categories on the map's category key, then keeps map
            // rows for the video id in the Uri's last segment; e.g. category/video_post/11 lists
            // the categories mapped to video 11.
            case CATEGORIES_OF_VIDEO:
                sqLiteQueryBuilder.setTables(
                        DalolContract.VideoCategoryMapEntry.TABLE_NAME + " INNER JOIN " +
                                DalolContract.CategoryEntry.TABLE_NAME +
                                " ON " + DalolContract.VideoCategoryMapEntry.TABLE_NAME +
                                "." + DalolContract.VideoCategoryMapEntry.COLUMN_CATEGORY_KEY +
                                " = " + DalolContract.CategoryEntry.TABLE_NAME +
                                "." + DalolContract.CategoryEntry._ID
                );
                retCursor = sqLiteQueryBuilder.query(db,
                        projection,
                        DalolContract.VideoCategoryMapEntry.COLUMN_VIDEO_POST_KEY + " = ?",
                        new String[]{Long.toString(DalolContract.CategoryEntry.getVideoIdFromUri(uri))},
                        null,
                        null,
                        sortOrder
                );
                break;
            case VIDEO_CATEGORY_MAP:
                retCursor = db.query(
                        DalolContract.VideoCategoryMapEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            // The post type, page number and full page flag all come from Uri segments, and all
            // three must match. The caller's projection is used, but its selection and sort order
            // are not, so several matching rows come back in no requested order.
            case PROTO_CACHE_POST_BY_PAGE_NUM_POST_TYPE:
                String postType = DalolContract.ProtoCachePost.getPostTypeFromUri(uri);
                long pageNum = DalolContract.ProtoCachePost.getPageNumFromUri(uri);
                int fullPage = DalolContract.ProtoCachePost.getFullPageFromUri(uri);
                retCursor = db.query(
                        DalolContract.ProtoCachePost.TABLE_NAME,
                        projection,
                        DalolContract.ProtoCachePost.COLUMN_PAGE_NUM + " = ?" +
                                " AND " + DalolContract.ProtoCachePost.COLUMN_POST_TYPE + " = ?" +
                                " AND " + DalolContract.ProtoCachePost.COLUMN_FULL_PAGE + " = ?",
                        new String[]{String.valueOf(pageNum), postType, String.valueOf(fullPage)},
                        null,
                        null,
                        null
                );
                break;
            // pageNum and fullPage are declared in the previous case and only assigned here; both
            // cases share the switch block's scope, so moving or removing those declarations stops
            // this case compiling. This case also ignores the caller's projection and returns only
            // the data column.
            case PROTO_CACHE_CAT_VIDEO_BY_PAGE_NUM_CAT_ID:
                long catId = DalolContract.ProtoCacheCatVideo.getCatIdFromUri(uri);
                pageNum = DalolContract.ProtoCacheCatVideo.getPageNumFromUri(uri);
                fullPage = DalolContract.ProtoCacheCatVideo.getFullPageFromUri(uri);
                retCursor = db.query(
                        DalolContract.ProtoCacheCatVideo.TABLE_NAME,
                        new String[]{DalolContract.ProtoCacheCatVideo.COLUMN_DATA},
                        DalolContract.ProtoCacheCatVideo.COLUMN_PAGE_NUM + " = ?" +
                                " AND " + DalolContract.ProtoCacheCatVideo.COLUMN_CATEGORY_ID + " = ?" +
                                " AND " + DalolContract.ProtoCacheCatVideo.COLUMN_FULL_PAGE + " = ?",
                        new String[]{String.valueOf(pageNum), String.valueOf(catId), String.valueOf(fullPage)},
                        null,
                        null,
                        null
                );
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Registers the cursor on the request Uri, so notifyChange calls on matching Uris from
        // insert, delete, update and bulkInsert tell its observers to reload.
        retCursor.setNotificationUri(getContext().getContentResolver(), uri);

        return retCursor;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Each case inserts one row, throws SQLException when SQLiteDatabase.insert reports -1,
        // and returns the contract's Uri for the new row id; e.g. row id 57 in the site table
        // gives SiteEntry.buildUri(57).
        final SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Uri retUri;

        switch (sUriMatcher.match(uri)) {
            case SITES: {
                long _id = db.insert(DalolContract.SiteEntry.TABLE_NAME, null, contentValues);
                if (_id != -1) {
                    retUri = DalolContract.SiteEntry.buildUri(_id);
                } else {
                    throw new SQLException("Failed to insert row into: " + uri);
                }
                break;
            }
            case VIDEO_POSTS: {
                long _id = db.insert(DalolContract.VideoPostEntry.TABLE_NAME, null, contentValues);
                if (_id != -1) {
                    retUri = DalolContract.VideoPostEntry.buildUri(_id);
                } else {
                    throw new SQLException("Failed to insert row into: " + uri);
                }
                break;
            }
            // Besides the request Uri notified after the switch, the full, bookmarked and category
            // video list Uris are notified, because cursors open on those Uris would not hear a
            // notification sent only on the bookmark Uri.
            case BOOKMARK_VIDEO_POST: {
                long _id = db.insert(DalolContract.BookmarkVideoPostEntry.TABLE_NAME, null, contentValues);
                if (_id != -1) {
                    retUri = DalolContract.BookmarkVideoPostEntry.buildUri(_id);
                } else {
                    throw new SQLException("Failed to insert row into: " + uri);
                }
                // make sure change in bookmark is reflected on UI
                getContext().getContentResolver().notifyChange(DalolContract.VideoPostEntry.CONTENT_URI, null);
                getContext().getContentResolver().notifyChange(DalolContract.BookmarkVideoPostEntry.CONTENT_URI, null);
                getContext().getContentResolver().notifyChange(DalolContract.CategoryVideoPostEntry.CONTENT_URI, null);
                break;
            }
            case CATEGORY_VIDEO_POST: {
                long _id = db.insert(DalolContract.CategoryVideoPostEntry.TABLE_NAME, null, contentValues);
                if (_id != -1) {
                    retUri = DalolContract.CategoryVideoPostEntry.buildUri(_id);
                } else {
                    throw new SQLException("Failed to insert row into: " + uri);
                }
                break;
            }
            case ARTICLE_POSTS: {
                long _id = db.insert(DalolContract.ArticlePostEntry.TABLE_NAME, null, contentValues);
                if (_id != -1) {
                    retUri = DalolContract.ArticlePostEntry.buildUri(_id);
                } else {
                    throw new SQLException("Failed to insert row into: " + uri);
                }
                break;
            }
            // The article variant notifies the article list Uri, then the request Uri is notified
            // after the switch.
            case BOOKMARK_ARTICLE_POST: {
                long _id = db.insert(DalolContract.BookmarkArticlePostEntry.TABLE_NAME, null, contentValues);
                if (_id != -1) {
                    retUri = DalolContract.BookmarkArticlePostEntry.buildUri(_id);
                } else {
                    throw new SQLException("Failed to insert row into: " + uri);
                }
                // make sure change in bookmark is reflected on UI
                getContext().getContentResolver().notifyChange(DalolContract.ArticlePostEntry.CONTENT_URI, null);
                getContext().getContentResolver().notifyChange(DalolContract.ArticlePostEntry.CONTENT_URI, null);
                break;
            }
            case VIEWED_POST: {
                long _id = db.insert(DalolContract.ViewedPostEntry.TABLE_NAME, null, contentValues);
                if (_id != -1) {
                    retUri = DalolContract.ViewedPostEntry.buildUri(_id);
                } else {
                    throw new SQLException("Failed to insert row into: " + uri);
                }
                // The lists join viewed_post for the seen state, so they reload as for deletions.
                notifyPostLists(contentValues.getAsString(DalolContract.ViewedPostEntry.COLUMN_POST_TYPE));
                break;
            }
            // A deleted marker makes a post drop out of the filtered list reads, so the lists for
            // its post type are notified. The values must carry the post type column, because
            // notifyPostLists calls equals on it.
            case DELETED_POST: {
                long _id = db.insert(DalolContract.DeletedPostEntry.TABLE_NAME, null, contentValues);
                if (_id != -1) {
                    retUri = DalolContract.DeletedPostEntry.buildUri(_id);
                } else {
                    throw new SQLException("Failed to insert row into: " + uri);
                }
                notifyPostLists(contentValues.getAsString(DalolContract.DeletedPostEntry.COLUMN_POST_TYPE));
                break;
            }
            case CATEGORY: {
                long _id = db.insert(DalolContract.CategoryEntry.TABLE_NAME, null, contentValues);
                if (_id != -1) {
                    retUri = DalolContract.CategoryEntry.buildUri(_id);
                } else {
                    throw new SQLException("Failed to insert row into: " + uri);
                }
                break;
            }
            case VIDEO_CATEGORY_MAP: {
                long _id = db.insert(DalolContract.VideoCategoryMapEntry.TABLE_NAME, null, contentValues);
                if (_id != -1) {
                    retUri = DalolContract.VideoCategoryMapEntry.buildUri(_id);
                } else {
                    throw new SQLException("Failed to insert row into: " + uri);
                }
                break;
            }
            // Cache rows are inserted through the table Uri; the by-page Uri is only used to read
            // them back.
            case PROTO_CACHE_POST: {
                long _id = db.insert(DalolContract.ProtoCachePost.TABLE_NAME, null, contentValues);
                if (_id != -1) {
                    retUri = DalolContract.ProtoCachePost.buildUri(_id);
                } else {
                    throw new SQLException("Failed to insert row into: " + uri);
                }
                break;
            }
            // Category cache rows follow the same pattern: insert through the table Uri, read back
            // by category, page and full page flag.
            case PROTO_CACHE_CAT_VIDEO: {
                long _id = db.insert(DalolContract.ProtoCacheCatVideo.TABLE_NAME, null, contentValues);
                if (_id != -1) {
                    retUri = DalolContract.ProtoCacheCatVideo.buildUri(_id);
                } else {
                    throw new SQLException("Failed to insert row into: " + uri);
                }
                break;
            }
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Runs after every case that succeeded, so the request Uri is notified on top of any list
        // Uris above; a thrown exception skips it.
        getContext().getContentResolver().notifyChange(uri, null);

        return retUri;
    }

    /**
     * Picks the list Uris by post type: exactly "video" notifies the full, bookmarked and category
     * video lists, any other non-null string notifies the article and bookmarked article lists,
     * and null throws NullPointerException at equals.
     */
    private void notifyPostLists(String postType) {
        if (postType.equals("video")) {
            getContext().getContentResolver().notifyChange(DalolContract.VideoPostEntry.CONTENT_URI, null);
            getContext().getContentResolver().notifyChange(DalolContract.BookmarkVideoPostEntry.CONTENT_URI, null);
            getContext().getContentResolver().notifyChange(DalolContract.CategoryVideoPostEntry.CONTENT_URI, null);
        } else {
            getContext().getContentResolver().notifyChange(DalolContract.ArticlePostEntry.CONTENT_URI, null);
            getContext().getContentResolver().notifyChange(DalolContract.BookmarkArticlePostEntry.CONTENT_URI, null);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted;

        final SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // Most cases delete from one table with the caller's selection, where a null selection
        // removes every row of that table.
        switch (sUriMatcher.match(uri)) {
            case SITES:
                rowsDeleted = db.delete(
                        DalolContract.SiteEntry.TABLE_NAME,
                        selection,
                        selectionArgs
                );
                break;
            case VIDEO_POSTS:
                rowsDeleted = db.delete(
                        DalolContract.VideoPostEntry.TABLE_NAME,
                        selection,
                        selectionArgs
                );
                break;
            // The list Uris are notified only when a bookmark row was actually removed, since the
            // list cursors are registered on their own Uris.
            case BOOKMARK_VIDEO_POST:
                rowsDeleted = db.delete(
                        DalolContract.BookmarkVideoPostEntry.TABLE_NAME,
                        selection,
                        selectionArgs
                );
                if (rowsDeleted != 0) {
                    // make sure change in bookmark is reflected on UI
                    getContext().getContentResolver().notifyChange(DalolContract.VideoPostEntry.CONTENT_URI, null);
                    getContext().getContentResolver().notifyChange(DalolContract.BookmarkVideoPostEntry.CONTENT_URI, null);
                    getContext().getContentResolver().notifyChange(DalolContract.CategoryVideoPostEntry.CONTENT_URI, null);
                }
                break;
            case CATEGORY_VIDEO_POST:
                rowsDeleted = db.delete(
                        DalolContract.CategoryVideoPostEntry.TABLE_NAME,
                        selection,
                        selectionArgs
                );
                break;
            // Removes rows of the category video post table whose id appears as a video key in the
            // map for the Uri's category; e.g. if category 5 maps videos 11 and 12, rows 11 and 12
            // go. The caller's selection is ignored here and the map rows are left in place.
            case VIDEO_POSTS_BY_CATEGORY:
                rowsDeleted = db.delete(
                        DalolContract.CategoryVideoPostEntry.TABLE_NAME,
                        DalolContract.CategoryVideoPostEntry._ID + " IN ( " +
                                "SELECT " + DalolContract.VideoCategoryMapEntry.COLUMN_VIDEO_POST_KEY +
                                " FROM " + DalolContract.VideoCategoryMapEntry.TABLE_NAME +
                                " WHERE " + DalolContract.VideoCategoryMapEntry.COLUMN_CATEGORY_KEY + " = ?" +
                                " )",
                        new String[]{String.valueOf(DalolContract.CategoryVideoPostEntry.getCategoryIdFromUri(uri))}
                );
                break;
            case ARTICLE_POSTS:
                rowsDeleted = db.delete(
                        DalolContract.ArticlePostEntry.TABLE_NAME,
                        selection,
                        selectionArgs
                );
                break;
            case BOOKMARK_ARTICLE_POST:
                rowsDeleted = db.delete(
                        DalolContract.BookmarkArticlePostEntry.TABLE_NAME,
                        selection,
                        selectionArgs
                );
                if (rowsDeleted != 0) {
                    // make sure change in bookmark is reflected on UI
                    getContext().getContentResolver().notifyChange(DalolContract.ArticlePostEntry.CONTENT_URI, null);
                    getContext().getContentResolver().notifyChange(DalolContract.BookmarkArticlePostEntry.CONTENT_URI, null);
                }
                break;
            case VIEWED_POST:
                rowsDeleted = db.delete(
                        DalolContract.ViewedPostEntry.TABLE_NAME,
                        selection,
                        selectionArgs
                );
                break;
            case CATEGORY:
                rowsDeleted = db.delete(
                        DalolContract.CategoryEntry.TABLE_NAME,
                        selection,
                        selectionArgs
                );
                break;
            case VIDEO_CATEGORY_MAP:
                rowsDeleted = db.delete(
                        DalolContract.VideoCategoryMapEntry.TABLE_NAME,
                        selection,
                        selectionArgs
                );
                break;
            // The plain cache delete uses the caller's selection; trimming to a count goes through
            // the cleanup Uri instead.
            case PROTO_CACHE_POST:
                rowsDeleted = db.delete(
                        DalolContract.ProtoCachePost.TABLE_NAME,
                        selection,
                        selectionArgs
                );
                break;
            case PROTO_CACHE_CAT_VIDEO:
                rowsDeleted = db.delete(
                        DalolContract.ProtoCacheCatVideo.TABLE_NAME,
                        selection,
                        selectionArgs
                );
                break;
            // getNumPostsToRetainFromCleanupUri gives -1 when the Uri asks for no count, and then
            // this acts as a plain delete with the caller's selection.
            case PROTO_CACHE_CAT_VIDEO_CLEANUP: {
                int numToRetain = DalolContract.ProtoCacheCatVideo.getNumPostsToRetainFromCleanupUri(uri);
                if (numToRetain == -1) {
                    rowsDeleted = db.delete(
                            DalolContract.ProtoCacheCatVideo.TABLE_NAME,
                            selection,
                            selectionArgs
                    );
                } else {
                    // Otherwise keeps the first numToRetain rows ordered by full page ascending,
                    // then by date newest first, and deletes the rest; e.g. with 25 rows and a
                    // count of 20, the 5 rows sorted last are removed. A count of 0 empties the
                    // subquery and clears the table, and the caller's selection plays no part.
                    rowsDeleted = db.delete(
                            DalolContract.ProtoCacheCatVideo.TABLE_NAME,
                            DalolContract.ProtoCacheCatVideo._ID + " NOT IN ( " +
                                    "SELECT " + DalolContract.ProtoCacheCatVideo._ID +
                                    " FROM " + DalolContract.ProtoCacheCatVideo.TABLE_NAME +
                                    " ORDER BY " + DalolContract.ProtoCacheCatVideo.COLUMN_FULL_PAGE + " ASC, " +
                                    DalolContract.ProtoCacheCatVideo.COLUMN_DATE + " DESC" +
                                    " LIMIT ?" +
                                    " )",
                            new String[]{String.valueOf(numToRetain)}
                    );
                }
                break;
            }
            case PROTO_CACHE_POST_CLEANUP: {
                int numToRetain = DalolContract.ProtoCachePost.getNumPostsToRetainFromCleanupUri(uri);
                if (numToRetain == -1) {
                    rowsDeleted = db.delete(
                            DalolContract.ProtoCachePost.TABLE_NAME,
                            selection,
                            selectionArgs
                    );
                } else {
                    // Same trimming on the post cache table; the subquery has no post type filter,
                    // so the count covers all post types together.
                    rowsDeleted = db.delete(
                            DalolContract.ProtoCachePost.TABLE_NAME,
                            DalolContract.ProtoCachePost._ID + " NOT IN ( " +
                                    "SELECT " + DalolContract.ProtoCachePost._ID +
                                    " FROM " + DalolContract.ProtoCachePost.TABLE_NAME +
                                    " ORDER BY " + DalolContract.ProtoCachePost.COLUMN_FULL_PAGE + " ASC, " +
                                    DalolContract.ProtoCachePost.COLUMN_DATE + " DESC" +
                                    " LIMIT ?" +
                                    " )",
                            new String[]{String.valueOf(numToRetain)}
                    );
                }
                break;
            }
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Because a null deletes all rows
        if (rowsDeleted != 0 || selection == null) {
            // The test looks at the caller's selection even for the cases that built their own,
            // such as VIDEO_POSTS_BY_CATEGORY and the cleanups, so a null selection there notifies
            // even when zero rows went.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // Only the site, video post, category and article post tables accept updates, and any
        // other code throws, single-row Uris included; callers pick rows through the selection.
        final SQLiteDatabase db = mDbHelper.getWritableDatabase();

        int rowsUpdated;

        switch (sUriMatcher.match(uri)) {
            case SITES:
                rowsUpdated = db.update(DalolContract.SiteEntry.TABLE_NAME, contentValues, selection,
                        selectionArgs);
                break;
            case VIDEO_POSTS:
                rowsUpdated = db.update(DalolContract.VideoPostEntry.TABLE_NAME, contentValues, selection,
                        selectionArgs);
                break;
            case CATEGORY:
                rowsUpdated = db.update(DalolContract.CategoryEntry.TABLE_NAME, contentValues, selection,
                        selectionArgs);
                break;
            case ARTICLE_POSTS:
                rowsUpdated = db.update(DalolContract.ArticlePostEntry.TABLE_NAME, contentValues, selection,
                        selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // No notification when nothing matched; unlike delete, a null selection alone does not
        // trigger one.
        if (rowsUpdated != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Each supported code wraps its inserts in one transaction and counts only the inserts
        // that returned a row id.
        final SQLiteDatabase db = mDbHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);

        int returnCount = 0;
        long _id;
        switch (match) {
            case SITES:
                // SQLiteDatabase.insert returns -1 for a rejected row instead of throwing, so that
                // row is skipped and the rest still commit; e.g. 10 values with 2 rejected rows
                // return 8. Any exception thrown leaves the transaction unmarked, and
                // endTransaction in finally rolls back every row of the batch.
                db.beginTransaction();

                try {
                    for (ContentValues value : values) {
                        _id = db.insert(DalolContract.SiteEntry.TABLE_NAME, null, value);

                        if (_id != -1) {
                            returnCount++;
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // Notified once after the commit rather than once per row, and even when
                // returnCount is 0.
                getContext().getContentResolver().notifyChange(uri, null);
                return returnCount;
            case VIDEO_POSTS:
                db.beginTransaction();

                try {
                    for (ContentValues value : values) {
                        _id = db.insert(DalolContract.VideoPostEntry.TABLE_NAME, null, value);

                        if (_id != -1) {
                            returnCount++;
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return returnCount;
            case ARTICLE_POSTS:
                db.beginTransaction();

                try {
                    for (ContentValues value : values) {
                        _id = db.insert(DalolContract.ArticlePostEntry.TABLE_NAME, null, value);

                        if (_id != -1) {
                            returnCount++;
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return returnCount;
            case CATEGORY:
                db.beginTransaction();

                try {
                    for (ContentValues value : values) {
                        _id = db.insert(DalolContract.CategoryEntry.TABLE_NAME, null, value);

                        if (_id != -1) {
                            returnCount++;
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return returnCount;
            default:
                // Other codes fall back to ContentProvider.bulkInsert, which calls insert once per
                // value with no shared transaction, so each row sends its own notifications and a
                // code insert does not handle throws there.
                return super.bulkInsert(uri, values);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void shutdown() {
        // Closes the helper before the base shutdown runs; @TargetApi tells lint this override
        // targets API level 11.
        mDbHelper.close();
        super.shutdown();
    }
}
