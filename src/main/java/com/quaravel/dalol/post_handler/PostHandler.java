/*
 * Concrete public handler that only exposes the package-private base constructor; it adds no
 * behaviour.
 */
package com.quaravel.dalol.post_handler;

import com.quaravel.dalol.model.Post;
import com.quaravel.dalol.presenter.BasePostsPresenter;

public class PostHandler<T extends Post> extends BasePostHandler<T> {
    public PostHandler(BasePostsPresenter<T> postsPresenter) {
        super(postsPresenter);
    }
}
