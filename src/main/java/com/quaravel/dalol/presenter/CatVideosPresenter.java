/*
 * Presents the videos of one category: it reuses the shared video presenter and adds two network
 * fetches and a header thumbnail pick. Both fetches call a Remote helper with the stored category
 * id on an RxJava io thread, then return to the main thread only to switch the view's loading
 * indicator off, whether the call fails or completes. When the cursor load finishes, the empty
 * view is refreshed and, if the list had been empty, one of the first few mapped videos supplies
 * the header thumbnail. The top fetch runs from start only when the constructor's fetchStart flag
 * was true.
 */
package com.quaravel.dalol.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.quaravel.dalol.mapper.LoaderContract;
import com.quaravel.dalol.model.Video;
import com.quaravel.dalol.observer.OnCompletedObserver;
import com.quaravel.dalol.remote.Remote;
import com.quaravel.dalol.view.CatVideosView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

public class CatVideosPresenter extends VideosPresenter implements
        BaseCatVideosPresenter {

    /**
     * Kept as the category view type so the category-only loading and thumbnail calls can be made;
     * the same object is also handed to the superclass.
     */
    private CatVideosView mVideosView;

    private int mCatId;
    /**
     * When true, start triggers loadTopVideos right after the superclass has started.
     */
    private boolean mFetchStart;
    private LoaderContract<Video> mLoaderContract;
    private Context mContext;

    public CatVideosPresenter(Context context, LoaderManager loaderManager,
                              CatVideosView videosView,
                              LoaderContract<Video> loaderContract, SharedPreferences sharedPreferences,
                              int catId, boolean fetchStart) {
        super(context, loaderManager, videosView, loaderContract,
                sharedPreferences);
        mContext = context;
        mVideosView = videosView;
        mCatId = catId;
        mFetchStart = fetchStart;
        mLoaderContract = loaderContract;
    }

    @Override
    public void start() {
        super.start();
        if (mFetchStart) {
            loadTopVideos();
        }
    }

    @Override
    public void loadTopVideos() {
        // Switched on at once on the calling thread; the callbacks below switch it off on the main
        // thread because of observeOn.
        mVideosView.activateTopLoading();
        Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Remote.RemoteCatVideo.fetchTopCatVideos(mContext, mCatId);
                return null;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnCompletedObserver<Void>() {
                    @Override
                    public void onError(Throwable e) {
                        mVideosView.deactivateTopLoading();
                    }

                    @Override
                    public void onComplete() {
                        mVideosView.deactivateTopLoading();
                    }
                });
    }

    @Override
    public void loadNextPage() {
        // Same pattern as loadTopVideos, but with the view's general loading indicator and the
        // next-page fetch for this category.
        mVideosView.activateLoading();
        Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Remote.RemoteCatVideo.fetchNextCatVideos(mContext, mCatId);
                return null;
            }
        })
                .subscribeOn(Schedulers.io())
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

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Read before the superclass handles the cursor, so it records whether the list was empty
        // before this load.
        boolean shouldSetThumbnail = mVideosView.isListEmpty();
        super.onLoadFinished(loader, data);
        mVideosView.updateEmptyView();

        // The same cursor is mapped through the loader contract to reach the videos' thumbnail
        // URLs.
        List<Video> videos = mLoaderContract.map(data);
        if (shouldSetThumbnail && videos != null && videos.size() != 0) {
            // Header thumbnail is picked at random from the first five videos.
            int listSize = videos.size() > 5 ? 5 : videos.size();
            int index = new Random().nextInt(listSize);
            mVideosView.setThumbnailImage(videos.get(index).getThumbnailUrl());
        }
    }
}
