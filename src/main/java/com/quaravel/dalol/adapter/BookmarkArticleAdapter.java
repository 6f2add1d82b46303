/*
 * Reuses ArticleAdapter for bookmarked articles, changing only getDeleteButtonVisibile so that no
 * row shows a delete button.
 */
package com.quaravel.dalol.adapter;

import com.quaravel.dalol.model.Article;
import com.quaravel.dalol.post_handler.PostHandler;

public class BookmarkArticleAdapter extends ArticleAdapter {

    public BookmarkArticleAdapter(PostHandler<Article> postHandler, int nativeAdIndex) {
        super(postHandler, nativeAdIndex);
    }

    @Override
    public boolean getDeleteButtonVisibile() {
        return false;
    }
}
