package com.quaravel.dalol.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DalolProviderTest {

    @Test
    public void insertedSiteIsQueriedBack() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("_id", 7);
        values.put("name", "Site seven");
        values.put("icon_url", "http://127.0.0.1:9/icon.png");
        values.put("type", 1);
        resolver.insert(DalolContract.SiteEntry.CONTENT_URI, values);

        try (Cursor cursor = resolver.query(DalolContract.SiteEntry.buildTypeUri(1),
                new String[]{"name"}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Site seven", cursor.getString(0));
        }
    }
}
