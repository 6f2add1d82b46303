/*
 * Reuses VideoAdapter for bookmarked videos, overriding only getDeleteButtonVisibile to return
 * false, as BookmarkArticleAdapter does.
 */
package com.quaravel.dalol.adapter;

import com.quaravel.dalol.model.Video;
import com.quaravel.dalol.post_handler.PostHandler;

public class BookmarkVideoAdapter extends VideoAdapter {

    public BookmarkVideoAdapter(PostHandler<Video> postHandler, int nativeAdIndex) {
        super(postHandler, nativeAdIndex);
    }

    @Override
    public boolean getDeleteButtonVisibile() {
        return false;
    }
}
