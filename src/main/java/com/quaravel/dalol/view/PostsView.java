package com.quaravel.dalol.view;

import com.quaravel.dalol.model.Post;
import com.quaravel.dalol.presenter.PostsPresenter;

import java.util.List;

/**
 * What a posts presenter drives: the list, its loading row, its empty text and opening a post.
 */
public interface PostsView<T extends Post> {
    void setPresenter(PostsPresenter<T> presenter);

    void showPosts(List<T> posts);

    void clearPosts();

    void activateLoading();

    void deactivateLoading();

    boolean isLoading();

    /**
     * True when no post is listed; rows that are not posts, such as the loading row, don't count.
     */
    boolean isListEmpty();

    void updateEmptyView();

    /**
     * When a post is opened, the presenter calls either this or showPost, depending on whether an
     * ad is due.
     */
    void showAdBeforePost(T post);

    void showPost(T post);
}
