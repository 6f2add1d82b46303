/*
 * Drives EndlessRecyclerViewScrollListener.onScrolled with a fake staggered grid and a fake
 * PostsView, and counts onLoadMore calls in a one-element array. FakeGrid returns whatever
 * last-visible positions and item count the test sets. FakeView answers only isLoading from a flag
 * and leaves its other methods empty. The single test checks three cases: a far scroll, a scroll
 * near the end, and a near scroll while loading.
 */
package com.quaravel.dalol;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quaravel.dalol.model.Video;
import com.quaravel.dalol.presenter.PostsPresenter;
import com.quaravel.dalol.view.PostsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerViewScrollListenerTest {

    /** A grid whose visible items and item count the test sets. */
    private static class FakeGrid extends StaggeredGridLayoutManager {
        /**
         * This array is returned as is, and the array the caller passes in is ignored.
         */
        int[] lastVisible;
        int itemCount;

        FakeGrid() {
            // Two spans, matching the two entries the test puts in lastVisible.
            super(2, VERTICAL);
        }

        @Override
        public int[] findLastVisibleItemPositions(int[] into) {
            return lastVisible;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }
    }

    private static class FakeView implements PostsView<Video> {
        boolean loading;

        @Override public void setPresenter(PostsPresenter<Video> presenter) { }
        @Override public void showPosts(List<Video> posts) { }
        @Override public void clearPosts() { }
        @Override public void activateLoading() { }
        @Override public void deactivateLoading() { }
        @Override public boolean isLoading() { return loading; }
        @Override public boolean isListEmpty() { return false; }
        @Override public void updateEmptyView() { }
        @Override public void showAdBeforePost(Video post) { }
        @Override public void showPost(Video post) { }
    }

    @Test
    public void loadsMoreOnlyNearTheEndAndWhenNotLoading() {
        FakeGrid grid = new FakeGrid();
        FakeView view = new FakeView();
        // It is an array so the anonymous subclass can change the count from inside onLoadMore.
        final int[] loads = {0};
        EndlessRecyclerViewScrollListener listener = new EndlessRecyclerViewScrollListener(grid, view) {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        };
        // Forty items, so the last index is 39.
        grid.itemCount = 40;

        grid.lastVisible = new int[]{9, 12}; // far from the end
        // A null RecyclerView is enough here, because the positions come from the grid.
        listener.onScrolled(null, 0, 10);
        assertEquals(0, loads[0]);

        // The larger entry, 37, is two positions before the last index, 39; 9 and 12 above were
        // not close enough.
        grid.lastVisible = new int[]{37, 35}; // the furthest span is near the end
        listener.onScrolled(null, 0, 10);
        assertEquals(1, loads[0]);

        view.loading = true;
        // The positions are the same as in the call that loaded, but the loading flag now blocks
        // another onLoadMore.
        listener.onScrolled(null, 0, 10);
        assertEquals(1, loads[0]);
    }
}
