/*
 * Describes the source site of a post: an id, a name, an icon URL and a type chosen from an
 * integer code. It is Parcelable so that posts can embed it. The int code is the only form the
 * type takes in the constructor and in a Parcel, so SiteType.getInstance and getVal carry the
 * mapping in both directions.
 */
package com.quaravel.dalol.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Site implements Parcelable {
    private long mId;
    private String mName;
    private String mIconUrl;
    private SiteType mSiteType;

    public Site(long id, String name, String iconUrl, int siteType) {
        this.mId = id;
        this.mName = name;
        this.mIconUrl = iconUrl;
        this.mSiteType = SiteType.getInstance(siteType);
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public SiteType getSiteType() {
        return mSiteType;
    }

    public enum SiteType {
        VIDEO(0), ARTICLE(1), AD(2);
        private int val;

        SiteType(int val) {
            this.val = val;
        }

        private int getVal() {
            return val;
        }

        /**
         * Any code other than 0 or 1, including negatives, falls to AD, so for example 7 comes
         * back as AD and is later written out as 2.
         */
        static SiteType getInstance(int val) {
            switch (val) {
                case 0:
                    return VIDEO;
                case 1:
                    return ARTICLE;
                default:
                    return AD;
            }
        }
    }

    public Site(Parcel in) {
        this.mId = in.readLong();
        this.mName = in.readString();
        this.mIconUrl = in.readString();
        this.mSiteType = SiteType.getInstance(in.readInt());
    }

    public static final Creator<Site> CREATOR = new Creator<Site>() {
        @Override
        public Site createFromParcel(Parcel in) {
            return new Site(in);
        }

        @Override
        public Site[] newArray(int size) {
            return new Site[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeString(mIconUrl);
        dest.writeInt(mSiteType.getVal());
    }
}
