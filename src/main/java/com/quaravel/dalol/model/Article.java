/*
 * Holds one article post: a link, an optional description and an optional thumbnail on top of the
 * shared Post fields. It flattens itself into an Android Parcel so it can pass between components.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and CREATOR
 * is how the platform rebuilds instances from a Parcel.
 */
package com.quaravel.dalol.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class Article extends Post implements Parcelable {
    private String mUrl;
    private String mDescription;
    private String mThumbnailUrl;

    public Article(long id, long date, String title, String url, @Nullable String description, @Nullable String thumbnailUrl,
                   Site site, long fetchDate, boolean bookmarked, boolean seen) {
        super(id, date, title, site, fetchDate, bookmarked, seen);
        this.mUrl = url;
        this.mDescription = description;
        this.mThumbnailUrl = thumbnailUrl;
    }


    @Override
    public String getPostUrl() {
        return mUrl;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    /**
     * Both null and the empty string count as no thumbnail, so callers can test this before
     * loading an image.
     */
    public boolean hasThumbnail() {
        return mThumbnailUrl != null && !mThumbnailUrl.equals("");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The seven Post fields go first, in constructor order with booleans as 1 or 0, then the three
     * article strings; the Parcel constructor reads them back in exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeLong(getDate());
        dest.writeString(getTitle());
        dest.writeParcelable(getSite(), flags);
        dest.writeLong(getFetchDate());
        dest.writeInt(isBookmarked() ? 1 : 0);
        dest.writeInt(isSeen() ? 1 : 0);
        dest.writeString(mUrl);
        dest.writeString(mDescription);
        dest.writeString(mThumbnailUrl);
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    public Article(Parcel in) {
        // Java evaluates these arguments left to right, which is what lines the reads up with the
        // write order; any int other than 1 reads back as false.
        super(in.readLong(), in.readLong(), in.readString(), in.readParcelable(Site.class.getClassLoader()), in.readLong(), in.readInt() == 1, in.readInt() == 1);
        mUrl = in.readString();
        mDescription = in.readString();
        mThumbnailUrl = in.readString();
    }
}
