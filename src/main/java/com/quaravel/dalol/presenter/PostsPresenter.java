/*
 * Adds no members; narrows BasePostsPresenter to presenters of a Post subtype.
 */
package com.quaravel.dalol.presenter;

import com.quaravel.dalol.model.Post;

public interface PostsPresenter<T extends Post> extends BasePostsPresenter<T> {
}
