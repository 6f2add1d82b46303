/*
 * Describes a video query whose URI is supplied by the caller, and turns each cursor row into a
 * Video carrying its Site, bookmark flag and viewed flag. Unlike the fixed-URI contracts, the
 * constructor stores the URI and getUri returns it unchanged. map reads values by the COL_ indices
 * that mirror COLUMNS, and getSortOrder lists the highest category_video_post ids first.
 */
package com.quaravel.dalol.mapper;

import android.database.Cursor;
import android.net.Uri;

import com.quaravel.dalol.model.Site;
import com.quaravel.dalol.model.Video;

import java.util.ArrayList;
import java.util.List;

public class CategoryVideosLoaderContract extends BaseLoaderContract<Video> {

    /**
     * Positions are the indices the COL_ constants use; the index notes stop at 12, and the
     * bookmark id sits at 13.
     */
    private static final String[] COLUMNS = {
            "category_video_post._id",              // 0 (long)
            "site._id",                             // 1 (long)
            "site.name",                            // 2 (String)
            "site.icon_url",                        // 3 (String)
            "site.type",                            // 4 (int)
            "category_video_post.title",            // 5 (String)
            "category_video_post.youtube_id",       // 6 (String)
            "category_video_post.duration",         // 7 (long)
            "category_video_post.alt_url",          // 8 (String)
            "category_video_post.alt_thumb_url",    // 9 (String)
            "category_video_post.date",             // 10 (long)
            "category_video_post.fetched_date",     // 11 (long)
            "viewed_post._id",                      // 12 (String)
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
     * Matches the fourteenth COLUMNS entry; a null id here means the video is not bookmarked.
     */
    private static final int COL_BOOKMARK_ID = 13;
    /**
     * Set once in the constructor; getUri hands it back for the query.
     */
    private Uri mUri;

    public CategoryVideosLoaderContract(int loaderId, Uri uri) {
        super(loaderId);
        mUri = uri;
    }

    @Override
    public String[] getColumns() {
        return COLUMNS;
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    @Override
    public List<Video> map(Cursor cursor) {
        List<Video> videos = new ArrayList<>(0);
        // A null cursor or one with no rows returns an empty list; the do/while reads the current
        // row before moving on.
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
                // Both flags depend only on nullness: any bookmark or viewed id present sets the
                // flag to true.
                boolean bookmarked = cursor.getString(COL_BOOKMARK_ID) != null;
                boolean viewed = cursor.getString(COL_VIEWED_ID) != null;
                Site site = new Site(siteId, siteName, siteIconUrl, siteType);
                Video video;
                // Null or empty YouTube ids pick the alternate constructor. For example, a null
                // youtube_id with alt_url and alt_thumb_url set yields a video built from those
                // two columns. A non-empty YouTube id uses the other constructor and leaves both
                // alt columns unused.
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
        // Descending _id puts the highest category_video_post row first.
        return "category_video_post._id DESC";
    }
}
