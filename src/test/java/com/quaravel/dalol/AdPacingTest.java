/*
 * Checks when VideosPresenter shows an ad before a video. The last-ad time is stored in the
 * default preferences, a dynamic proxy stands in for PostsView and records the names of the show*
 * calls, and openAdFirst is called once. The test expects a direct showPost when the last ad was
 * just now, and showAdBeforePost when it was 61 s ago.
 */
package com.quaravel.dalol;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quaravel.dalol.model.Site;
import com.quaravel.dalol.model.Video;
import com.quaravel.dalol.presenter.VideosPresenter;
import com.quaravel.dalol.view.PostsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdPacingTest {

    /** Opens a video with the given last ad time and returns the view calls it caused. */
    @SuppressWarnings("unchecked")
    private static List<String> clickWithLastSeen(long lastSeen) {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() rather than apply(), so the value is written before the presenter reads it.
        prefs.edit().putLong(context.getString(R.string.pref_interstitial_ad_last_seen_time), lastSeen)
                .commit();
        final List<String> calls = new ArrayList<>();
        // A proxy implements every PostsView method without a separate class; only the calls whose
        // names start with "show" are recorded.
        PostsView<Video> view = (PostsView<Video>) Proxy.newProxyInstance(
                PostsView.class.getClassLoader(), new Class<?>[]{PostsView.class},
                (proxy, method, args) -> {
                    if (method.getName().startsWith("show")) calls.add(method.getName());
                    // Boolean methods such as isLoading and isListEmpty must not return null,
                    // which would fail when unboxed, so they answer false; all others return null.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        Video video = new Video(1, 0, "title", "yt1", 61000,
                new Site(1, "site", "file:///icon.png", 0), 0, false, false);
        // The null arguments are not used on the openAdFirst path this test takes.
        new VideosPresenter(context, null, view, null, prefs).openAdFirst(video);
        return calls;
    }

    @Test
    public void adIsTriedOnlyAfterTheDelayPassed() {
        // A last-ad time of now has not passed the delay, so the video opens directly; 61 000 ms
        // earlier has, so the ad is tried first.
        assertEquals(Arrays.asList("showPost"), clickWithLastSeen(System.currentTimeMillis()));
        assertEquals(Arrays.asList("showAdBeforePost"),
                clickWithLastSeen(System.currentTimeMillis() - 61_000));
    }
}
