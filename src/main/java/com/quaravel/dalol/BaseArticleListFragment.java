/*
 * Builds the article grid view. It asks the subclass for an adapter, registers it with the base
 * fragment and lays items out in a vertical staggered grid, and the presenter is asked for its
 * next page from the scroll listener. Tapping an article opens its URL in DalolActivity together
 * with a share intent for that same URL.
 */
package com.quaravel.dalol;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quaravel.dalol.adapter.ArticleAdapter;
import com.quaravel.dalol.fragment.BasePostFragment;
import com.quaravel.dalol.model.Article;
import com.quaravel.dalol.presenter.PostsPresenter;

/**
 * A fragment showing articles in a staggered grid that loads more pages on scroll.
 */
public abstract class BaseArticleListFragment extends BasePostFragment<Article> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // One column count from resources drives both the adapter and the layout manager, so they
        // stay in step.
        int columns = getResources().getInteger(R.integer.grid_columns);
        PostsPresenter<Article> postsPresenter = getPresenter();
        // getPostsAdapter is read a few lines later, so the adapter is registered before the view
        // is built.
        initAdapter(getArticleAdapter(postsPresenter, columns));
        View view = inflater.inflate(R.layout.fragment_article_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_news);
        recyclerView.setAdapter(getPostsAdapter());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager, this) {
            @Override
            public void onLoadMore() {
                postsPresenter.loadNextPage();
            }
        });

        return view;
    }

    @Override
    public void showPost(Article dataObject) {
        // Nothing happens once the fragment is detached; the cast assumes the host is a
        // DalolActivity.
        if (getActivity() != null)
            ((DalolActivity) getActivity()).openUrl(dataObject.getPostUrl(), Utilities.getShareIntent(getActivity(), dataObject.getPostUrl()));
    }

    /**
     * Subclasses choose the adapter type; columns is the grid's span count.
     */
    abstract ArticleAdapter getArticleAdapter(PostsPresenter<Article> presenter, int columns);
}
