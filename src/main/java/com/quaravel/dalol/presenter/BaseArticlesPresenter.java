/*
 * Article-specific presenter: bookmarks are written to and removed from the bookmark-article
 * content provider table, deletion waits for the confirmation dialog's listener, opening shows the
 * article and marks it viewed, and the next page is fetched remotely on an I/O thread while the
 * view shows its loading indicator. Bookmark, delete and the inherited open each log an analytics
 * event with the site name, post URL and id. Loading, ad pacing and sharing come from
 * BasePostsPres.
 */
package com.quaravel.dalol.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;

import com.quaravel.dalol.Utilities;
import com.quaravel.dalol.data.DalolContract;
import com.quaravel.dalol.mapper.LoaderContract;
import com.quaravel.dalol.model.Article;
import com.quaravel.dalol.observer.OnCompletedObserver;
import com.quaravel.dalol.remote.Remote;
import com.quaravel.dalol.view.PostsView;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public abstract class BaseArticlesPresenter extends BasePostsPres<Article>
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The same view and context are handed to the base class; they are kept here because the base
     * fields are private.
     */
    private PostsView<Article> mArticlesView;
    private Context mContext;

    BaseArticlesPresenter(Context context, LoaderManager loaderManager,
                          PostsView<Article> postsView,
                          LoaderContract<Article> loaderContract,
                          SharedPreferences prefs) {
        super(context, prefs, loaderContract, postsView, loaderManager);

        mArticlesView = postsView;
        mContext = context;
    }

    @Override
    public void bookmark(Article article) {
        // Keys must match the bookmark-article columns; the article id is stored as _id, which is
        // what unBookmark deletes by.
        ContentValues values = new ContentValues();
        values.put("_id", article.getId());
        values.put("date", article.getDate());
        values.put("url", article.getPostUrl());
        values.put("title", article.getTitle());
        values.put("description", article.getDescription());
        values.put("thumbnail_url", article.getThumbnailUrl());
        values.put("site_id", article.getSite().getId());
        values.put("fetched_date",
                article.getFetchDate());

        mContext.getContentResolver().insert(
                DalolContract.BookmarkArticlePostEntry.CONTENT_URI, values);

        Bundle bundle = new Bundle();
        bundle.putString("site", article.getSite().getName());
        bundle.putString("post_url", article.getPostUrl());
        bundle.putString("post_id", Long.toString(article.getId()));
        FirebaseAnalytics.getInstance(mContext).logEvent("bookmark_post", bundle);
    }

    @Override
    public void unBookmark(Article post) {
        // Deletes by _id only, matching the id stored by bookmark; an article that is not
        // bookmarked removes nothing.
        mContext.getContentResolver().delete(
                DalolContract.BookmarkArticlePostEntry.CONTENT_URI,
                "_id = ?",
                new String[] {String.valueOf(post.getId())});

    }

    @Override
    public void delete(final Article article) {
        // Marking and logging run only inside the dialog's click listener, so nothing changes
        // until that listener fires.
        Utilities.withDeleteConfirmationDialog(mContext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utilities.markArticleDeleted(mContext, article.getId());
                Bundle bundle = new Bundle();
                bundle.putString("site", article.getSite().getName());
                bundle.putString("post_url", article.getPostUrl());
                bundle.putString("post_id", Long.toString(article.getId()));
                FirebaseAnalytics.getInstance(mContext).logEvent("delete_post", bundle);
            }
        }).show();
    }

    @Override
    public void open(Article article) {
        // super.open records the open time used for ad pacing and logs click_post before the
        // article is shown.
        super.open(article);
        mArticlesView.showPost(article);

        // mark as viewed
        Utilities.markArticleAsViewed(mContext, article.getId());
    }

    @Override
    public void loadNextPage() {
        // The indicator is turned on before the fetch starts and turned off in both onError and
        // onComplete, so it never stays on after a failed fetch.
        mArticlesView.activateLoading();
        // The blocking network fetch runs on the I/O scheduler, and its outcome is delivered on
        // the main thread, where the view may be touched.
        Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Remote.RemoteArticle.fetchNextArticles(mContext);
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnCompletedObserver<Void>() {
                    @Override
                    public void onError(Throwable e) {
                        mArticlesView.deactivateLoading();
                    }

                    @Override
                    public void onComplete() {
                        mArticlesView.deactivateLoading();
                    }
                });
    }
}
