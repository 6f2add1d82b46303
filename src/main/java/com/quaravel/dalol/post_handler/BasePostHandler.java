/*
 * Routes a post's UI actions to the presenter it was built with; toggling a bookmark, sharing,
 * deleting and clicking each end in one presenter call.
 */
package com.quaravel.dalol.post_handler;

import com.quaravel.dalol.model.Post;
import com.quaravel.dalol.presenter.BasePostsPresenter;

public abstract class BasePostHandler<T extends Post> {

    private BasePostsPresenter<T> mBasePostsPresenter;

    BasePostHandler(BasePostsPresenter<T> basePostsPresenter) {
        mBasePostsPresenter = basePostsPresenter;
    }

    public void onToggleBookmark(T post) {
        // The post's current bookmark flag picks the call: a bookmarked post is un-bookmarked and
        // any other is bookmarked.
        if (post.isBookmarked()) {
            mBasePostsPresenter.unBookmark(post);
        } else {
            mBasePostsPresenter.bookmark(post);
        }
    }

    public void onShare(T post) {
        mBasePostsPresenter.share(post);
    }

    public void onDelete(T post) {
        mBasePostsPresenter.delete(post);
    }

    public void onClick(T post) {
        // Clicks go through openAdFirst, so the presenter may put an ad before the post.
        mBasePostsPresenter.openAdFirst(post);
    }
}
