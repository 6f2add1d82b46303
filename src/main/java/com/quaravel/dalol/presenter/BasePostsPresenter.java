/*
 * Actions a post list view may ask of its presenter for one post type, on top of start.
 */
package com.quaravel.dalol.presenter;

import com.quaravel.dalol.model.Post;

public interface BasePostsPresenter<T extends Post> extends BasePresenter {
    void bookmark(T post);

    void unBookmark(T post);

    void open(T post);

    void delete(T post);

    void loadNextPage();

    void share(T post);

    void openAdFirst(T post);

}
