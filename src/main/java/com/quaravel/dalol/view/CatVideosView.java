package com.quaravel.dalol.view;

import com.quaravel.dalol.model.Video;

/**
 * A category's video list, which also has a pull-to-refresh spinner and a header image.
 */
public interface CatVideosView extends PostsView<Video> {
    /**
     * Pull-to-refresh spinner, separate from the loading row of PostsView.
     */
    void activateTopLoading();

    void deactivateTopLoading();

    void setThumbnailImage(String imageUrl);
}
