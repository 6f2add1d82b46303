package com.quaravel.dalol.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaravel.dalol.data.DalolContract.ArticlePostEntry;
import com.quaravel.dalol.data.DalolContract.BookmarkArticlePostEntry;
import com.quaravel.dalol.data.DalolContract.BookmarkVideoPostEntry;
import com.quaravel.dalol.data.DalolContract.CategoryEntry;
import com.quaravel.dalol.data.DalolContract.CategoryVideoPostEntry;
import com.quaravel.dalol.data.DalolContract.DeletedPostEntry;
import com.quaravel.dalol.data.DalolContract.ProtoCacheCatVideo;
import com.quaravel.dalol.data.DalolContract.ProtoCachePost;
import com.quaravel.dalol.data.DalolContract.SiteEntry;
import com.quaravel.dalol.data.DalolContract.VideoCategoryMapEntry;
import com.quaravel.dalol.data.DalolContract.VideoPostEntry;
import com.quaravel.dalol.data.DalolContract.ViewedPostEntry;

/**
 * Manages the database file and creates the tables for sites, posts, categories and caches.
 */
public class DalolDbHelper extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "dalol.db";

    /**
     * onUpgrade runs only when this number is raised, and it drops every table and all stored
     * data.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * The constructor of this class.
     * @param context Context to be used to open the database
     */
    public DalolDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Enable foreign key constraint on the connection created to this database.
     * Note that SQLite normally ignores foreign keys, so they must be switched on per connection.
     * @param db This is the database on which foreign key is to be enabled.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

            if (!db.isReadOnly()) {
                // Enable foreign key constraints
                db.execSQL("PRAGMA foreign_keys = ON");
        }
    }

    /**
     * Creates the tables for this database.
     * @param db Database in which the tables are to be created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        /**
         *CONSTRAINT DETAIL
         * CHECK: This is a constraint that verifies if the data inserted into a column satisfies a given condition.
         * NOT NULL: This enforces that a column cannot have an empty value entered.
         * UNIQUE: This enforces that all values within a column are a unique value. No two rows can have the same value for the same in the unique column.
         * PRIMARY KEY: This is an attribute of every table and uniquely identifies a row in that table. This is the most essential part to setting up a table
         */

        /**
         * Table structure
         * _id
         * Name: name of the site
         * icon_url: The url of the site icon
         * type: The type of site. i.e. video or article
         */
        final String SQL_CREATE_SITE_TABLE =
                "CREATE TABLE " + SiteEntry.TABLE_NAME + " (" +
                        SiteEntry._ID + " INTEGER PRIMARY KEY ON CONFLICT REPLACE, " +
                        SiteEntry.COLUMN_NAME + " TEXT NOT NULL, " +
                        SiteEntry.COLUMN_ICON_URL + " TEXT NOT NULL, " +
                        SiteEntry.COLUMN_TYPE + " INTEGER NOT NULL" +
                        ");";

        /**
         * Table structure
         * _id
         * date
         * youtube_id
         * alt_url
         * alt_thumb_url
         * title
         * duration
         * site_id
         * fetched_date
         */
        final String SQL_CREATE_VIDEO_TABLE =
                "CREATE TABLE " + VideoPostEntry.TABLE_NAME + " (" +
                        VideoPostEntry._ID + " INTEGER PRIMARY KEY ON CONFLICT REPLACE, " +
                        VideoPostEntry.COLUMN_DATE + " INTEGER NOT NULL, " + //This contains a NOT NULL constraint
                        VideoPostEntry.COLUMN_YOUTUBE_ID + " TEXT, " +
                        VideoPostEntry.COLUMN_ALT_URL + " TEXT, " +
                        VideoPostEntry.COLUMN_ALT_THUMB_URL + " TEXT, " +
                        VideoPostEntry.COLUMN_TITLE + " TEXT NOT NULL, " + //This contains a NOT NULL constraint
                        VideoPostEntry.COLUMN_DURATION + " INTEGER, " +
                        VideoPostEntry.COLUMN_SITE_KEY + " INTEGER NOT NULL, " +
                        VideoPostEntry.COLUMN_FETCHED_DATE + " INTEGER NOT NULL" +
                        ");";

        // Has the same columns as the video table, so rows can be copied between the two using the
        // shared VideoColumns names.
        final String SQL_CREATE_BOOKMARK_VIDEO_TABLE =
                "CREATE TABLE " + BookmarkVideoPostEntry.TABLE_NAME + " (" +
                        BookmarkVideoPostEntry._ID + " INTEGER PRIMARY KEY ON CONFLICT REPLACE, " +
                        BookmarkVideoPostEntry.COLUMN_DATE + " INTEGER NOT NULL, " + //This contains a NOT NULL constraint
                        BookmarkVideoPostEntry.COLUMN_YOUTUBE_ID + " TEXT, " +
                        BookmarkVideoPostEntry.COLUMN_ALT_URL + " TEXT, " +
                        BookmarkVideoPostEntry.COLUMN_ALT_THUMB_URL + " TEXT, " +
                        BookmarkVideoPostEntry.COLUMN_TITLE + " TEXT NOT NULL, " + //This contains a NOT NULL constraint
                        BookmarkVideoPostEntry.COLUMN_DURATION + " INTEGER, " +
                        BookmarkVideoPostEntry.COLUMN_SITE_KEY + " INTEGER NOT NULL, " +
                        BookmarkVideoPostEntry.COLUMN_FETCHED_DATE + " INTEGER NOT NULL" +
                        ");";

        final String SQL_CREATE_CATEGORY_VIDEO_TABLE =
                "CREATE TABLE " + CategoryVideoPostEntry.TABLE_NAME + " (" +
                        CategoryVideoPostEntry._ID + " INTEGER PRIMARY KEY ON CONFLICT REPLACE, " +
                        CategoryVideoPostEntry.COLUMN_DATE + " INTEGER NOT NULL, " + //This contains a NOT NULL constraint
                        CategoryVideoPostEntry.COLUMN_YOUTUBE_ID + " TEXT, " +
                        CategoryVideoPostEntry.COLUMN_ALT_URL + " TEXT, " +
                        CategoryVideoPostEntry.COLUMN_ALT_THUMB_URL + " TEXT, " +
                        CategoryVideoPostEntry.COLUMN_TITLE + " TEXT NOT NULL, " + //This contains a NOT NULL constraint
                        CategoryVideoPostEntry.COLUMN_DURATION + " INTEGER, " +
                        CategoryVideoPostEntry.COLUMN_SITE_KEY + " INTEGER NOT NULL, " +
                        CategoryVideoPostEntry.COLUMN_FETCHED_DATE + " INTEGER NOT NULL" +
                        ");";

        final String SQL_CREATE_ARTICLE_TABLE =
                "CREATE TABLE " + ArticlePostEntry.TABLE_NAME + " (" +
                        ArticlePostEntry._ID + " INTEGER PRIMARY KEY ON CONFLICT REPLACE, " +
                        ArticlePostEntry.COLUMN_DATE + " INTEGER NOT NULL, " + //This contains a NOT NULL constraint
                        ArticlePostEntry.COLUMN_URL + " TEXT NOT NULL, " + //This contains a NOT NULL constraint
                        ArticlePostEntry.COLUMN_TITLE + " TEXT NOT NULL, " + //This contains a NOT NULL constraint
                        ArticlePostEntry.COLUMN_DESCRIPTION + " TEXT, " +
                        ArticlePostEntry.COLUMN_THUMB_URL + " TEXT, " +
                        ArticlePostEntry.COLUMN_SITE_KEY + " INTEGER NOT NULL, " +
                        ArticlePostEntry.COLUMN_FETCHED_DATE + " INTEGER NOT NULL" +
                        ");";

        final String SQL_CREATE_BOOKMARK_ARTICLE_TABLE =
                "CREATE TABLE " + BookmarkArticlePostEntry.TABLE_NAME + " (" +
                        BookmarkArticlePostEntry._ID + " INTEGER PRIMARY KEY ON CONFLICT REPLACE, " +
                        BookmarkArticlePostEntry.COLUMN_DATE + " INTEGER NOT NULL, " + //This contains a NOT NULL constraint
                        BookmarkArticlePostEntry.COLUMN_URL + " TEXT NOT NULL, " + //This contains a NOT NULL constraint
                        BookmarkArticlePostEntry.COLUMN_TITLE + " TEXT NOT NULL, " + //This contains a NOT NULL constraint
                        BookmarkArticlePostEntry.COLUMN_DESCRIPTION + " TEXT, " +
                        BookmarkArticlePostEntry.COLUMN_THUMB_URL + " TEXT, " +
                        BookmarkArticlePostEntry.COLUMN_SITE_KEY + " INTEGER NOT NULL, " +
                        BookmarkArticlePostEntry.COLUMN_FETCHED_DATE + " INTEGER NOT NULL" +
                        ");";

        // The UNIQUE pair with ON CONFLICT REPLACE means viewing the same post again replaces its
        // row rather than adding a duplicate.
        final String CREATE_VIEWED_POST_TABLE =
                "CREATE TABLE " + ViewedPostEntry.TABLE_NAME + " (" +
                        ViewedPostEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        ViewedPostEntry.COLUMN_POST_TYPE + " TEXT NOT NULL CHECK ( " +
                        ViewedPostEntry.COLUMN_POST_TYPE + " = '" + ViewedPostEntry.POST_TYPE_VIDEO + "' OR " +
                        ViewedPostEntry.COLUMN_POST_TYPE + " = '" + ViewedPostEntry.POST_TYPE_ARTICLE +"' ), " +
                        ViewedPostEntry.COLUMN_POST_ID + " INTEGER NOT NULL, " +
                        " UNIQUE (" + ViewedPostEntry.COLUMN_POST_TYPE + ", " + ViewedPostEntry.COLUMN_POST_ID + ") ON CONFLICT REPLACE" +
                            ");";

        // Deleted posts use the same UNIQUE replace rule, so each post type and id pair is stored
        // at most once.
        final String CREATE_DELETED_POST_TABLE =
                "CREATE TABLE " + DeletedPostEntry.TABLE_NAME + " (" +
                        DeletedPostEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        DeletedPostEntry.COLUMN_POST_TYPE + " TEXT NOT NULL CHECK ( " +
                        DeletedPostEntry.COLUMN_POST_TYPE + " = '" + DeletedPostEntry.POST_TYPE_VIDEO + "' OR " +
                        DeletedPostEntry.COLUMN_POST_TYPE + " = '" + DeletedPostEntry.POST_TYPE_ARTICLE +"' ), " +
                        DeletedPostEntry.COLUMN_POST_ID + " INTEGER NOT NULL, " +
                        " UNIQUE (" + DeletedPostEntry.COLUMN_POST_TYPE + ", " + DeletedPostEntry.COLUMN_POST_ID + ") ON CONFLICT REPLACE" +
                        ");";

        // ON CONFLICT REPLACE on _id means inserting a category with an existing id overwrites the
        // whole row.
        final String CREATE_CATEGORY_TABLE =
                "CREATE TABLE " + CategoryEntry.TABLE_NAME + " (" +
                        CategoryEntry._ID + " INTEGER PRIMARY KEY ON CONFLICT REPLACE, " +
                        CategoryEntry.COLUMN_NAME + " TEXT NOT NULL, " +
                        CategoryEntry.COLUMN_ICON_URL + " TEXT NOT NULL, " +
                        CategoryEntry.COLUMN_PARENT_ID + " INTEGER NOT NULL, " +
                        CategoryEntry.COLUMN_TOP_ID + " INTEGER" +
                        ");";

        // A category and video pair is stored once; reinserting it replaces the old row and gives
        // it a new AUTOINCREMENT _id.
        final String CREATE_CATEGORY_VIDEO_MAP_TABLE =
                "CREATE TABLE " + VideoCategoryMapEntry.TABLE_NAME + " (" +
                        VideoCategoryMapEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        VideoCategoryMapEntry.COLUMN_CATEGORY_KEY + " INTEGER NOT NULL, " +
                        VideoCategoryMapEntry.COLUMN_VIDEO_POST_KEY + " INTEGER NOT NULL, " +
                        " UNIQUE (" + VideoCategoryMapEntry.COLUMN_CATEGORY_KEY + ", " + VideoCategoryMapEntry.COLUMN_VIDEO_POST_KEY + ") ON CONFLICT REPLACE" +
                        ");";

        // The post_type CHECK accepts only the exact strings video and article, the same values
        // ProtoCachePost defines.
        final String CREATE_PROTO_CACHE_POST_TABLE =
                "CREATE TABLE " + ProtoCachePost.TABLE_NAME + " (" +
                        ProtoCachePost._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        ProtoCachePost.COLUMN_DATE + " INTEGER NOT NULL, " +
                        ProtoCachePost.COLUMN_PAGE_NUM + " INTEGER NOT NULL, " +
                        ProtoCachePost.COLUMN_POST_TYPE + " TEXT NOT NULL CHECK ( " +
                        ProtoCachePost.COLUMN_POST_TYPE + " = '" + ProtoCachePost.POST_TYPE_VIDEO + "' OR " +
                        ProtoCachePost.COLUMN_POST_TYPE + " = '" + ProtoCachePost.POST_TYPE_ARTICLE +"' ), " +
                        ProtoCachePost.COLUMN_DATA + " BLOB NOT NULL, " +
                        ProtoCachePost.COLUMN_FULL_PAGE + " INTEGER NOT NULL" +
                        ");";

        final String CREATE_PROTO_CACHE_CAT_VIDEO_TABLE =
                "CREATE TABLE " + ProtoCacheCatVideo.TABLE_NAME + " (" +
                        ProtoCacheCatVideo._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        ProtoCacheCatVideo.COLUMN_DATE + " INTEGER NOT NULL, " +
                        ProtoCacheCatVideo.COLUMN_PAGE_NUM + " INTEGER NOT NULL, " +
                        ProtoCacheCatVideo.COLUMN_CATEGORY_ID + " INTEGER NOT NULL, " +
                        ProtoCacheCatVideo.COLUMN_DATA + " BLOB NOT NULL, " +
                        ProtoCacheCatVideo.COLUMN_FULL_PAGE + " INTEGER NOT NULL" +
                        ");";

        // None of these tables declares a foreign key, so the creation order does not matter.
        db.execSQL(SQL_CREATE_SITE_TABLE);
        db.execSQL(SQL_CREATE_VIDEO_TABLE);
        db.execSQL(SQL_CREATE_BOOKMARK_VIDEO_TABLE);
        db.execSQL(SQL_CREATE_CATEGORY_VIDEO_TABLE);
        db.execSQL(SQL_CREATE_ARTICLE_TABLE);
        db.execSQL(SQL_CREATE_BOOKMARK_ARTICLE_TABLE);
        db.execSQL(CREATE_VIEWED_POST_TABLE);
        db.execSQL(CREATE_DELETED_POST_TABLE);
        db.execSQL(CREATE_CATEGORY_TABLE);
        db.execSQL(CREATE_CATEGORY_VIDEO_MAP_TABLE);
        db.execSQL(CREATE_PROTO_CACHE_POST_TABLE);
        db.execSQL(CREATE_PROTO_CACHE_CAT_VIDEO_TABLE);
    }

    /**
     * Drops all tables and creates them again.
     * @param db The database on which this method is invoked
     * @param oldVersion The old database version
     * @param newVersion The new database version
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade policy is to simply discard the data and start over.
        // Note that this only fires if you change the version number for your database.
        // It does NOT depend on the version number for your application.
        db.execSQL("DROP TABLE IF EXISTS " + SiteEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + VideoPostEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ArticlePostEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ViewedPostEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DeletedPostEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + BookmarkVideoPostEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + BookmarkArticlePostEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + CategoryEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + VideoCategoryMapEntry.TABLE_NAME);
        // Every table created in onCreate must be dropped here too, or the onCreate call below
        // fails with "table already exists".
        db.execSQL("DROP TABLE IF EXISTS " + CategoryVideoPostEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ProtoCachePost.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ProtoCacheCatVideo.TABLE_NAME);
        onCreate(db);
    }
}
