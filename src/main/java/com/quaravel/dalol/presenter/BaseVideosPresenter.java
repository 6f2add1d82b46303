/*
 * Video-specific presenter: a bookmark copies the video's fields into the bookmark-video content
 * provider table, and unBookmark removes that row by id. Deletion runs only after the confirmation
 * dialog's listener fires, opening shows the video and marks it viewed, and loadNextPage fetches
 * more videos remotely off the main thread. Bookmark, delete and the inherited open log analytics
 * events carrying the site name, post URL and id.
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
import com.quaravel.dalol.model.Video;
import com.quaravel.dalol.observer.OnCompletedObserver;
import com.quaravel.dalol.remote.Remote;
import com.quaravel.dalol.view.PostsView;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public abstract class BaseVideosPresenter extends BasePostsPres<Video>
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Kept alongside the base class's private copies so this class can reach the view and context
     * directly.
     */
    private PostsView<Video> mVideosView;
    private Context mContext;

    BaseVideosPresenter(Context context, LoaderManager loaderManager,
                        PostsView<Video> videosView,
                        LoaderContract<Video> loaderContract,
                        SharedPreferences prefs) {
        super(context, prefs, loaderContract, videosView, loaderManager);

        mVideosView = videosView;
        mContext = context;
    }

    @Override
    public void bookmark(Video video) {
        // Keys must match the bookmark-video columns; the stored _id is what unBookmark later
        // deletes by.
        ContentValues values = new ContentValues();
        values.put("_id", video.getId());
        values.put("date", video.getDate());
        values.put("youtube_id", video.getYoutubeId());
        values.put("duration", video.getDuration());
        values.put("alt_url", video.getAltUrl());
        values.put("alt_thumb_url", video.getAltThumbUrl());
        values.put("title", video.getTitle());
        values.put("site_id", video.getSite().getId());
        values.put("fetched_date",
                video.getFetchDate());

        mContext.getContentResolver().insert(
                DalolContract.BookmarkVideoPostEntry.CONTENT_URI, values);
        // post_url comes from getPostUrl, even though the row stores youtube_id and alternate URLs
        // rather than a url column.
        Bundle bundle = new Bundle();
        bundle.putString("site", video.getSite().getName());
        bundle.putString("post_url", video.getPostUrl());
        bundle.putString("post_id", Long.toString(video.getId()));
        FirebaseAnalytics.getInstance(mContext).logEvent("bookmark_post", bundle);
    }

    @Override
    public void unBookmark(Video post) {
        // Removes rows whose _id equals this video's id; if no such row exists nothing changes.
        mContext.getContentResolver().delete(
                DalolContract.BookmarkVideoPostEntry.CONTENT_URI,
                "_id = ?",
                new String[] {String.valueOf(post.getId())});
    }

    @Override
    public void delete(final Video video) {
        // The video is marked deleted and the event logged only from inside the listener, once the
        // dialog calls it.
        Utilities.withDeleteConfirmationDialog(mContext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utilities.markVideoDeleted(mContext, video.getId());
                Bundle bundle = new Bundle();
                bundle.putString("site", video.getSite().getName());
                bundle.putString("post_url", video.getPostUrl());
                bundle.putString("post_id", Long.toString(video.getId()));
                FirebaseAnalytics.getInstance(mContext).logEvent("delete_post", bundle);
            }
        }).show();
    }

    @Override
    public void open(Video video) {
        // super.open stores the open time that spaces out ads and logs click_post.
        super.open(video);
        mVideosView.showPost(video);

        // mark as viewed
        Utilities.markVideoAsViewed(mContext, video.getId());
    }

    @Override
    public void loadNextPage() {
        // Loading is shown before subscribing and hidden in both terminal callbacks, so the
        // indicator clears after either success or error.
        mVideosView.activateLoading();
        // Network work runs on the I/O scheduler; callbacks are observed on the main thread
        // because they update the view.
        Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Remote.RemoteVideo.fetchNextVideos(mContext);
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnCompletedObserver<Void>() {
                    @Override
                    public void onError(Throwable e) {
                        mVideosView.deactivateLoading();
                    }

                    @Override
                    public void onComplete() {
                        mVideosView.deactivateLoading();
                    }
                });
    }
}
