/*
 * Describes the home article query and maps each cursor row to an Article with its Site, bookmark
 * flag and viewed flag. COLUMNS and the COL_ constants are paired by position, and map reads by
 * index. getUri returns the article table's content URI, and getSortOrder lists the highest
 * article ids first.
 */
package com.quaravel.dalol.mapper;

import android.database.Cursor;
import android.net.Uri;

import com.quaravel.dalol.data.DalolContract;
import com.quaravel.dalol.model.Article;
import com.quaravel.dalol.model.Site;

import java.util.ArrayList;
import java.util.List;

public class HomeArticlesLoaderContract extends BaseLoaderContract<Article> {

    /**
     * Each position is the index its COL_ constant uses; moving or inserting an entry requires
     * renumbering those constants.
     */
    public static final String[] COLUMNS = {
            "article_post._id",
            "site._id",
            "site.name",
            "site.icon_url",
            "site.type",
            "article_post.title",
            "article_post.url",
            "article_post.date",
            "article_post.thumbnail_url",
            "article_post.description",
            "article_post.fetched_date",
            "viewed_post._id",
            "bookmark_article_post._id",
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
    private static final int COL_VIEWED_ID = 11;
    /**
     * Last column. Unlike the bookmark article contract, bookmark state is read per row from here;
     * a null means not bookmarked.
     */
    private static final int COL_BOOKMARK_ID = 12;

    public HomeArticlesLoaderContract(int loaderId) {
        super(loaderId);
    }

    @Override
    public String[] getColumns() {
        return COLUMNS;
    }

    @Override
    public Uri getUri() {
        return DalolContract.ArticlePostEntry.CONTENT_URI;
    }

    @Override
    public List<Article> map(Cursor cursor) {
        List<Article> articles = new ArrayList<>(0);
        // A null or row-less cursor returns an empty list; the do/while reads the first row before
        // advancing.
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
                // Flags rely only on nullness: any bookmark or viewed id present turns the flag
                // on.
                boolean bookmarked = cursor.getString(COL_BOOKMARK_ID) != null;
                boolean viewed = cursor.getString(COL_VIEWED_ID) != null;
                Site site = new Site(siteId, siteName, siteIconUrl, siteType);
                // Description is passed before the thumbnail URL, the reverse of the column order.
                // Both are Strings, so swapping these arguments would compile without complaint.
                Article article = new Article(articleId, articleDate, articleTitle, articleUrl, articleDescription, articleThumbUrl,
                        site, articleFetchedDate, bookmarked, viewed);
                articles.add(article);
            } while (cursor.moveToNext());
        }
        return articles;
    }

    @Override
    public String getSortOrder() {
        // Descending _id lists the highest article_post id first.
        return "article_post._id DESC";
    }
}
