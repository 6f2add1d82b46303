/*
 * Joins the shared video presenter to the Video post-presenter interface.
 */
package com.quaravel.dalol.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.loader.app.LoaderManager;

import com.quaravel.dalol.mapper.LoaderContract;
import com.quaravel.dalol.model.Video;
import com.quaravel.dalol.view.PostsView;

public class VideosPresenter extends BaseVideosPresenter
        implements PostsPresenter<Video> {

    public VideosPresenter(Context context, LoaderManager loaderManager, PostsView<Video> videosView, LoaderContract<Video> loaderContract, SharedPreferences sharedPreferences) {
        super(context, loaderManager, videosView, loaderContract, sharedPreferences);

        // Runs after the superclass constructor but before any subclass constructor body, so
        // subclass fields are still unset when the view gets this presenter.
        videosView.setPresenter(this);
    }
}
