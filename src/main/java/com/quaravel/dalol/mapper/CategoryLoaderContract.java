/*
 * Builds a two-level category tree from one cursor. A first pass creates a ParentCategory for
 * every row whose parent_id is -1. A second pass attaches every row whose parent_id matches one of
 * those parents as a child Category. The passes must run in that order because the second iterates
 * the list the first fills. Everything is static and reads columns by the COL_ indices that mirror
 * COLUMNS.
 */
package com.quaravel.dalol.mapper;

import android.database.Cursor;

import com.quaravel.dalol.model.Category;
import com.quaravel.dalol.model.ParentCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryLoaderContract {

    public static final String[] COLUMNS = new String[]{
            "_id",
            "name",
            "icon_url",
            "parent_id",
            "top_id"
    };
    private static final int COL_ID = 0;
    private static final int COL_NAME = 1;
    private static final int COL_ICON_URL = 2;
    private static final int COL_PARENT_ID = 3;
    private static final int COL_TOP_ID = 4;

    public static List<ParentCategory> map(Cursor cursor) {
        List<ParentCategory> categories = new ArrayList<>();
        // The getCount check means an empty cursor runs neither pass and an empty list comes back.
        if (cursor != null && cursor.getCount() != 0) {
            populateParentCategories(categories, cursor);
            populateChildrenCategories(categories, cursor);
        }
        return categories;
    }

    private static void populateParentCategories(List<ParentCategory> categories, Cursor cursor) {
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            int parentId = cursor.getInt(COL_PARENT_ID);
            // top-level categories have no parent
            if (parentId == -1) {
                int id = cursor.getInt(COL_ID);
                String name = cursor.getString(COL_NAME);
                String iconUrl = cursor.getString(COL_ICON_URL);
                long topId = cursor.getLong(COL_TOP_ID);
                ParentCategory category = new ParentCategory(id, name, topId, iconUrl);
                categories.add(category);
            }
        }
    }

    private static void populateChildrenCategories(List<ParentCategory> categories, Cursor cursor) {
        for (ParentCategory parent : categories) {
            // The cursor is rescanned from the start for each parent, so cost grows as parents
            // times rows. Rows whose parent is itself a child are never attached: with rows
            // (1,-1), (2,1) and (3,2), row 3 is dropped.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int parentId = cursor.getInt(COL_PARENT_ID);
                if (parentId == parent.getId()) {
                    int id = cursor.getInt(COL_ID);
                    String name = cursor.getString(COL_NAME);
                    String iconUrl = cursor.getString(COL_ICON_URL);
                    long topId = cursor.getLong(COL_TOP_ID);
                    Category category = new Category(id, name, topId, iconUrl);
                    parent.addChild(category);
                }
            }
        }
    }

}
