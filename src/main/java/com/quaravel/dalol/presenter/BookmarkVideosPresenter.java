/*
 * Video presenter for the bookmarks list; it behaves like VideosPresenter except that loadNextPage
 * does nothing.
 */
package com.quaravel.dalol.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.loader.app.LoaderManager;

import com.quaravel.dalol.mapper.LoaderContract;
import com.quaravel.dalol.model.Video;
import com.quaravel.dalol.view.PostsView;

public class BookmarkVideosPresenter extends VideosPresenter {
    public BookmarkVideosPresenter(Context context,
                                 LoaderManager loaderManager,
                                 PostsView<Video> postsView,
                                 LoaderContract<Video> loaderContract,
                                 SharedPreferences prefs) {
        super(context, loaderManager, postsView, loaderContract, prefs);
    }

    /**
     * With this no-op, a short bookmark list reaching onLoadFinished neither triggers the remote
     * video fetch nor toggles the loading indicator.
     */
    @Override
    public void loadNextPage() {
        // bookmarks are stored locally, so there is no next page to fetch
    }
}
