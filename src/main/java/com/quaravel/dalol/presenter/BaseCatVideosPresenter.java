/*
 * Video presenter contract that adds one call, loadTopVideos.
 */
package com.quaravel.dalol.presenter;

import com.quaravel.dalol.model.Video;

public interface BaseCatVideosPresenter extends BasePostsPresenter<Video> {
    void loadTopVideos();
}
