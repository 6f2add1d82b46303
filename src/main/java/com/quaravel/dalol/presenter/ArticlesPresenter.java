/*
 * Concrete article presenter that registers itself with its view on construction; all behaviour
 * comes from BaseArticlesPresenter.
 */
package com.quaravel.dalol.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.loader.app.LoaderManager;

import com.quaravel.dalol.mapper.LoaderContract;
import com.quaravel.dalol.model.Article;
import com.quaravel.dalol.view.PostsView;

public class ArticlesPresenter extends BaseArticlesPresenter implements PostsPresenter<Article> {
    public ArticlesPresenter(Context context, LoaderManager loaderManager,
                             PostsView<Article> postsView,
                             LoaderContract<Article> loaderContract,
                             SharedPreferences prefs) {
        super(context, loaderManager, postsView, loaderContract, prefs);
        // Runs after super() so the view is handed a fully built presenter to call back into.
        postsView.setPresenter(this);
    }
}
