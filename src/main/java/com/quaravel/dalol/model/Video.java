/*
 * Models a video post with a duration on top of the Post fields. The video is either a YouTube
 * video known by its id or one given by direct video and thumbnail URLs. Which constructor was
 * used decides the kind: isYoutubeVideo steers getPostUrl and getThumbnailUrl between URLs built
 * by Utilities from the id and the stored alternative URLs. The Parcel write and the Parcel
 * constructor keep one shared field order.
 */
package com.quaravel.dalol.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaravel.dalol.Utilities;

public class Video extends Post implements Parcelable {

    private String mYoutubeId;
    private String mAltUrl;
    private String mAltThumbUrl;
    private long mDuration;

    /**
     * Leaves the alternative URL fields null, so only the id-based URLs are available.
     */
    public Video(long id, long date, String title, String youtubeId, long duration, Site site, long fetchDate, boolean bookmarked, boolean seen) {
        super(id, date, title, site, fetchDate, bookmarked, seen);
        this.mYoutubeId = youtubeId;
        this.mDuration = duration;
    }

    /**
     * Leaves the YouTube id null, so isYoutubeVideo returns false and the alternative URLs are
     * used.
     */
    public Video(long id, long date, String title, String altVideoUrl, String altThumbUrl, long duration, Site site, long fetchDate, boolean bookmarked, boolean seen) {
        super(id, date, title, site, fetchDate, bookmarked, seen);
        this.mAltUrl = altVideoUrl;
        this.mAltThumbUrl = altThumbUrl;
        this.mDuration = duration;
    }

    /**
     * A null or empty id means no YouTube video, even when an empty string was passed to the
     * YouTube constructor.
     */
    public boolean isYoutubeVideo() {
        return mYoutubeId != null && !mYoutubeId.isEmpty();
    }


    public String getYoutubeId() {
        return mYoutubeId;
    }

    public String getAltUrl() {
        return mAltUrl;
    }

    public String getAltThumbUrl() {
        return mAltThumbUrl;
    }

    public long getDuration() {
        return mDuration;
    }

    @Override
    public String getPostUrl() {
        return isYoutubeVideo() ? Utilities.getYoutubeUrl(mYoutubeId) : mAltUrl;
    }

    @Override
    public String getThumbnailUrl() {
        return isYoutubeVideo() ? Utilities.getYoutubeThumbnailUrl(mYoutubeId) : mAltThumbUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings are written too, so either kind of video survives the round trip; the duration
     * comes last, after the three strings.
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
        dest.writeString(mYoutubeId);
        dest.writeString(mAltUrl);
        dest.writeString(mAltThumbUrl);
        dest.writeLong(mDuration);
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public Video(Parcel in) {
        super(in.readLong(), in.readLong(), in.readString(), in.readParcelable(Site.class.getClassLoader()), in.readLong(), in.readInt() == 1, in.readInt() == 1);
        mYoutubeId = in.readString();
        mAltUrl = in.readString();
        mAltThumbUrl = in.readString();
        mDuration = in.readLong();
    }
}
