/*
 * Checks that Remote.fetchConf stores the server's conf values in the default preferences and
 * purges cached full pages when the cache-purge value changes. The test first fetches the top and
 * next pages of the general and category 5 video feeds, so the cache holds full and partial pages.
 * It then fetches conf twice with different conf lines and checks the preferences and the cache
 * after each fetch.
 */
package com.quaravel.dalol;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quaravel.dalol.remote.Remote;
import com.quaravel.dalol.server.DalolStubServer;
import com.quaravel.dalol.server.StubData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfTest {
    // Page size 2: three videos of category 5 make a full page 1 and a partial top page 2.
    private static final String DATA = "pagesize|2\n"
            + "site|1|Video site|http://127.0.0.1:9/s1.png|0\n"
            + "category|5|Music|http://127.0.0.1:9/c5.png|-1\n"
            + "video|31|1560000000|Clip 31|1000|1|5|youtube|y31\n"
            + "video|32|1560000100|Clip 32|1000|1|5|youtube|y32\n"
            + "video|33|1560000200|Clip 33|1000|1|5|youtube|y33\n";

    /**
     * Shared by the preferences, the Remote calls and the ProtoCache instance.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private DalolStubServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void confIsStoredAndNewNukeValuePurgesFullPages() throws Exception {
        // The conf fields map, by the assertions below, to force update set, an ad frequency of 5,
        // 120 seconds between ads, and a purge value of 0.
        mServer = ServerTestSupport.startServer(mContext, DATA + "conf|28|5|120|0\n");
        // With page size 2 and three videos, these four fetches leave a full page 1 and a partial
        // page 2 in both the general feed and category 5.
        Remote.RemoteVideo.fetchTopVideos(mContext);
        Remote.RemoteVideo.fetchNextVideos(mContext);
        Remote.RemoteCatVideo.fetchTopCatVideos(mContext, 5);
        Remote.RemoteCatVideo.fetchNextCatVideos(mContext, 5);
        ProtoCache cache = ProtoCache.getInstance(mContext);

        // The purge value matches the stored default of 0, so this fetch stores the settings and
        // leaves the cache alone.
        Remote.fetchConf(mContext);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        assertTrue(prefs.getBoolean(mContext.getString(R.string.pref_force_update), false));
        assertEquals(5, prefs.getInt(mContext.getString(R.string.config_google_ad_frequency), 0));
        assertEquals(120, prefs.getLong(mContext.getString(R.string.config_delay_sec_between_ads), 0));
        // The nuke value is unchanged (0), so the full pages stay.
        assertNotNull(cache.getVideoFromFullPage(1));
        assertNotNull(cache.getVideoFromFullPage(1, 5));

        // A lowered minimum lifts the flag, zero ad values keep the stored ones, and a new nuke
        // value drops the full pages only.
        mServer.setData(StubData.parse(DATA + "conf|27|0|0|1\n"));
        // The second conf line is 27|0|0|1: the force-update flag clears, the zero ad fields leave
        // 5 and 120 in place, and the purge value becomes 1.
        Remote.fetchConf(mContext);
        assertFalse(prefs.getBoolean(mContext.getString(R.string.pref_force_update), true));
        assertEquals(5, prefs.getInt(mContext.getString(R.string.config_google_ad_frequency), 0));
        assertEquals(120, prefs.getLong(mContext.getString(R.string.config_delay_sec_between_ads), 0));
        assertEquals(1, prefs.getInt(mContext.getString(R.string.config_nuke_cache), 0));
        // Only the full pages are dropped; the partial page 2 is still returned from page 1 in
        // both feeds.
        assertNull(cache.getVideoFromFullPage(1));
        assertNull(cache.getVideoFromFullPage(1, 5));
        assertEquals(1, cache.getVideosFromPartialPages(1).size());
        assertEquals(1, cache.getVideosFromPartialPages(1, 5).size());
    }
}
