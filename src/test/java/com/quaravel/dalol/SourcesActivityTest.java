/*
 * Checks that SourcesActivity lists only the sites whose type matches its site_type extra and
 * labels the screen for that type. Sites are inserted through the provider with the
 * MainActivityTest helper. The fragment's adapter fills asynchronously, so the test waits for its
 * count before reading rows. Without the extra, the list and the label both stay empty.
 */
package com.quaravel.dalol;

import android.content.ContentResolver;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SourcesActivityTest {

    @Test
    public void listsOnlySitesOfTheRequestedType() throws Exception {
        // One site of type 0 and two of type 1; only the two type 1 sites should be listed.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        MainActivityTest.insertSite(resolver, 1, "Video site", 0);
        MainActivityTest.insertSite(resolver, 2, "Article site", 1);
        MainActivityTest.insertSite(resolver, 3, "Other article site", 1);

        // Type 1 is the article type, per the label asserted below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SourcesActivity.class)
                .putExtra("site_type", 1);
        SourcesActivity activity = Robolectric.buildActivity(SourcesActivity.class, intent).setup().get();
        SourcesFragment fragment = (SourcesFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_sources);
        // The adapter's cursor arrives asynchronously, so the test waits until it holds two rows.
        MainActivityTest.waitFor(() -> fragment.mAdapter.getItemCount() == 2);

        // The first row of the filtered cursor must be "Article site"; null would mean the cursor
        // was empty.
        assertEquals("Article site", fragment.mAdapter.getCursor().moveToFirst()
                ? fragment.mAdapter.getCursor().getString(SourcesFragment.COL_SITE_NAME) : null);
        assertEquals(activity.getString(R.string.source_articles),
                ((TextView) activity.findViewById(R.id.source_type_textview)).getText().toString());
    }

    @Test
    public void withoutSiteTypeTheScreenOpensEmpty() {
        // The intent has no site_type extra.
        SourcesActivity activity = Robolectric.buildActivity(SourcesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SourcesActivity.class)).setup().get();
        SourcesFragment fragment = (SourcesFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_sources);

        // With no type there is nothing listed, and the type label is an empty string.
        assertEquals(0, fragment.mAdapter.getItemCount());
        assertEquals("", ((TextView) activity.findViewById(R.id.source_type_textview)).getText().toString());
    }
}
