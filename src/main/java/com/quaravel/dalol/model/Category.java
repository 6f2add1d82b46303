/*
 * Plain immutable record of a category: an integer id, a display name, a long topPostId and an
 * icon URL, all set once in the constructor and exposed only through getters.
 */
package com.quaravel.dalol.model;

public class Category {
    private int id;
    private String name;
    private long topPostId;
    private String iconUrl;


    public Category(int id, String name, long topPostId, String iconUrl) {
        this.id = id;
        this.name = name;
        this.topPostId = topPostId;
        this.iconUrl = iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getTopPostId() {
        return topPostId;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
