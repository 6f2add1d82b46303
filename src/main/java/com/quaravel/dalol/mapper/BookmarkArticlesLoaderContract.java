/*
 * Describes the bookmarked-article query and turns its cursor rows into Article objects, each
 * holding its Site. The COLUMNS projection and the COL_ constants are paired by position, so map
 * reads each value by index. getUri points at the bookmark article table's content URI, and
 * getSortOrder puts the highest bookmark ids first.
 */
package com.quaravel.dalol.mapper;

import android.database.Cursor;
import android.net.Uri;

import com.quaravel.dalol.data.DalolContract;
import com.quaravel.dalol.model.Article;
import com.quaravel.dalol.model.Site;

import java.util.ArrayList;
import java.util.List;

public class BookmarkArticlesLoaderContract extends BaseLoaderContract<Article> {

    /**
     * Order matters: each entry's position is the index a COL_ constant below uses, so inserting
     * or moving a column means renumbering those constants.
     */
    private static final String[] COLUMNS = {
            "bookmark_article_post._id",
            "site._id",
            "site.name",
            "site.icon_url",
            "site.type",
            "bookmark_article_post.title",
            "bookmark_article_post.url",
            "bookmark_article_post.date",
            "bookmark_article_post.thumbnail_url",
            "bookmark_article_post.description",
            "bookmark_article_post.fetched_date",
            "viewed_post._id",
    };
    private static final int COL_ARTICLE_ID = 0;
    private static final int COL_SITE_ID = 1;
    private static final int COL_SITE_NAME = 2;
    private static final int COL_SITE_ICON_URL = 3;
    private static final int COL_SITE_TYPE = 4;
    private static final int COL_ARTICLE_TITLE = 5;
    private static final int COL_ARTICLE_URL = 6;
    private static final int COL_ARTICLE_DATE = 7;
    private static final int COL_ARTICLE_THUMB_URL = 8;
    private static final int COL_ARTICLE_DESCRIPTION = 9;
    private static final int COL_ARTICLE_FETCHED_DATE = 10;
    /**
     * Last projected column; a null value here is read as not viewed.
     */
    private static final int COL_VIEWED_ID = 11;

    public BookmarkArticlesLoaderContract(int loaderId) {
        super(loaderId);
    }

    @Override
    public String[] getColumns() {
        return COLUMNS;
    }

    @Override
    public Uri getUri() {
        return DalolContract.BookmarkArticlePostEntry.CONTENT_URI;
    }

    @Override
    public List<Article> map(Cursor cursor) {
        List<Article> articles = new ArrayList<>(0);
        // A null cursor or one with no rows skips the loop and yields an empty list; otherwise the
        // do/while reads the first row before advancing.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long siteId = cursor.getLong(COL_SITE_ID);
                String siteName = cursor.getString(COL_SITE_NAME);
                String siteIconUrl = cursor.getString(COL_SITE_ICON_URL);
                int siteType = cursor.getInt(COL_SITE_TYPE);
                long articleId = cursor.getLong(COL_ARTICLE_ID);
                long articleDate = cursor.getLong(COL_ARTICLE_DATE);
                String articleTitle = cursor.getString(COL_ARTICLE_TITLE);
                String articleUrl = cursor.getString(COL_ARTICLE_URL);
                String articleThumbUrl = cursor.getString(COL_ARTICLE_THUMB_URL);
                String articleDescription = cursor.getString(COL_ARTICLE_DESCRIPTION);
                long articleFetchedDate = cursor.getLong(COL_ARTICLE_FETCHED_DATE);
                // Only nullness matters: any id in the viewed column marks the article viewed.
                boolean viewed = cursor.getString(COL_VIEWED_ID) != null;
                Site site = new Site(siteId, siteName, siteIconUrl, siteType);
                // Description is passed before the thumbnail URL, the reverse of the column order.
                // Bookmarked is fixed to true because no bookmark column is projected and the
                // query targets the bookmark article URI.
                Article article = new Article(articleId, articleDate, articleTitle, articleUrl, articleDescription, articleThumbUrl,
                        site, articleFetchedDate, true, viewed);
                articles.add(article);
            } while (cursor.moveToNext());
        }
        return articles;
    }

    @Override
    public String getSortOrder() {
        // Descending _id puts the highest-numbered bookmark row first.
        return "bookmark_article_post._id DESC";
    }
}
