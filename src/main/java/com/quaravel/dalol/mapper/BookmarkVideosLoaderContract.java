/*
 * Describes the bookmarked-video query and turns each cursor row into a Video with its Site. The
 * COLUMNS projection and the COL_ constants are matched by position, and map reads by index. It
 * picks one of two Video constructors depending on whether a YouTube id is present. getUri returns
 * the bookmark video table's content URI, and getSortOrder lists the highest bookmark ids first.
 */
package com.quaravel.dalol.mapper;

import android.database.Cursor;
import android.net.Uri;

import com.quaravel.dalol.data.DalolContract;
import com.quaravel.dalol.model.Site;
import com.quaravel.dalol.model.Video;

import java.util.ArrayList;
import java.util.List;

public class BookmarkVideosLoaderContract extends BaseLoaderContract<Video> {

    /**
     * Each entry's position must match its COL_ constant; reordering here without renumbering
     * below makes map read the wrong fields.
     */
    private static final String[] COLUMNS = {
            "bookmark_video_post._id",
            "site._id",
            "site.name",
            "site.icon_url",
            "site.type",
            "bookmark_video_post.title",
            "bookmark_video_post.youtube_id",
            "bookmark_video_post.duration",
            "bookmark_video_post.alt_url",
            "bookmark_video_post.alt_thumb_url",
            "bookmark_video_post.date",
            "bookmark_video_post.fetched_date",
            "viewed_post._id",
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

    public BookmarkVideosLoaderContract(int loaderId) {
        super(loaderId);
    }

    @Override
    public String[] getColumns() {
        return COLUMNS;
    }

    @Override
    public Uri getUri() {
        return DalolContract.BookmarkVideoPostEntry.CONTENT_URI;
    }

    @Override
    public List<Video> map(Cursor cursor) {
        List<Video> videos = new ArrayList<>(0);
        // A null or empty cursor leaves the list empty; the do/while processes the first row
        // before calling moveToNext.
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
                // Any non-null viewed_post id marks the video viewed.
                boolean viewed = cursor.getString(COL_VIEWED_ID) != null;
                Site site = new Site(siteId, siteName, siteIconUrl, siteType);
                Video video;
                // A YouTube id that is null or empty falls to the alternate branch. With
                // youtube_id "" the video is built from alt_url and alt_thumb_url. A value such as
                // "abc" uses the YouTube constructor and ignores both alt columns.
                if (videoYoutubeId != null && !videoYoutubeId.isEmpty()) {
                    // Bookmarked is fixed to true here because no bookmark column is projected and
                    // the query targets the bookmark video URI.
                    video = new Video(videoId, videoDate, videoTitle, videoYoutubeId, videoDuration, site, videoFetchedDate, true, viewed);
                } else {
                    video = new Video(videoId, videoDate, videoTitle, videoAltUrl, videoAltThumbUrl, videoDuration, site, videoFetchedDate, true, viewed);
                }
                videos.add(video);
            } while (cursor.moveToNext());
        }
        return videos;
    }

    @Override
    public String getSortOrder() {
        // Highest bookmark row id first.
        return "bookmark_video_post._id DESC";
    }
}
