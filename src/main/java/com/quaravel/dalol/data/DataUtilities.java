/*
 * Builds the SQL FROM clauses used when querying posts, so that each post row comes with its site
 * and with any viewed, deleted or bookmark record. Video and article posts share two positional
 * format strings, and the four getters fill them with table names, id columns and a post type. The
 * category constants are fixed strings for the category screens. Every join after the site join is
 * a LEFT JOIN, so a post with no matching row still appears, and the joined columns are null for
 * it.
 */
package com.quaravel.dalol.data;

// Utility class that contains constant used in multiple areas of the application.
// The constants include some common database queries.
public class DataUtilities {

    /* Constant strings used for querying the database. */

    private static final String postJoinFormat = "%1$s INNER JOIN site ON %1$s.%3$s = site._id"
            + " LEFT JOIN viewed_post ON %1$s.%2$s =viewed_post.post_id"
            + " AND viewed_post.post_type = '%4$s'"
            + " LEFT JOIN deleted_post ON %1$s.%2$s = deleted_post.post_id"
            + " AND deleted_post.post_type = '%5$s'";

    /**
     * This is the format above plus a LEFT JOIN to a bookmark table: %6$s is the bookmark table
     * and %7$s its id column. The post_type tests sit in the ON clause and not in a WHERE clause,
     * so an unmatched post is kept instead of filtered out.
     */
    private static final String postWithBookmarkJoinFormat = "%1$s INNER JOIN site ON %1$s.%3$s = site._id"
            + " LEFT JOIN viewed_post ON %1$s.%2$s =viewed_post.post_id"
            + " AND viewed_post.post_type = '%4$s'"
            + " LEFT JOIN deleted_post ON %1$s.%2$s = deleted_post.post_id"
            + " AND deleted_post.post_type = '%5$s'"
            + " LEFT JOIN %6$s ON %1$s.%2$s = %6$s.%7$s";

    /**
     * For example, this yields "video_post INNER JOIN site ON video_post.site_id = site._id", then
     * viewed_post and deleted_post joins limited to type 'video', then "LEFT JOIN
     * bookmark_video_post ON video_post._id = bookmark_video_post._id".
     */
    public static String getVideoTableJoin() {
        return String.format(postWithBookmarkJoinFormat
                , "video_post"
                , "_id"
                , "site_id"
                , "video"
                , "video"
                , "bookmark_video_post"
                , "_id"
        );
    }

    public static String getArticleTableJoin() {
        return String.format(postWithBookmarkJoinFormat
                , "article_post"
                , "_id"
                , "site_id"
                , "article"
                , "article"
                , "bookmark_article_post"
                , "_id"
        );
    }

    /**
     * Bookmark tables are themselves the base table here, so the shorter format without a bookmark
     * join is used.
     */
    public static String getBookmarkVideoTableJoin() {
        return String.format(postJoinFormat
                , "bookmark_video_post"
                , "_id"
                , "site_id"
                , "video"
                , "video"
        );
    }

    public static String getBookmarkArticleTableJoin() {
        return String.format(postJoinFormat
                , "bookmark_article_post"
                , "_id"
                , "site_id"
                , "article"
                , "article"
        );
    }

    /**
     * The video_category_map join gives one row per category mapping, so a video in several
     * categories appears more than once.
     */
    public static final String CATEGORY_VIDEOS_JOINSTR = "category_video_post"
            + " INNER JOIN site"
            + " ON site._id = category_video_post.site_id"
            + " LEFT JOIN video_category_map ON"
            + " category_video_post._id = video_category_map.video_post_id"
            + " LEFT JOIN viewed_post"
            + " ON viewed_post.post_id = category_video_post._id"
            + " AND viewed_post.post_type = 'video'"
            + " LEFT JOIN deleted_post"
            + " ON deleted_post.post_id = category_video_post._id"
            + " AND deleted_post.post_type = 'video'"
            + " LEFT JOIN bookmark_video_post ON"
            + " bookmark_video_post._id = category_video_post._id";

    /**
     * The INNER JOIN drops map rows whose category_id has no category.
     */
    public static final String CATEGORY_JOINSTR = "video_category_map"
            + " INNER JOIN category"
            + " ON video_category_map.category_id = category._id";
}
