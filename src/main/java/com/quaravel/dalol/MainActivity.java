/*
 * Builds the home screen from three parts, each with its own wiring. A drawer holds a category
 * list that a cursor loader fills from the category table. Two list fragments are each paired with
 * a fresh presenter. A tab layout shows one fragment, hides the other and saves the choice.
 * Creation also starts the sync adapter, and while the activity is started a local broadcast
 * receiver shows or hides the sync progress bar. While the force-update preference is set, a
 * non-cancelable dialog sends the user to the app store.
 */
package com.quaravel.dalol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quaravel.dalol.adapter.BookmarkMenuAdapter;
import com.quaravel.dalol.adapter.CategoryExpandableAdapter;
import com.quaravel.dalol.data.DalolContract;
import com.quaravel.dalol.mapper.CategoryLoaderContract;
import com.quaravel.dalol.mapper.HomeArticlesLoaderContract;
import com.quaravel.dalol.mapper.HomeVideosLoaderContract;
import com.quaravel.dalol.prefs.PageStatusPrefs;
import com.quaravel.dalol.presenter.ArticlesPresenter;
import com.quaravel.dalol.presenter.VideosPresenter;
import com.quaravel.dalol.sync.DalolSyncAdapter;

/**
 * Home screen: a videos tab (0) and an articles tab (1), and a drawer with the bookmark menu and
 * the category menu. Opens on the "extra_tab" extra when given, else on the last selected tab.
 */
public class MainActivity extends DalolActivity implements
        CategoryExpandableAdapter.CategoryClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Read only on first creation; showTab treats 1 as articles and any other value as videos.
     */
    public static final String EXTRA_TAB = "extra_tab";
    /**
     * These tags are used both to add the fragments and to find them again after recreation, so
     * both places must use the same values.
     */
    private static final String TAG_VIDEOS = "videos";
    private static final String TAG_ARTICLES = "articles";

    private DrawerLayout mDrawerLayout;
    private CategoryExpandableAdapter mCategoryAdapter;
    private VideoListFragment mVideoFragment;
    private ArticleListFragment mArticleFragment;

    /**
     * Registered in onStart and unregistered in onStop, so sync state shows only while the
     * activity is started; a missing extra counts as not syncing.
     */
    private final BroadcastReceiver mSyncStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean syncing = intent.getBooleanExtra(DalolSyncAdapter.EXTRA_SYNCING, false);
            findViewById(R.id.sync_progress).setVisibility(syncing ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        RecyclerView bookmarkMenu = (RecyclerView) findViewById(R.id.recyclerview_bookmark_menu);
        bookmarkMenu.setLayoutManager(new LinearLayoutManager(this));
        bookmarkMenu.setAdapter(new BookmarkMenuAdapter(this));

        // Filled by onLoadFinished once the category loader below delivers a cursor.
        mCategoryAdapter = new CategoryExpandableAdapter(this, PageStatusPrefs.getInstance(this));
        ((ExpandableListView) findViewById(R.id.expandable_category_list)).setAdapter(mCategoryAdapter);
        // This loader shares the activity's LoaderManager with both presenters, so the integer
        // resource ids must stay distinct.
        getSupportLoaderManager().initLoader(getResources().getInteger(R.integer.loader_category_menu), null, this);

        // Both tab fragments are added once and shown or hidden by tab; after recreation the
        // fragment manager has restored them, so they are found by tag.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            mVideoFragment = new VideoListFragment();
            mArticleFragment = new ArticleListFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.main_container, mVideoFragment, TAG_VIDEOS)
                    .add(R.id.main_container, mArticleFragment, TAG_ARTICLES)
                    .commit();
        } else {
            mVideoFragment = (VideoListFragment) fragmentManager.findFragmentByTag(TAG_VIDEOS);
            mArticleFragment = (ArticleListFragment) fragmentManager.findFragmentByTag(TAG_ARTICLES);
        }

        // New presenters on every creation, before the fragments are attached; each presenter
        // hands itself to its fragment.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        new VideosPresenter(this, getSupportLoaderManager(), mVideoFragment,
                new HomeVideosLoaderContract(getResources().getInteger(R.integer.loader_home_videos)), prefs);
        new ArticlesPresenter(this, getSupportLoaderManager(), mArticleFragment,
                new HomeArticlesLoaderContract(getResources().getInteger(R.integer.loader_home_articles)), prefs);

        // The extra is honoured on first creation only; afterwards the stored tab is current.
        int tab = Utilities.getLastSelectedTab(this);
        if (savedInstanceState == null) {
            tab = getIntent().getIntExtra(EXTRA_TAB, tab);
        }
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Each tab is selected on adding only when it matches the chosen position. The listener is
        // attached afterwards, so this first selection does not fire it, and showTab is called
        // directly instead.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_videos), tab == 0);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_articles), tab == 1);
        showTab(tab);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selected) {
                // Tab position 0 or 1 maps straight to showTab's argument.
                showTab(selected.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab unselected) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab reselected) {
            }
        });

        // Runs on every creation, recreation included, so each rotation also triggers a sync.
        DalolSyncAdapter.initializeSyncAdapter(this);
        DalolSyncAdapter.triggerSync(this);
        AppRater.promptRating(this);

        // Back presses and outside taps cannot close the dialog. After the button sends the user
        // to the store, the dialog appears again on every creation while the preference stays
        // true.
        if (prefs.getBoolean(getString(R.string.pref_force_update), false)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.force_update_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.action_update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utilities.openAppInAppstore(MainActivity.this);
                        }
                    })
                    .show();
        }
    }

    /**
     * Shows the fragment of the tab and stores the tab as the last selected one.
     */
    private void showTab(int tab) {
        // One transaction shows the chosen fragment and hides the other, so only one of the two is
        // visible; commit runs it asynchronously.
        getSupportFragmentManager().beginTransaction()
                .show(tab == 1 ? mArticleFragment : mVideoFragment)
                .hide(tab == 1 ? mVideoFragment : mArticleFragment)
                .commit();
        // apply writes the preference in the background, so a tab switch does not wait on disk.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt(getString(R.string.pref_last_selected_tab), tab)
                .apply();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(mSyncStateReceiver,
                new IntentFilter(DalolSyncAdapter.BROADCAST_ACTION_STATE_CHANGE));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSyncStateReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // The refresh item starts a sync at once through the sync adapter.
                DalolSyncAdapter.syncImmediately(this, true);
                return true;
            case R.id.action_video_sources:
                // Both source items open the same activity and differ only in site_type.
                startActivity(new Intent(this, SourcesActivity.class).putExtra("site_type", 0));
                return true;
            case R.id.action_article_sources:
                startActivity(new Intent(this, SourcesActivity.class).putExtra("site_type", 1));
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            default:
                // Unhandled items, such as the home button, go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void OnClick(long id, String title, boolean hasNewPosts) {
        // The drawer is closed first, so it is shut when the user comes back.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        // The category id travels in the data URI, the title as EXTRA_TEXT and the new-posts flag
        // as EXTRA_REFRESH.
        startActivity(new Intent(this, CategoryVideosActivity.class)
                .setData(DalolContract.CategoryVideoPostEntry.buildWithCategoryId(id))
                .putExtra(Intent.EXTRA_TEXT, title)
                .putExtra(CategoryVideosActivity.EXTRA_REFRESH, hasNewPosts));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries every category row, with no selection or sort order, for the drawer menu.
        return new CursorLoader(this, DalolContract.CategoryEntry.CONTENT_URI,
                CategoryLoaderContract.COLUMNS, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Each delivered cursor is mapped to parent categories and handed to the adapter.
        mCategoryAdapter.setParentCategories(CategoryLoaderContract.map(cursor));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Passing null drops the categories when the loader releases its cursor.
        mCategoryAdapter.setParentCategories(null);
    }
}
