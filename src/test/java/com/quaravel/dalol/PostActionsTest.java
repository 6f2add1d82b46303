/*
 * Drives the feed row actions of MainActivity through the row views and checks the intents they
 * start, the provider rows they write or delete, and what each feed redraws. setUp resets the
 * singletons, then seeds one video site, one article site, video 10, and article 20 with a fixed
 * web URL, using the MainActivityTest builders. The helpers start MainActivity on a tab, wait for
 * that tab's feed to hold its one post, wait for the first row to be laid out, and count the
 * provider rows a query returns.
 */
package com.quaravel.dalol;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravel.dalol.data.DalolContract;
import com.quaravel.dalol.fragment.BasePostFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import static android.os.Looper.getMainLooper;
import static com.quaravel.dalol.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The row actions of the home feeds (open, bookmark, share, hide), driven through the row views.
 */
@RunWith(RobolectricTestRunner.class)
public class PostActionsTest {
    /**
     * This ends in yt10 because MainActivityTest.video builds youtube_id as "yt" plus the id.
     */
    private static final String VIDEO_URL = "https://www.youtube.com/watch?v=yt10";
    private static final String ARTICLE_URL = "https://example.org/article20";

    private Context mContext;
    private ContentResolver mResolver;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        mResolver = mContext.getContentResolver();
        ServerTestSupport.resetSingletons();
        MainActivityTest.insertSite(mResolver, 1, "Video site", 0);
        MainActivityTest.insertSite(mResolver, 2, "Article site", 1);
        mResolver.insert(DalolContract.VideoPostEntry.CONTENT_URI, MainActivityTest.video(10, "A video", 1));
        ContentValues article = MainActivityTest.article(20, "An article", 2);
        // The article's url is replaced with ARTICLE_URL, so the opened and shared URLs are known.
        article.put("url", ARTICLE_URL);
        mResolver.insert(DalolContract.ArticlePostEntry.CONTENT_URI, article);
    }

    private MainActivity start(int tab) {
        Intent intent = new Intent(mContext, MainActivity.class).putExtra(MainActivity.EXTRA_TAB, tab);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Tab 0 maps to the "videos" fragment and any other value to "articles". Each tab holds
     * exactly one seeded post.
     */
    private static BasePostFragment<?> feed(MainActivity activity, int tab) throws Exception {
        BasePostFragment<?> feed = (BasePostFragment<?>) activity.getSupportFragmentManager()
                .findFragmentByTag(tab == 0 ? "videos" : "articles");
        waitFor(() -> feed.getPostsAdapter().getActualItemCount() == 1);
        return feed;
    }

    /** The view of the feed's first row, or null while it is not laid out. */
    private static View firstRow(BasePostFragment<?> feed) {
        // The list id depends on the fragment type: recyclerview_videos for the video feed and
        // recyclerview_news otherwise.
        RecyclerView list = (RecyclerView) feed.getView().findViewById(
                feed instanceof VideoListFragment ? R.id.recyclerview_videos : R.id.recyclerview_news);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    private static View row(BasePostFragment<?> feed) throws Exception {
        waitFor(() -> firstRow(feed) != null);
        // This looks the row up again after waiting rather than keeping a view from an earlier
        // layout pass.
        return firstRow(feed);
    }

    /** Whether the first row's bookmark box is laid out with the given state. */
    private static boolean boxShows(BasePostFragment<?> feed, boolean checked) {
        View row = firstRow(feed);
        // A row that is not laid out counts as false, so waitFor keeps polling while the row is
        // rebound.
        return row != null && ((CheckBox) row.findViewById(R.id.checkbox_bookmark_video)).isChecked() == checked;
    }

    private int count(Uri uri, String selection, String... args) {
        // try-with-resources closes the cursor; a null projection and a null sort order are
        // passed.
        try (Cursor cursor = mResolver.query(uri, null, selection, args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void clickingARowOpensItsUrlAndShowsItSeen() throws Exception {
        String[] urls = {VIDEO_URL, ARTICLE_URL};
        String[] types = {"video", "article"};
        // The same steps run for tab 0 (video 10) and tab 1 (article 20), indexing the arrays by
        // tab.
        for (int tab = 0; tab < 2; tab++) {
            MainActivity activity = start(tab);
            BasePostFragment<?> feed = feed(activity, tab);
            row(feed).performClick();

            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(urls[tab], started.getDataString());
            assertEquals(1, count(DalolContract.ViewedPostEntry.CONTENT_URI,
                    "post_type = ? AND post_id = ?", types[tab], tab == 0 ? "10" : "20"));
            // The view type of row 0 must gain the 4 bit after the click.
            waitFor(() -> (feed.getPostsAdapter().getItemViewType(0) & 4) == 4);
        }
    }

    @Test
    public void bookmarkBoxCopiesThePostAndUntickingRemovesIt() throws Exception {
        BasePostFragment<?> feed = feed(start(0), 0);
        CheckBox box = (CheckBox) row(feed).findViewById(R.id.checkbox_bookmark_video);
        box.performClick();
        box.setChecked(false); // before any idle: only the reload can tick it again
        // The bookmark row is counted before any idle, so the click itself has written it.
        assertEquals(1, count(DalolContract.BookmarkVideoPostEntry.CONTENT_URI, null));
        waitFor(() -> boxShows(feed, true));

        Intent intent = new Intent(mContext, BookmarkActivity.class).putExtra(Intent.EXTRA_TEXT, "video_flag");
        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class, intent).setup().get();
        BookmarkVideoFragment list = (BookmarkVideoFragment) bookmarks.getSupportFragmentManager()
                .findFragmentById(R.id.bookmark_container);
        // The bookmark screen's list shows the copied post.
        waitFor(() -> list.getPostsAdapter().getActualItemCount() == 1);

        // The box is looked up again because the row may have been rebound since the first click.
        box = (CheckBox) row(feed).findViewById(R.id.checkbox_bookmark_video);
        box.performClick();
        // This mirrors the earlier reset: only the reload can clear the box now.
        box.setChecked(true);
        assertEquals(0, count(DalolContract.BookmarkVideoPostEntry.CONTENT_URI, null));
        waitFor(() -> boxShows(feed, false));
    }

    @Test
    public void shareButtonSendsTheShareText() throws Exception {
        MainActivity activity = start(1);
        row(feed(activity, 1)).findViewById(R.id.article_share_button).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        // The expected text is format_share_post filled with the article URL and the short
        // referral link string.
        assertEquals(activity.getString(R.string.format_share_post, ARTICLE_URL,
                activity.getString(R.string.playstore_share_referer_short_link)),
                started.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void hidingAsksFirstThenDropsThePostEverywhere() throws Exception {
        // Video 10 is also put in the bookmarks and in the videos of category 5, with a map row
        // linking them, so the hide can be checked in each place.
        mResolver.insert(DalolContract.BookmarkVideoPostEntry.CONTENT_URI, MainActivityTest.video(10, "A video", 1));
        mResolver.insert(DalolContract.CategoryVideoPostEntry.CONTENT_URI, MainActivityTest.video(10, "A video", 1));
        ContentValues map = new ContentValues();
        map.put("category_id", 5);
        map.put("video_post_id", 10);
        mResolver.insert(DalolContract.VideoCategoryMapEntry.CONTENT_URI, map);
        Uri category = DalolContract.CategoryVideoPostEntry.buildWithCategoryId(5);
        BasePostFragment<?> feed = feed(start(0), 0);

        row(feed).findViewById(R.id.video_delete_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Cancelling writes no deleted-post row and keeps the post in the feed.
        assertEquals(0, count(DalolContract.DeletedPostEntry.CONTENT_URI, null));
        assertEquals(1, feed.getPostsAdapter().getActualItemCount());

        row(feed).findViewById(R.id.video_delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> feed.getPostsAdapter().getActualItemCount() == 0);
        // After the feed empties, the bookmark row and the category 5 list are gone as well.
        assertEquals(0, count(DalolContract.BookmarkVideoPostEntry.CONTENT_URI, null));
        assertEquals(0, count(category, null));
    }
}
