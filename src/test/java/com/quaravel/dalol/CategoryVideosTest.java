/*
 * Runs CategoryVideosActivity against a DalolStubServer that ServerTestSupport starts from a
 * line-based stub data text. One test covers four steps in order: the first load with its headline
 * image, paging to the end by scrolling, a pull-to-refresh that picks up a newly added video, and
 * a category without videos that shows the empty-list message. The server's data is swapped
 * mid-test with setData, and tearDown stops the server after the test.
 */
package com.quaravel.dalol;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaravel.dalol.data.DalolContract;
import com.quaravel.dalol.server.DalolStubServer;
import com.quaravel.dalol.server.StubData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CategoryVideosTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private DalolStubServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void refreshPagingHeaderAndEmptyText() throws Exception {
        // Page size 2: the 16 videos of category 5 make eight pages; category 6 has none.
        StringBuilder data = new StringBuilder("pagesize|2\nsite|1|Video site|http://127.0.0.1:9/s1.png|0\n"
                + "category|5|Music|http://127.0.0.1:9/c5.png|-1\ncategory|6|Quiet|http://127.0.0.1:9/c6.png|-1\n");
        // Ids 1 to 16 give the sixteen videos of category 5 that the comment above counts.
        for (int id = 1; id <= 16; id++) {
            data.append(video(id));
        }
        mServer = ServerTestSupport.startServer(mContext, data.toString());

        CategoryVideosActivity activity = open(5, "Music");
        CategoryVideosFragment videos = (CategoryVideosFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.cat_video_container);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_category_videos);
        // Six or more items means more than the first two-video page has arrived. isLoading false
        // means the header and empty-text checks run after loading has settled.
        ServerTestSupport.waitFor(() -> videos.getPostsAdapter().getActualItemCount() >= 6 && !videos.isLoading());
        assertTrue(((SimpleDraweeView) activity.findViewById(R.id.imageview_category_headline)).hasController());
        // A category with videos leaves the empty view's text blank.
        assertEquals("", ((TextView) activity.findViewById(R.id.recyclerview_catvideo_empty)).getText().toString());

        // Scrolling to the end pages through the category (16 videos and the ad row).
        ServerTestSupport.waitFor(() -> {
            // The scroll repeats on every poll, because each page that loads adds rows below and
            // takes another scroll to reach the new end.
            list.scrollBy(0, 5000);
            return videos.getPostsAdapter().getActualItemCount() == 17 && !videos.isLoading();
        });

        // Pull to refresh brings in the new video and stops the spinner.
        mServer.setData(StubData.parse(data + video(17)));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        // Reads the listener the activity registered on the layout from its private field and
        // calls it directly, in place of a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Calling the listener directly skips the layout's own gesture code, so this passes only
        // if the refresh handler turns the spinner on itself.
        assertTrue(swipe.isRefreshing());
        ServerTestSupport.waitFor(() -> {
            // A large upward scroll brings position 0 back into layout; otherwise
            // findViewHolderForAdapterPosition returns null.
            list.scrollBy(0, -50000);
            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
            return !swipe.isRefreshing() && first != null && "Clip 17".equals(
                    ((TextView) first.itemView.findViewById(R.id.video_title_textview)).getText().toString());
        });

        // A category without videos says so.
        CategoryVideosActivity empty = open(6, "Quiet");
        TextView emptyText = (TextView) empty.findViewById(R.id.recyclerview_catvideo_empty);
        ServerTestSupport.waitFor(() -> emptyText.getText().toString().equals(mContext.getString(R.string.empty_list)));
        // The category without videos leaves the headline image without a controller.
        assertFalse(((SimpleDraweeView) empty.findViewById(R.id.imageview_category_headline)).hasController());
    }

    /**
     * Builds one stub video line. The third field grows with the id, for example 1560000017 for id
     * 17, and the refresh check expects Clip 17, the largest, at position 0.
     */
    private static String video(int id) {
        return "video|" + id + "|" + (1560000000 + id) + "|Clip " + id + "|1000|1|5|web|http://127.0.0.1:9/v" + id
                + "|http://127.0.0.1:9/t" + id + ".jpg\n";
    }

    /**
     * EXTRA_REFRESH true matches the intent that MainActivityTest shows the drawer sending when a
     * category is clicked.
     */
    private CategoryVideosActivity open(int categoryId, String title) {
        Intent intent = new Intent(mContext, CategoryVideosActivity.class)
                .setData(DalolContract.CategoryVideoPostEntry.buildWithCategoryId(categoryId))
                .putExtra(Intent.EXTRA_TEXT, title)
                .putExtra(CategoryVideosActivity.EXTRA_REFRESH, true);
        return Robolectric.buildActivity(CategoryVideosActivity.class, intent).setup().get();
    }
}
