/*
 * Robolectric tests of two adapter rules. The first lays out a real RecyclerView with one video
 * whose site has type 2, then checks that its row's delete button is GONE. The second checks the
 * VIEWED bit that ArticleAdapter puts into each row's view type: it is set for an article created
 * with the last flag true and time 0, and cleared for one created now with the flag false.
 */
package com.quaravel.dalol;

import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quaravel.dalol.adapter.ArticleAdapter;
import com.quaravel.dalol.adapter.VideoAdapter;
import com.quaravel.dalol.model.Article;
import com.quaravel.dalol.model.Site;
import com.quaravel.dalol.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    /**
     * The bit mask tested in getItemViewType results; the other bits of the view type are ignored
     * by masking.
     */
    private static final int VIEWED = 4;

    @Test
    public void adVideoRowHasNoDeleteButton() {
        // The app theme is needed so that the row layout's theme attributes resolve when the row
        // is inflated.
        RecyclerView list = new RecyclerView(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        VideoAdapter adapter = new VideoAdapter(null, 10);
        adapter.setPosts(Collections.singletonList(new Video(1, 0, "ad video", "yt1", 61000,
                new Site(1, "ad site", "file:///icon.png", 2), 0, false, false)));
        list.setAdapter(adapter);
        // The view holder exists only after the list has been measured and laid out; without this,
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.video_delete_button).getVisibility());
    }

    @Test
    public void viewedBitFollowsSeenNotNew() {
        Site site = new Site(1, "site", "file:///icon.png", 1);
        Article seenOld = new Article(1, 0, "seen", "http://a/1", "d", null, site, 0, false, true);
        Article newUnseen = new Article(2, 0, "new", "http://a/2", "d", null, site,
                System.currentTimeMillis(), false, false);
        ArticleAdapter adapter = new ArticleAdapter(null, 10);
        adapter.setPosts(Arrays.asList(seenOld, newUnseen));

        // Masking with VIEWED leaves 4 when the bit is set and 0 when it is not, whatever the
        // other bits hold.
        assertEquals(VIEWED, adapter.getItemViewType(0) & VIEWED);
        assertEquals(0, adapter.getItemViewType(1) & VIEWED);
    }
}
