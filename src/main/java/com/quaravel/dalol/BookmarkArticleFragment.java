/*
 * Supplies the bookmark variant of the article adapter. The rest of the list comes from
 * BaseBookmarkArticleFragment, and item events reach the presenter through a PostHandler.
 */
package com.quaravel.dalol;

import com.quaravel.dalol.adapter.ArticleAdapter;
import com.quaravel.dalol.adapter.BookmarkArticleAdapter;
import com.quaravel.dalol.model.Article;
import com.quaravel.dalol.post_handler.PostHandler;
import com.quaravel.dalol.presenter.PostsPresenter;

/**
 * Bookmarked articles, listed without the delete button.
 */
public class BookmarkArticleFragment extends BaseBookmarkArticleFragment {
    @Override
    ArticleAdapter getArticleAdapter(PostsPresenter<Article> presenter, int columns) {
        return new BookmarkArticleAdapter(new PostHandler<>(presenter), columns);
    }
}
