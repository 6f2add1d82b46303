package com.quaravel.dalol;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravel.dalol.data.DalolContract;
import com.quaravel.dalol.prefs.PageStatusPrefs;
import com.quaravel.dalol.remote.Remote;
import com.quaravel.dalol.server.DalolStubServer;
import com.quaravel.dalol.server.StubData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PagingTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private DalolStubServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void scrollingLoadsPagesFromServerThenFromCacheAndStopsAtLastPage() throws Exception {
        // Page size 3: videos 1-24 fill pages 1-8, video 25 starts the partial top page 9.
        StringBuilder data = new StringBuilder("pagesize|3\nsite|1|Video site|http://127.0.0.1:9/s1.png|0\n");
        // Video 26 is built too but left out at first, so it can later arrive as the new top
        // video.
        for (int id = 1; id <= 26; id++) {
            data.append("video|").append(id).append('|').append(1560000000 + id).append("|Clip ").append(id)
                    .append("|1000|1||youtube|y").append(id).append('\n');
        }
        String withVideo26 = data.toString();
        // Everything before the "video|26|" line, so the server starts with videos 1-25.
        String withoutVideo26 = withVideo26.substring(0, withVideo26.indexOf("video|26|"));
        mServer = ServerTestSupport.startServer(mContext, withoutVideo26);

        Remote.RemoteVideo.fetchTopVideos(mContext);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoListFragment videos = (VideoListFragment) activity.getSupportFragmentManager().findFragmentByTag("videos");
        RecyclerView list = (RecyclerView) videos.getView().findViewById(R.id.recyclerview_videos);
        ServerTestSupport.waitFor(() -> videos.getPostsAdapter().getActualItemCount() >= 6 && !videos.isLoading());
        // Under 25 rows means the first load did not bring every page, so the scrolling below must
        // fetch the rest.
        assertTrue(videos.getPostsAdapter().getActualItemCount() < 25);

        // Scrolling to the end fetches the older pages from the server until none is left.
        scrollToEndUntil(list, videos, 25);
        // A next page of -1 means the last page was reached; full page 1 must now be in the proto
        // cache.
        assertEquals(-1, PageStatusPrefs.getInstance(mContext).getNextVideoPage());
        assertNotNull(ProtoCache.getInstance(mContext).getVideoFromFullPage(1));

        // A top refresh keeps only the top page; with the server gone, the older pages still come
        // (from the proto cache), and past the last page nothing is asked for.
        mServer.setData(StubData.parse(withVideo26));
        Remote.RemoteVideo.fetchTopVideos(mContext);
        // The server is stopped after the refresh, so every older page must come from the proto
        // cache.
        mServer.stop();
        try (Cursor rows = mContext.getContentResolver().query(DalolContract.VideoPostEntry.CONTENT_URI,
                null, null, null, null)) {
            // With 26 videos, top page 9 holds 25 and 26, and only those stay in the table.
            assertEquals(2, rows.getCount());
        }
        scrollToEndUntil(list, videos, 26);
        // One more scroll past the last page must ask nothing, so the status stays OK rather than
        // SERVER_DOWN.
        list.scrollBy(0, 5000);
        ServerTestSupport.waitFor(() -> !videos.isLoading());
        assertEquals(Remote.DALOL_DATA_STATUS_OK, PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt(mContext.getString(R.string.pref_dalol_data_status), -1));
    }

    /** Scrolls the list down, as the user would, until it shows count videos (and the ad row). */
    private static void scrollToEndUntil(RecyclerView list, VideoListFragment videos, int count)
            throws InterruptedException {
        ServerTestSupport.waitFor(() -> {
            list.scrollBy(0, 5000);
            // count + 1 for the ad row.
            return videos.getPostsAdapter().getActualItemCount() == count + 1 && !videos.isLoading();
        });
    }
}
