/*
 * Opens BookmarkActivity with the "video_flag" and "article_flag" EXTRA_TEXT values and checks
 * which bookmark list and action bar title each one gives. The video case seeds the provider with
 * one site and one bookmarked video through the MainActivityTest builders. It then polls with
 * waitFor, first until the adapter holds the row and then until the RecyclerView has laid it out.
 * The article case seeds nothing and waits for the empty-list text.
 */
package com.quaravel.dalol;

import android.content.ContentResolver;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravel.dalol.data.DalolContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {

    @Test
    public void videoFlagListsBookmarkedVideosWithoutDelete() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The site id 1 is the one the bookmarked video points at through its site_id.
        MainActivityTest.insertSite(resolver, 1, "Video site", 0);
        resolver.insert(DalolContract.BookmarkVideoPostEntry.CONTENT_URI, MainActivityTest.video(10, "Kept video", 1));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookmarkActivity.class)
                .putExtra(Intent.EXTRA_TEXT, "video_flag");
        BookmarkActivity activity = Robolectric.buildActivity(BookmarkActivity.class, intent).setup().get();
        BookmarkVideoFragment fragment = (BookmarkVideoFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.bookmark_container);
        // The adapter count can be right before layout has run, so the child count is awaited
        // separately below.
        MainActivityTest.waitFor(() -> fragment.getPostsAdapter().getActualItemCount() == 1);

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerview_bookmark_videos);
        MainActivityTest.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Kept video", ((TextView) row.findViewById(R.id.video_title_textview)).getText().toString());
        // assertNotEquals passes for both GONE and INVISIBLE, so either way of hiding the delete
        // button satisfies it.
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.video_delete_button).getVisibility());
        assertEquals(activity.getString(R.string.bookmark_videos), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void articleFlagShowsEmptyArticleBookmarks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookmarkActivity.class)
                .putExtra(Intent.EXTRA_TEXT, "article_flag");
        BookmarkActivity activity = Robolectric.buildActivity(BookmarkActivity.class, intent).setup().get();
        TextView empty = (TextView) activity.findViewById(R.id.recyclerview_bookmark_article_empty);
        // The test polls for any text and then checks the exact string, so a wrong message fails
        // the equality check instead of timing out.
        MainActivityTest.waitFor(() -> empty.getText().length() > 0);

        assertEquals(activity.getString(R.string.empty_bookmark_articles_list), empty.getText().toString());
        assertEquals(activity.getString(R.string.bookmark_articles), activity.getSupportActionBar().getTitle());
    }
}
