/*
 * Concrete article list that gives its base fragment an ArticleAdapter whose PostHandler wraps the
 * given presenter, laid out with the given column count.
 */
package com.quaravel.dalol;

import com.quaravel.dalol.adapter.ArticleAdapter;
import com.quaravel.dalol.model.Article;
import com.quaravel.dalol.post_handler.PostHandler;
import com.quaravel.dalol.presenter.PostsPresenter;

public class ArticleListFragment extends BaseArticleListFragment {
    @Override
    ArticleAdapter getArticleAdapter(final PostsPresenter<Article> presenter, final int columns) {
        return new ArticleAdapter(new PostHandler<>(presenter), columns);
    }
}
