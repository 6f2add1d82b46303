/*
 * Hosts the video list for one category. onCreate rejects an intent that lacks a data URI or a
 * text extra, and titles the toolbar with that text. It then adds or recovers the list fragment
 * and builds a CatVideosPresenter from the loader manager, a loader contract over the intent URI,
 * the default shared preferences and the id parsed from that URI, and hands the presenter to the
 * fragment. The fragment later calls loadToolbarImage to show the category's headline image with a
 * tint.
 */
package com.quaravel.dalol;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaravel.dalol.mapper.CategoryVideosLoaderContract;
import com.quaravel.dalol.presenter.CatVideosPresenter;

import java.security.InvalidParameterException;

public class CategoryVideosActivity extends DalolActivity {
    public static final String LOG_TAG = CategoryVideosActivity.class.getSimpleName();
    public static final String EXTRA_REFRESH = "refresh_posts";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_videos);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();

        // The URI feeds both the loader contract and the id parse below, and the text extra
        // becomes the title, so neither may be missing.
        if (intent == null || intent.getData() == null || !intent.hasExtra(Intent.EXTRA_TEXT)) {
            throw new InvalidParameterException(LOG_TAG + ": Invalid Intent received");
        }

        String category = intent.getStringExtra(intent.EXTRA_TEXT);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(category);

        boolean refreshOnCreate = false;
        CategoryVideosFragment categoryVideosFragment = null;

        // Only a fresh start adds a fragment and reads the refresh extra. A recreated activity
        // finds the fragment the framework restored in the container and passes false.
        if (savedInstanceState == null) {
            categoryVideosFragment = new CategoryVideosFragment();
            refreshOnCreate = intent.getBooleanExtra(EXTRA_REFRESH, false);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .add(R.id.cat_video_container, categoryVideosFragment)
                    .commit();
        }
        else {
            categoryVideosFragment = (CategoryVideosFragment) getSupportFragmentManager().findFragmentById(R.id.cat_video_container);
        }

        // The category id is the URI's last path segment, so a URI ending in /7 gives 7. A new
        // presenter is built on every create, recreation included.
        CatVideosPresenter presenter = new CatVideosPresenter(
                this,
                getSupportLoaderManager(),
                categoryVideosFragment,
                new CategoryVideosLoaderContract(getResources().getInteger(R.integer.loader_video_cat), intent.getData()),
                PreferenceManager.getDefaultSharedPreferences(CategoryVideosActivity.this),
                (int) ContentUris.parseId(intent.getData()),
                refreshOnCreate
        );

        categoryVideosFragment.setPresenter(presenter);
    }

    public void loadToolbarImage(String imageUrl) {
        SimpleDraweeView draweeImageView = (SimpleDraweeView)findViewById(R.id.imageview_category_headline);
        if (draweeImageView == null) return;

        draweeImageView.setImageURI(Uri.parse(imageUrl));

        ColorMatrix matrix = new ColorMatrix();
        // Zero saturation turns the image gray. The post-concatenated scale then multiplies each
        // channel by the primary colour's component over 255: with a tint of red 255, green 64,
        // blue 0, a gray level of 200 becomes red 200, green about 50, blue 0.
        matrix.setSaturation(0);

        ColorMatrix scaleMatrix = new ColorMatrix();
        int tintColor = getResources().getColor(R.color.colorPrimary);

        int rScale = Color.red(tintColor);
        int gScale = Color.green(tintColor);
        int bScale = Color.blue(tintColor);
        int aScale = Color.alpha(tintColor);
        scaleMatrix.setScale((float)rScale/255, (float)gScale/255, (float)bScale/255, (float)aScale/255);

        matrix.postConcat(scaleMatrix);

        draweeImageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
