package com.quaravel.dalol;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quaravel.dalol.view.PostsView;

/**
 * Calls onLoadMore when a scroll brings the last visible item near the end of the list, unless
 * the view is already loading a page.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * How many items before the end the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private final StaggeredGridLayoutManager mLayoutManager;
    private final PostsView<?> mView;

    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager, PostsView<?> view) {
        mLayoutManager = layoutManager;
        mView = view;
    }

    /**
     * RecyclerView also calls this with dx = dy = 0 after a layout, so a load can start without a
     * user scroll. The isLoading check keeps repeated calls from asking twice. Example: 20 items,
     * last visible 15: 15 + 5 >= 20, so a load starts. With an empty list, -1 + 5 >= 0, which also
     * loads.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisibleItemPosition = getLastVisibleItemPosition();
        if (lastVisibleItemPosition + VISIBLE_THRESHOLD >= mLayoutManager.getItemCount()
                && !mView.isLoading()) {
            onLoadMore();
        }
    }

    /**
     * The highest adapter position visible in any span, or -1 when nothing is visible.
     */
    private int getLastVisibleItemPosition() {
        // Passing null makes the manager allocate one entry per span.
        int[] lastVisibleItemPositions = mLayoutManager.findLastVisibleItemPositions(null);
        int max = -1;
        for (int position : lastVisibleItemPositions) {
            if (position > max) {
                max = position;
            }
        }
        return max;
    }

    public abstract void onLoadMore();
}
