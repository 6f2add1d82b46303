package com.quaravel.dalol.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Defines table and column names for the database.
 */
public class DalolContract {

    //A content authority is a name for the content provider, such as contacts
    public static final String CONTENT_AUTHORITY = "com.quaravel.dalol";

    //Base URI of this provider
    public static final Uri BASE_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    //Paths for the database
    public static final String PATH_SITE = "site";
    public static final String PATH_VIDEO_POST = "video_post";
    /**
     * Every PATH value must differ, because each one is the first path segment that selects a
     * table behind BASE_URI.
     */
    public static final String PATH_CATEGORY_VIDEO_POST = "category_video_post";
    public static final String PATH_BOOKMARKED_VIDEO_POST = "bookmarked_video_post";
    public static final String PATH_ARTICLE_POST = "article_post";
    public static final String PATH_BOOKMARKED_ARTICLE_POST = "bookmarked_article_post";
    public static final String PATH_VIEWED_POST = "viewed_post";
    public static final String PATH_DELETED_POST = "deleted_post";
    public static final String PATH_CATEGORY = "category";
    public static final String PATH_CATEGORY_VIDEO_MAP = "video_category_map";
    public static final String PATH_PROTO_CACHE_POST = "proto_cache_post";
    public static final String PATH_PROTO_CACHE_CAT_VIDEO = "proto_cache_cat_video";

    public static final String PATH_PARENT = "parent";
    public static final String PATH_CLEANUP = "cleanup";

    /**
     * Defines table contents for the table of article posts.
     */
    public static class ArticlePostEntry implements ArticleColumns {

        //URI for article posts
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(PATH_ARTICLE_POST).build();

        //Get all articles
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_ARTICLE_POST;

        //To get a single article
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_ARTICLE_POST;

        //Table name
        public static final String TABLE_NAME = "article_post";


        /**
         * Builds the uri for a single article with article id X.
         * @param id The id of the article
         * @return A URI to the article with id X
         */
        public static Uri buildUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

    }

    /**
     * Defines table contents for the table of bookmarked article posts.
     */
    public static final class BookmarkArticlePostEntry implements ArticleColumns {

        //URI for bookmarked article posts
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(PATH_BOOKMARKED_ARTICLE_POST).build();

        //Get all articles
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_BOOKMARKED_ARTICLE_POST;

        //To get a single article
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_BOOKMARKED_ARTICLE_POST;

        //Table name
        public static final String TABLE_NAME = "bookmark_article_post";


        /**
         * Builds the uri for a single article with article id X.
         * @param id The id of the article
         * @return A URI to the article with id X
         */
        public static Uri buildUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

    }

    public static final class CategoryVideoPostEntry implements VideoColumns {

        //URI for category video posts
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(PATH_CATEGORY_VIDEO_POST).build();

        //Get all videos
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_CATEGORY_VIDEO_POST;

        //To get a single video
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_CATEGORY_VIDEO_POST;

        //Table name
        public static final String TABLE_NAME = "category_video_post";


        /**
         * Builds the uri for a single video with video id X.
         * @param id The id of the video
         * @return A URI to the video with id X
         */
        public static Uri buildUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * The result has the form category_video_post/category/<id>, so the id is path segment 2;
         * getCategoryIdFromUri depends on this order.
         */
        public static Uri buildWithCategoryId(long categoryKey){
            return CONTENT_URI.buildUpon().appendPath(PATH_CATEGORY).appendPath(String.valueOf(categoryKey)).build();
        }

        public static long getCategoryIdFromUri(Uri uri){
            // Long.valueOf throws NumberFormatException if segment 2 is not a number, and get
            // throws if the URI has fewer than three segments.
            return Long.valueOf(uri.getPathSegments().get(2));
        }
    }

    /**
     * Defines table contents for the table of video posts.
     */
    public static class VideoPostEntry implements VideoColumns {

        //URI for video posts
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(PATH_VIDEO_POST).build();

        //Get all videos
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_VIDEO_POST;

        //To get a single video
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_VIDEO_POST;

        //Table name
        public static final String TABLE_NAME = "video_post";


        /**
         * Builds the uri for a single video with video id X.
         * @param id The id of the video
         * @return A URI to the video with id X
         */
        public static Uri buildUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Defines table contents for the table of bookmarked video posts.
     */
    public static final class BookmarkVideoPostEntry implements VideoColumns {

        //URI for bookmarked video posts
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(PATH_BOOKMARKED_VIDEO_POST).build();

        //Get all videos
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_BOOKMARKED_VIDEO_POST;

        //To get a single video
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_BOOKMARKED_VIDEO_POST;

        //Table name
        public static final String TABLE_NAME = "bookmark_video_post";


        /**
         * Builds the uri for a single video with video id X.
         * @param id The id of the video
         * @return A URI to the video with id X
         */
        public static Uri buildUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    public static final class ViewedPostEntry implements BaseColumns{
        //URI for viewed posts
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(PATH_VIEWED_POST).build();

        //Get all viewed posts
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_VIEWED_POST;

        //table name
        public static final String TABLE_NAME = "viewed_post";

        //Types of supported post
        public static final String POST_TYPE_VIDEO = "video";
        public static final String POST_TYPE_ARTICLE = "article";

        //Columns
        public static final String COLUMN_POST_TYPE = "post_type";
        public static final String COLUMN_POST_ID = "post_id";

        //Function for building the URI of an item
        public static Uri buildUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    static public final class DeletedPostEntry implements BaseColumns{
        //URI for deleted posts
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(PATH_DELETED_POST).build();

        //Get all deleted posts
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_DELETED_POST;

        //Table name
        public static final String TABLE_NAME = "deleted_post";

        //Types of supported post
        public static final String POST_TYPE_VIDEO = "video";
        public static final String POST_TYPE_ARTICLE = "article";

        //Columns
        public static final String COLUMN_POST_TYPE = "post_type";
        public static final String COLUMN_POST_ID = "post_id";

        //Function for building the URI of an item
        public static Uri buildUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Maps 0 to video and 1 to article; any other value returns an empty string, which the
         * post_type CHECK constraint rejects on insert.
         */
        public static String getPostType (int type){
            if(type == 0)
                return POST_TYPE_VIDEO;
            else if(type == 1)
                return POST_TYPE_ARTICLE;
            else
                return "";
        }
    }

    /**
     * Defines table contents for the table of sites.
     */
    public static final class SiteEntry implements BaseColumns {

        //URI for sites
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(PATH_SITE).build();

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SITE;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SITE;

        //Special Uri for special query on the site table
        public static final String PATH_TYPE = "path";
        /**
         * TYPE_URI is site/path, and buildTypeUri appends the type, which getTypeFromUri then
         * reads back from segment 2.
         */
        public static final Uri TYPE_URI = SiteEntry.CONTENT_URI.buildUpon().appendPath(PATH_TYPE).build();

        //Table name
        public static final String TABLE_NAME = "site";

        //Columns
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_ICON_URL = "icon_url";
        public static final String COLUMN_TYPE = "type";

        /**
         * Builds the uri for a single site with site id X.
         * @param id The id of the site
         * @return A URI to the site with id X
         */
        public static Uri buildUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * A function to build the URI to fetch the site that represents a particular site type.
         * @param type The type of site
         * @return The Uri to fetch the site that represent the type.
         */
        public static Uri buildTypeUri(int type){
            // The int type is widened to a long id, so site/path/3 asks for the site of type 3.
            return ContentUris.withAppendedId(TYPE_URI, type);
        }

        /**
         * A function to obtain the path of the type requested by a TYPE_URI
         * @param uri the Uri containing the path of the type
         * @return The type requested by this URI
         */
        public static int getTypeFromUri(Uri uri){
            // Integer.valueOf throws if segment 2 is not numeric or is too large for an int.
            return Integer.valueOf(uri.getPathSegments().get(2));
        }
    }

    /**
     * Defines the columns of the article tables.
     */
    public interface ArticleColumns extends BaseColumns {

        //columns
        String COLUMN_DATE = "date";
        String COLUMN_URL = "url";
        String COLUMN_TITLE = "title";
        String COLUMN_DESCRIPTION = "description";
        String COLUMN_THUMB_URL = "thumbnail_url";
        String COLUMN_SITE_KEY = "site_id";
        String COLUMN_FETCHED_DATE = "fetched_date";
    }

    /*
     * Defines the columns of the video tables.
     */
    public interface VideoColumns extends BaseColumns {

        //Columns
        String COLUMN_DATE = "date";
        String COLUMN_YOUTUBE_ID = "youtube_id";
        String COLUMN_ALT_URL = "alt_url";
        String COLUMN_ALT_THUMB_URL = "alt_thumb_url";
        String COLUMN_TITLE = "title";
        String COLUMN_DURATION = "duration";
        String COLUMN_SITE_KEY = "site_id";
        String COLUMN_FETCHED_DATE = "fetched_date";
    }

    public static final class CategoryEntry implements BaseColumns{

        //Columns
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_ICON_URL = "icon_url";
        public static final String COLUMN_PARENT_ID = "parent_id";
        public static final String COLUMN_TOP_ID = "top_id";

        //constants
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_CATEGORY;
        public static final String TABLE_NAME = "category";

        //URI for categories
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(PATH_CATEGORY).build();

        /**
         * Builds the uri for a single category with category id X.
         * @param id The id of the category
         * @return A URI to the category with id X
         */
        public static Uri buildUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives category/video_post/<videoId>, so the video id is segment 2.
         */
        public static Uri buildWithVideo(long videoId){
            return CONTENT_URI.buildUpon().appendPath(DalolContract.PATH_VIDEO_POST).appendPath(String.valueOf(videoId)).build();
        }

        public static long getVideoIdFromUri(Uri uri){
            return Long.valueOf(uri.getPathSegments().get(2));
        }

        public static int getParentIdFromUri(Uri uri){
            // The parent id comes from a query parameter, not a path segment, for example
            // category?parent_id=5.
            String parentIdStr = uri.getQueryParameter(COLUMN_PARENT_ID);

            // A missing or empty parameter yields -1 rather than an exception; a non-numeric value
            // still throws.
            if (null == parentIdStr || parentIdStr.length() == 0) {
                return -1;
            }

            return Integer.valueOf(parentIdStr);
        }
    }

    public static final class VideoCategoryMapEntry implements BaseColumns{
        //Columns
        public static final String COLUMN_CATEGORY_KEY = "category_id";
        public static final String COLUMN_VIDEO_POST_KEY = "video_post_id";

        //constants
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_CATEGORY_VIDEO_MAP;
        public static final String TABLE_NAME = "video_category_map";

        //URI for the video-category map
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(PATH_CATEGORY_VIDEO_MAP).build();

        /**
         * Builds the uri for a single map entry with id X.
         * @param id The id of the map entry
         * @return A URI to the map entry with id X
         */
        public static Uri buildUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Columns helper class
     */
    public static abstract class BaseProtoCache implements BaseColumns{
        //columns
        public final static String COLUMN_DATE = "date";
        public final static String COLUMN_PAGE_NUM = "page_num";
        public final static String COLUMN_DATA = "data";
        public final static String COLUMN_FULL_PAGE = "full_page";

        //other constants
        public final static int FULL_PAGE_VALUE = 1;
        public final static int PARTIAL_PAGE_VALUE = 0;
        public final static String PARAM_POSTS_TO_RETAIN = "retain";

        /**
         * Stores the boolean as 1 or 0 because the full_page column is an INTEGER.
         */
        public static int fullPageValue(boolean fullPage){
            return fullPage ? FULL_PAGE_VALUE : PARTIAL_PAGE_VALUE;
        }

        /**
         * Reads the retain count from the query, for example proto_cache_post/cleanup?retain=50
         * gives 50; a missing or empty value gives -1.
         */
        public static int getNumPostsToRetainFromCleanupUri(Uri uri){
            String postsToRetainStr = uri.getQueryParameter(PARAM_POSTS_TO_RETAIN);

            if(postsToRetainStr == null || postsToRetainStr.length() == 0)
                return -1;

            return Integer.valueOf(postsToRetainStr);
        }
    }

    /**
     * This table caches the serialized data for pages of article and video posts
     */
    public static final class ProtoCachePost extends BaseProtoCache{
        //columns
        public final static String COLUMN_POST_TYPE = "post_type";

        //constants
        public static final String POST_TYPE_VIDEO = "video";
        public static final String POST_TYPE_ARTICLE = "article";

        //labels
        public final static String TABLE_NAME = "proto_cache_post";
        public final static String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_PROTO_CACHE_POST;
        public final static String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_PROTO_CACHE_POST;

        //URIs
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(PATH_PROTO_CACHE_POST).build();

        /**
         * Builds a URI for a specific item in this table
         * @param id The id of the item
         * @return The URI for that item.
         */
        public static Uri buildUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Builds a URI for a specific post type, page, and full page flag; for this cache table.
         * @param postType The type of post this data contains i.e. article or video
         * @param pageNumber the page number of the post.
         * @param fullPage indicates whether this is the full page fetched from the source or not.
         * @return URI for the a page
         */
        public static Uri buildUri(String postType, long pageNumber, boolean fullPage){
            // Builds proto_cache_post/<postType>/<page>/<0 or 1>; the getters below read segments
            // 1, 2 and 3 in that same order.
            return CONTENT_URI.buildUpon().appendPath(postType).appendPath(String.valueOf(pageNumber)).appendPath(String.valueOf(fullPageValue(fullPage))).build();
        }

        /**
         * Extracts the full page value from the given URI.
         * @param uri This is the URI of the post data.
         * @return the full page value of the post data.
         */
        public static int getFullPageFromUri(Uri uri){
            // Segment 3 holds the 0 or 1 written by fullPageValue.
            return Integer.valueOf(uri.getPathSegments().get(3));
        }

        /**
         * Extract the page number from the given URI
         * @param uri This is the URI of the post data
         * @return The page number of this data
         */
        public static long getPageNumFromUri(Uri uri){
            return Long.valueOf(uri.getPathSegments().get(2));
        }

        /**
         * Extracts and returns the post type from the given URI.
         * @param uri This is the URI of the post data.
         * @return The type of post.
         */
        public static String getPostTypeFromUri(Uri uri){
            // The type is returned as written, with no check that it is video or article.
            return uri.getPathSegments().get(1);
        }

        /**
         * Builds a URI for removing old entries from the database.
         * @param numPostsToRetain number of posts to retain from the most recent.
         * @return URI to remove old entries from the database.
         */
        public static Uri buildCleanupUri(int numPostsToRetain){
            // Gives proto_cache_post/cleanup?retain=N; "cleanup" takes segment 1, where a page URI
            // has the post type.
            return CONTENT_URI.buildUpon().appendPath(PATH_CLEANUP).appendQueryParameter(PARAM_POSTS_TO_RETAIN, String.valueOf(numPostsToRetain)).build();
        }
    }

    public static final class ProtoCacheCatVideo extends BaseProtoCache{

        //columns
        public final static String COLUMN_CATEGORY_ID = "cat_id";

        //labels
        public final static String TABLE_NAME = "proto_cache_cat_video";
        public final static String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_PROTO_CACHE_CAT_VIDEO;
        public final static String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_PROTO_CACHE_CAT_VIDEO;

        //URIs
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath(PATH_PROTO_CACHE_CAT_VIDEO).build();

        /**
         * Builds a URI for a specific item in this table
         * @param id The id of the item
         * @return The URI for that item.
         */
        public static Uri buildUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Builds a URI for a specific category, page, and full page flag; for this cache table.
         * @param catId The id of the category whose videos this data contains
         * @param pageNumber the page number of the post.
         * @param fullPage indicates whether this is the full page fetched from the source or not.
         * @return URI for the a page
         */
        public static Uri buildUri(long catId, long pageNumber, boolean fullPage){
            // Builds proto_cache_cat_video/<catId>/<page>/<0 or 1>, so the category id sits at
            // segment 1.
            return CONTENT_URI.buildUpon().appendPath(String.valueOf(catId)).appendPath(String.valueOf(pageNumber)).appendPath(String.valueOf(fullPageValue(fullPage))).build();
        }

        /**
         * Extracts the full page value from the given URI.
         * @param uri This is the URI of the post data.
         * @return the full page value of the post data.
         */
        public static int getFullPageFromUri(Uri uri){
            return Integer.valueOf(uri.getPathSegments().get(3));
        }

        /**
         * Extract the page number from the given URI
         * @param uri This is the URI of the post data
         * @return The page number of this data
         */
        public static long getPageNumFromUri(Uri uri){
            return Long.valueOf(uri.getPathSegments().get(2));
        }

        /**
         * Extracts and returns the category id from the given URI.
         * @param uri This is the URI of the post data.
         * @return The category id.
         */
        public static long getCatIdFromUri(Uri uri){
            return Long.valueOf(uri.getPathSegments().get(1));
        }

        /**
         * Builds a URI for removing old entries from the database.
         * @param numPostsToRetain number of posts to retain from the most recent.
         * @return URI to remove old entries from the database.
         */
        public static Uri buildCleanupUri(int numPostsToRetain){
            // "cleanup" takes segment 1, where a page URI has the category id, so calling
            // getCatIdFromUri on a cleanup URI throws NumberFormatException.
            return CONTENT_URI.buildUpon().appendPath(DalolContract.PATH_CLEANUP).appendQueryParameter(PARAM_POSTS_TO_RETAIN, String.valueOf(numPostsToRetain)).build();
        }
    }
}
