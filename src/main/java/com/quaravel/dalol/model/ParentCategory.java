package com.quaravel.dalol.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A top-level category and the categories grouped under it.
 */
public class ParentCategory extends Category {
    /**
     * Children keep insertion order, and duplicates are not checked.
     */
    private final List<Category> children = new ArrayList<>();

    public ParentCategory(int id, String name, long topPostId, String iconUrl) {
        super(id, name, topPostId, iconUrl);
    }

    public void addChild(Category child) {
        children.add(child);
    }

    /**
     * Never null; empty when the category has no children.
     */
    public List<Category> getChildren() {
        return children;
    }

    /**
     * True when no child category is grouped under this one.
     */
    public boolean isEmpty() {
        return children.isEmpty();
    }
}
