/*
 * Supplies the bookmark video adapter, wired to the presenter through a PostHandler, to the list
 * built by BaseBookmarkVideoFragment; the second argument is passed through unchanged.
 */
package com.quaravel.dalol;

import com.quaravel.dalol.adapter.BookmarkVideoAdapter;
import com.quaravel.dalol.adapter.VideoAdapter;
import com.quaravel.dalol.model.Video;
import com.quaravel.dalol.post_handler.PostHandler;
import com.quaravel.dalol.presenter.PostsPresenter;

/**
 * Bookmarked videos, listed without the delete button.
 */
public class BookmarkVideoFragment extends BaseBookmarkVideoFragment {
    @Override
    VideoAdapter getVideoAdapter(PostsPresenter<Video> presenter, int nativeAdIndex) {
        return new BookmarkVideoAdapter(new PostHandler<>(presenter), nativeAdIndex);
    }
}
