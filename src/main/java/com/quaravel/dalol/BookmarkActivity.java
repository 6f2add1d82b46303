/*
 * Shows one bookmark list, videos or articles, chosen from the intent's EXTRA_TEXT. It pairs that
 * list's fragment with a matching presenter that reads bookmarks through a loader. The activity
 * also acts as the title callback for the fragment it hosts.
 */
package com.quaravel.dalol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.quaravel.dalol.mapper.BookmarkArticlesLoaderContract;
import com.quaravel.dalol.mapper.BookmarkVideosLoaderContract;
import com.quaravel.dalol.presenter.BookmarkArticlesPresenter;
import com.quaravel.dalol.presenter.BookmarkVideosPresenter;

/**
 * Lists the bookmarked videos when EXTRA_TEXT is "video_flag", else the bookmarked articles
 * ("article_flag").
 */
public class BookmarkActivity extends DalolActivity implements SetToolbarTitleCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        // Turns on the up arrow; getSupportActionBar is non-null here because the toolbar was just
        // set as the action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Any other value, including a missing extra, selects articles.
        boolean videos = "video_flag".equals(getIntent().getStringExtra(Intent.EXTRA_TEXT));

        // Added on a fresh start; after recreation the restored fragment is looked up.
        Fragment fragment;
        if (savedInstanceState == null) {
            fragment = videos ? new BookmarkVideoFragment() : new BookmarkArticleFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.bookmark_container, fragment)
                    .commit();
        } else {
            // The restored fragment was added under the same intent, so its type still matches the
            // videos flag.
            fragment = getSupportFragmentManager().findFragmentById(R.id.bookmark_container);
        }

        // A new presenter on every creation; it hands itself to the fragment.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The cast must agree with the fragment type created above; each presenter gets its own
        // loader id from resources.
        if (videos) {
            new BookmarkVideosPresenter(this, getSupportLoaderManager(), (BookmarkVideoFragment) fragment,
                    new BookmarkVideosLoaderContract(getResources().getInteger(R.integer.loader_bookmark_videos)), prefs);
        } else {
            new BookmarkArticlesPresenter(this, getSupportLoaderManager(), (BookmarkArticleFragment) fragment,
                    new BookmarkArticlesLoaderContract(getResources().getInteger(R.integer.loader_bookmark_articles)), prefs);
        }
    }

    @Override
    public void setTitle(String title) {
        // Overloads Activity.setTitle with the interface's String version and writes the title to
        // the support action bar.
        getSupportActionBar().setTitle(title);
    }
}
