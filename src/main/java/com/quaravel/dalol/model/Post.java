/*
 * Base for post types: it stores the fields common to every post, each set only in the
 * constructor, and leaves the link and thumbnail URL to subclasses. It does not write itself to a
 * Parcel, so each subclass writes and reads these seven fields itself.
 */
package com.quaravel.dalol.model;

import android.os.Parcelable;

public abstract class Post implements Parcelable {
    private long mId;
    private long mDate;
    private String mTitle;
    private Site mSite;
    private long mFetchDate;
    private boolean mBookmarked;
    private boolean mSeen;


    public Post(long id, long date, String title, Site site, long fetchDate, boolean bookmarked, boolean seen) {
        this.mId = id;
        this.mDate = date;
        this.mTitle = title;
        this.mSite = site;
        this.mFetchDate = fetchDate;
        this.mBookmarked = bookmarked;
        this.mSeen = seen;
    }

    public long getId() {
        return mId;
    }

    public long getDate() {
        return mDate;
    }

    public String getTitle() {
        return mTitle;
    }

    public Site getSite() {
        return mSite;
    }

    public long getFetchDate() {
        return mFetchDate;
    }

    public boolean isBookmarked() {
        return mBookmarked;
    }

    public boolean isSeen() {
        return mSeen;
    }

    private final static long NEW_POST_EXPIRE_DURATION = 6*60*60*1000; //6 hours

    /**
     * A post counts as new for six hours after it was fetched: with fetchDate 1,000,000 it is new
     * until the clock passes 22,600,000 ms.
     */
    public boolean isNew() {
        return System.currentTimeMillis() < mFetchDate + NEW_POST_EXPIRE_DURATION;
    }

    public abstract String getPostUrl();

    public abstract String getThumbnailUrl();
}
