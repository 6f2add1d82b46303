package com.quaravel.dalol;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Hosts SourcesFragment, which lists the sites of the int extra "site_type" (0 videos, 1 articles).
 */
public class SourcesActivity extends AppCompatActivity {

    /**
     * The layout hosts SourcesFragment. getSupportActionBar is non-null only because the toolbar
     * was just set as the action bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sources);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
