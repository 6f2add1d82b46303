package com.quaravel.dalol.mapper;

import android.database.Cursor;
import android.net.Uri;

import com.quaravel.dalol.model.Post;

import java.util.List;

/**
 * Supplies one loader's query (URI, projection, sort order) and turns the resulting cursor into
 * model objects.
 */
public interface LoaderContract<T extends Post> {

    String[] getColumns();

    Uri getUri();

    String getSortOrder();

    int getLoaderId();

    /**
     * Reads columns by position, so the cursor must have been queried with getColumns() in that
     * order.
     */
    List<T> map(Cursor cursor);

}
