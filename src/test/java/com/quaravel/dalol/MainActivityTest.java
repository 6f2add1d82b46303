/*
 * Tests MainActivity wiring: the hand-off from the splash screen with sync and launch-count setup,
 * provider rows in both feed tabs, tab choice from an extra and from the stored selection, drawer
 * and menu entries that start other screens, and the force-update dialog. The file also holds
 * static helpers that other tests call: waitFor polls a condition while idling the main looper,
 * and the builders create provider rows for sites, videos and articles. setUp resets the
 * singletons before each test, so none keeps another test's Application.
 */
package com.quaravel.dalol;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quaravel.dalol.data.DalolContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        ServerTestSupport.resetSingletons();
    }

    @Test
    public void splashOpensMainWhichSetsUpSyncAndCountsTheLaunch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The intent that the splash screen started is reused below to start MainActivity the same
        // way.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Robolectric.buildActivity(MainActivity.class, next).setup();
        // The account is built from the same resource strings, so the type checked is the one used
        // for sync.
        Account account = new Account(mContext.getString(R.string.app_name),
                mContext.getString(R.string.sync_account_type));
        assertEquals(1, AccountManager.get(mContext).getAccountsByType(account.type).length);
        assertTrue(ContentResolver.getSyncAutomatically(account, DalolContract.CONTENT_AUTHORITY));
        // A single MainActivity setup leaves the stored launch count at 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt(mContext.getString(R.string.pref_rating_num_launches), 0));
    }

    /** Idles the main looper until the condition holds (at most about 5 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so a condition that already holds costs no
        // wait; the sleep gives work off the main thread time to finish.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs whatever the final round posted, and the assert then fails with a
        // message instead of returning silently.
        shadowOf(getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Writes a site row under the given id. The tests pass type 0 for the video site and 1 for the
     * article site.
     */
    static void insertSite(ContentResolver resolver, long id, String name, int type) {
        ContentValues site = new ContentValues();
        site.put("_id", id);
        site.put("name", name);
        site.put("icon_url", "file:///nonexistent/icon.png");
        site.put("type", type);
        resolver.insert(DalolContract.SiteEntry.CONTENT_URI, site);
    }

    /**
     * Builds a video row whose youtube_id is "yt" plus the id. PostActionsTest expects a click on
     * video 10 to open a YouTube URL ending in yt10, built from this field.
     */
    static ContentValues video(long id, String title, long siteId) {
        ContentValues video = new ContentValues();
        video.put("_id", id);
        // The date and fetched_date are both the current time.
        video.put("date", System.currentTimeMillis());
        video.put("youtube_id", "yt" + id);
        video.put("title", title);
        video.put("duration", 61);
        video.put("site_id", siteId);
        video.put("fetched_date", System.currentTimeMillis());
        return video;
    }

    /**
     * Builds an article row whose url is a local file URL unless the caller replaces it, as
     * PostActionsTest does.
     */
    static ContentValues article(long id, String title, long siteId) {
        ContentValues article = new ContentValues();
        article.put("_id", id);
        article.put("date", System.currentTimeMillis());
        article.put("url", "file:///nonexistent/article" + id);
        article.put("title", title);
        article.put("description", "description " + id);
        article.put("site_id", siteId);
        article.put("fetched_date", System.currentTimeMillis());
        return article;
    }

    @Test
    public void providerRowsAppearInBothTabs() throws Exception {
        ContentResolver resolver = mContext.getContentResolver();
        // The rows are inserted before the activity starts, so its first load reads them.
        insertSite(resolver, 1, "Video site", 0);
        insertSite(resolver, 2, "Article site", 1);
        resolver.insert(DalolContract.VideoPostEntry.CONTENT_URI, video(10, "First video", 1));
        resolver.insert(DalolContract.ArticlePostEntry.CONTENT_URI, article(20, "First article", 2));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final VideoListFragment videos = (VideoListFragment) activity.getSupportFragmentManager().findFragmentByTag("videos");
        final ArticleListFragment articles = (ArticleListFragment) activity.getSupportFragmentManager().findFragmentByTag("articles");
        // Both adapters must hold exactly one item, one in each tab.
        waitFor(() -> videos.getPostsAdapter().getActualItemCount() == 1
                && articles.getPostsAdapter().getActualItemCount() == 1);

        // The videos tab is the one shown by default; its first row carries the title.
        RecyclerView list = (RecyclerView) videos.getView().findViewById(R.id.recyclerview_videos);
        // Rows are laid out later than the adapter fills, so this waits for a child view before
        // reading its title.
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("First video",
                ((TextView) list.getChildAt(0).findViewById(R.id.video_title_textview)).getText().toString());
        assertFalse(videos.isHidden());
        assertTrue(articles.isHidden());
    }

    @Test
    public void extraTabOpensThatTabAndSelectionIsStored() {
        // Extra value 1 selects the articles tab.
        Intent intent = new Intent(mContext, MainActivity.class).putExtra("extra_tab", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("videos").isHidden());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("articles").isHidden());
        // Opening a tab from the extra also stores it as the last selected tab.
        assertEquals(1, Utilities.getLastSelectedTab(activity));

        tabs.getTabAt(0).select();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, Utilities.getLastSelectedTab(activity));
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("videos").isHidden());

        // Without the extra, the stored tab is opened.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((TabLayout) second.findViewById(R.id.tabs)).getSelectedTabPosition());
    }

    @Test
    public void drawerMenusStartTheirScreens() throws Exception {
        // A single category row, so the drawer's list has exactly one group.
        ContentValues category = new ContentValues();
        category.put("_id", 5);
        category.put("name", "Sport");
        category.put("icon_url", "file:///nonexistent/icon.png");
        category.put("parent_id", -1);
        category.put("top_id", 3);
        mContext.getContentResolver().insert(DalolContract.CategoryEntry.CONTENT_URI, category);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView categories = (ExpandableListView) activity.findViewById(R.id.expandable_category_list);
        waitFor(() -> categories.getExpandableListAdapter().getGroupCount() == 1);

        // The click goes to a group view the adapter builds on request, and that view carries the
        // click listener.
        categories.getExpandableListAdapter().getGroupView(0, false, null, categories).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryVideosActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(DalolContract.CategoryVideoPostEntry.buildWithCategoryId(5), started.getData());
        assertEquals("Sport", started.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(started.getBooleanExtra(CategoryVideosActivity.EXTRA_REFRESH, false));

        RecyclerView bookmarkMenu = (RecyclerView) activity.findViewById(R.id.recyclerview_bookmark_menu);
        waitFor(() -> bookmarkMenu.findViewHolderForAdapterPosition(0) != null);
        // Position 0 of the bookmark menu opens the video bookmarks.
        bookmarkMenu.findViewHolderForAdapterPosition(0).itemView.performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookmarkActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("video_flag", started.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.action_article_sources);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SourcesActivity.class.getName(), started.getComponent().getClassName());
        // The article sources menu passes site type 1, the type used for the article site.
        assertEquals(1, started.getIntExtra("site_type", -1));
    }

    @Test
    public void forceUpdateFlagShowsUpdateDialog() {
        // The flag is committed before the activity is built, so setup shows the dialog.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putBoolean(mContext.getString(R.string.pref_force_update), true).commit();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.getDataString().contains("com.quaravel.dalol"));
    }
}
