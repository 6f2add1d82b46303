/*
 * Supplies the video list with a VideoAdapter whose taps go to the given presenter through a
 * PostHandler, with the native ad row at nativeAdIndex.
 */
package com.quaravel.dalol;

import com.quaravel.dalol.adapter.VideoAdapter;
import com.quaravel.dalol.model.Video;
import com.quaravel.dalol.post_handler.PostHandler;
import com.quaravel.dalol.presenter.PostsPresenter;

public class VideoListFragment extends BaseVideoListFragment {

    @Override
    VideoAdapter getVideoAdapter(PostsPresenter<Video> presenter, int nativeAdIndex) {
        return new VideoAdapter(new PostHandler<>(presenter), nativeAdIndex);
    }
}
