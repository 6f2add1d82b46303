/*
 * Shows bookmarked articles in a vertical staggered grid, replacing the parent's view setup
 * without calling it, so no page-loading scroll listener is added. It sets the toolbar title
 * through the host activity and binds a custom tabs service from onStart to onStop. When the
 * adapter has no items, an empty-list message is written into a text view of the activity.
 */
package com.quaravel.dalol;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quaravel.dalol.adapter.BookmarkArticleAdapter;
import com.quaravel.dalol.web.CustomTabActivityHelper;

public class BaseBookmarkArticleFragment extends ArticleListFragment {
    /**
     * Created in onCreateView and used by onStart and onStop, so those rely on the view having
     * been created first.
     */
    private CustomTabActivityHelper mCustomTabActivityHelper;
    private BookmarkArticleAdapter mAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        int columns = getResources().getInteger(R.integer.grid_columns);
        // Uses the adapter factory from ArticleListFragment with this fragment's presenter.
        initAdapter(getArticleAdapter(getPresenter(), columns));
        mCustomTabActivityHelper = new CustomTabActivityHelper();
        ((SetToolbarTitleCallback)getActivity()).setTitle(getString(R.string.bookmark_articles));
        View view = inflater.inflate(R.layout.fragment_bookmark_article, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_bookmark_articles);
        recyclerView.setAdapter(getPostsAdapter());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binding against the activity here is paired with unbinding in onStop.
        mCustomTabActivityHelper.bindCustomTabsService(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        mCustomTabActivityHelper.unbindCustomTabsService(getActivity());
    }

    @Override
    public void updateEmptyView() {
        if (getPostsAdapter().getItemCount() == 0) {
            // The text view is looked up in the activity rather than in this fragment's view; when
            // items exist, its text is left unchanged.
            TextView textView = ((TextView) getActivity().findViewById(R.id.recyclerview_bookmark_article_empty));
            textView.setText(getString(R.string.empty_bookmark_articles_list));
        }
    }
}
