/*
 * Sets up a video list fragment. It builds the subclass's adapter from the presenter and attaches
 * it to a staggered vertical grid. It asks the presenter for the next page whenever the scroll
 * listener reports that the end of the list is near. Tapping a video opens its post URL through
 * the hosting DalolActivity, with a share intent for the same URL.
 */
package com.quaravel.dalol;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quaravel.dalol.adapter.VideoAdapter;
import com.quaravel.dalol.fragment.BasePostFragment;
import com.quaravel.dalol.model.Video;
import com.quaravel.dalol.presenter.PostsPresenter;

/**
 * A fragment showing videos in a staggered grid that loads more pages on scroll.
 */
public abstract class BaseVideoListFragment extends BasePostFragment<Video> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The column count from resources sets both the grid's span count and the second argument
        // of getVideoAdapter.
        int columns = getResources().getInteger(R.integer.grid_columns);
        PostsPresenter<Video> postsPresenter = getPresenter();
        // The adapter is initialized here, before getPostsAdapter hands it to the RecyclerView
        // below.
        initAdapter(getVideoAdapter(postsPresenter, columns));
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_videos);
        recyclerView.setAdapter(getPostsAdapter());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The fragment itself serves as the PostsView, so no page is requested while it reports
        // that it is loading.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager, this) {
            @Override
            public void onLoadMore() {
                postsPresenter.loadNextPage();
            }
        });

        return view;
    }

    @Override
    public void showPost(Video dataObject) {
        // getActivity is null once the fragment is detached; the cast assumes the host is a
        // DalolActivity.
        if (getActivity() != null)
            ((DalolActivity) getActivity()).openUrl(dataObject.getPostUrl(), Utilities.getShareIntent(getActivity(), dataObject.getPostUrl()));
    }

    abstract VideoAdapter getVideoAdapter(PostsPresenter<Video> presenter, int nativeAdIndex);
}
