/*
 * Shared presenter core for any post type: it starts a cursor loader described by the
 * LoaderContract, maps loaded rows to posts for the view, and paces interstitial ads by the time
 * since the last opened post. The view calls openAdFirst on a click, which either asks the view to
 * show an ad or opens the post directly; open stamps the current time, which the next openAdFirst
 * compares against. Subclasses supply bookmarking, deletion and loadNextPage.
 */
package com.quaravel.dalol.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.quaravel.dalol.R;
import com.quaravel.dalol.Utilities;
import com.quaravel.dalol.mapper.LoaderContract;
import com.quaravel.dalol.model.Post;
import com.quaravel.dalol.view.PostsView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public abstract class BasePostsPres<T extends Post> implements BasePostsPresenter<T>,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Default pause between interstitial ads when the server has not sent one.
     */
    private static final int ONE_MIN_IN_SECONDS = 60;

    /**
     * Holds the ad delay setting and the last-open time, both read and written under keys from
     * string resources.
     */
    private SharedPreferences mPrefs;
    private PostsView<T> mPostsView;
    private LoaderContract<T> mLoaderContract;
    private LoaderManager mLoaderManager;
    private Context mContext;

    BasePostsPres(Context context, SharedPreferences prefs,
                  LoaderContract<T> loaderContract, PostsView<T> postsView,
                  LoaderManager loaderManager) {

        mContext = context;
        mPrefs = prefs;
        mPostsView = postsView;
        mLoaderContract = loaderContract;
        mLoaderManager = loaderManager;
    }

    @Override
    public void start() {
        // initLoader reuses an existing loader with this id, so calling start again does not
        // create a new query.
        mLoaderManager.initLoader(mLoaderContract.getLoaderId(), null, this);
    }

    @Override
    public void openAdFirst(T post) {
        // An ad is tried only once the stored delay has passed since the last opened post.
        long delaySec = mPrefs.getLong(mContext.getString(R.string.config_delay_sec_between_ads),
                ONE_MIN_IN_SECONDS);
        long lastSeen = mPrefs.getLong(mContext.getString(R.string.pref_interstitial_ad_last_seen_time), 0);
        // Example: delay 60 s, last open at 100000 ms and now 150000 ms gives 50000 < 60000, so
        // the post opens without an ad; at 160000 ms the ad is shown. With no stored time lastSeen
        // is 0, so the first click asks for the ad.
        if (System.currentTimeMillis() - lastSeen >= delaySec * 1000) {
            mPostsView.showAdBeforePost(post);
        } else {
            open(post);
        }
    }

    @Override
    public void open(T post) {
        mPrefs.edit()
                .putLong(mContext.getString(R.string.pref_interstitial_ad_last_seen_time),
                        System.currentTimeMillis())
                .apply();

        Bundle bundle = new Bundle();
        bundle.putString("site", post.getSite().getName());
        bundle.putString("post_url", post.getPostUrl());
        bundle.putString("post_id", Long.toString(post.getId()));
        FirebaseAnalytics.getInstance(mContext).logEvent("click_post", bundle);
    }

    @Override
    public void share(T post) {
        Intent intent = Utilities.getShareIntent(mContext, post.getPostUrl());
        mContext.startActivity(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        return new CursorLoader(mContext,
                mLoaderContract.getUri(),
                mLoaderContract.getColumns(),
                null,
                null,
                mLoaderContract.getSortOrder());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Only a non-empty list shorter than the one-screen minimum triggers a fetch; an empty
        // list does not, so an empty table never starts loading from here.
        List<T> posts = mLoaderContract.map(cursor);
        mPostsView.showPosts(posts);

        // load more posts only if we don't have enough to show in screen
        if (posts.size() > 0 && (posts.size() <
                mContext.getResources().getInteger(R.integer.min_items_without_scroll))) {
            loadNextPage();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mPostsView.clearPosts();
    }
}
