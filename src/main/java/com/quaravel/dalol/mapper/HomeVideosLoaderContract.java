/*
 * Describes the home video query and maps each cursor row to a Video with its Site, bookmark flag
 * and viewed flag. COLUMNS and the COL_ constants are paired by position, and map reads values by
 * index. It picks the YouTube or the alternate-URL Video constructor per row. getUri returns the
 * video table's content URI, and getSortOrder lists the highest video_post ids first.
 */
package com.quaravel.dalol.mapper;

import android.database.Cursor;
import android.net.Uri;

import com.quaravel.dalol.data.DalolContract;
import com.quaravel.dalol.model.Site;
import com.quaravel.dalol.model.Video;

import java.util.ArrayList;
import java.util.List;

public class HomeVideosLoaderContract extends BaseLoaderContract<Video> {

    /**
     * Each position is the index its COL_ constant uses; moving or inserting an entry requires
     * renumbering those constants.
     */
    public static final String[] COLUMNS = {
            "video_post._id",
            "site._id",
            "site.name",
            "site.icon_url",
            "site.type",
            "video_post.title",
            "video_post.youtube_id",
            "video_post.duration",
            "video_post.alt_url",
            "video_post.alt_thumb_url",
            "video_post.date",
            "video_post.fetched_date",
            "viewed_post._id",
            "bookmark_video_post._id"
    };
    private static final int COL_VIDEO_ID = 0;
    private static final int COL_SITE_ID = 1;
    private static final int COL_SITE_NAME = 2;
    private static final int COL_SITE_ICON_URL = 3;
    private static final int COL_SITE_TYPE = 4;
    private static final int COL_VIDEO_TITLE = 5;
    private static final int COL_VIDEO_YOUTUBE_ID = 6;
    private static final int COL_VIDEO_DURATION = 7;
    private static final int COL_VIDEO_ALT_URL = 8;
    private static final int COL_VIDEO_ALT_THUMB = 9;
    private static final int COL_VIDEO_DATE = 10;
    private static final int COL_VIDEO_FETCHED_DATE = 11;
    private static final int COL_VIEWED_ID = 12;
    /**
     * Last column; a null bookmark id here means the video is not bookmarked.
     */
    private static final int COL_BOOKMARK_ID = 13;

    public HomeVideosLoaderContract(int loaderId) {
        super(loaderId);
    }

    @Override
    public String[] getColumns() {
        return COLUMNS;
    }

    @Override
    public Uri getUri() {
        return DalolContract.VideoPostEntry.CONTENT_URI;
    }

    @Override
    public List<Video> map(Cursor cursor) {
        List<Video> videos = new ArrayList<>(0);
        // A null or row-less cursor returns an empty list; the do/while reads the first row before
        // advancing.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long siteId = cursor.getLong(COL_SITE_ID);
                String siteName = cursor.getString(COL_SITE_NAME);
                String siteIconUrl = cursor.getString(COL_SITE_ICON_URL);
                int siteType = cursor.getInt(COL_SITE_TYPE);
                long videoId = cursor.getLong(COL_VIDEO_ID);
                long videoDate = cursor.getLong(COL_VIDEO_DATE);
                String videoTitle = cursor.getString(COL_VIDEO_TITLE);
                String videoYoutubeId = cursor.getString(COL_VIDEO_YOUTUBE_ID);
                String videoAltUrl = cursor.getString(COL_VIDEO_ALT_URL);
                String videoAltThumbUrl = cursor.getString(COL_VIDEO_ALT_THUMB);
                long videoDuration = cursor.getLong(COL_VIDEO_DURATION);
                long videoFetchedDate = cursor.getLong(COL_VIDEO_FETCHED_DATE);
                // Flags rely only on nullness: any bookmark or viewed id present turns the flag
                // on.
                boolean bookmarked = cursor.getString(COL_BOOKMARK_ID) != null;
                boolean viewed = cursor.getString(COL_VIEWED_ID) != null;
                Site site = new Site(siteId, siteName, siteIconUrl, siteType);
                Video video;
                // A non-empty YouTube id selects the YouTube constructor and ignores alt_url and
                // alt_thumb_url. A null or "" id builds the video from those two alternate columns
                // instead, so both branches carry the same duration, site, dates and flags.
                if (videoYoutubeId != null && !videoYoutubeId.isEmpty()) {
                    video = new Video(videoId, videoDate, videoTitle, videoYoutubeId, videoDuration, site, videoFetchedDate, bookmarked, viewed);
                } else {
                    video = new Video(videoId, videoDate, videoTitle, videoAltUrl, videoAltThumbUrl, videoDuration, site, videoFetchedDate, bookmarked, viewed);
                }
                videos.add(video);
            } while (cursor.moveToNext());
        }
        return videos;
    }

    @Override
    public String getSortOrder() {
        // Descending _id lists the highest video_post id first.
        return "video_post._id DESC";
    }
}
