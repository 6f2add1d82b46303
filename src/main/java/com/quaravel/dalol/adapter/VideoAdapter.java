/*
 * Binds Video items from the infinite-scroll base class to row views showing the site, title,
 * duration, age, thumbnail, bookmark state and badges. Taps on the row, the bookmark box, the
 * share button and the delete button are forwarded to the PostHandler. Delete visibility comes
 * from the overridable getDeleteButtonVisibile, and is then forced off for view types carrying the
 * ad flag. isPostSeen and isSourceAd report each item's seen state and whether its site type is
 * AD.
 */
package com.quaravel.dalol.adapter;

import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaravel.dalol.R;
import com.quaravel.dalol.Utilities;
import com.quaravel.dalol.customview.DalolAdTagView;
import com.quaravel.dalol.model.Site;
import com.quaravel.dalol.model.Video;
import com.quaravel.dalol.post_handler.PostHandler;

/**
 * Adapter for the list of videos
 */
public class VideoAdapter extends BaseInfiniteScrollPostAdapter<Video, VideoAdapter.VideoViewHolder> {

    private PostHandler<Video> mPostHandler;

    /**
     * nativeAdIndex is passed straight to the infinite-scroll base class.
     */
    public VideoAdapter(PostHandler<Video> handler, int nativeAdIndex) {
        // The native ad index is handled entirely by the base class.
        super(nativeAdIndex);
        mPostHandler = handler;
    }

    @Override
    public VideoViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_video, parent, false);

        return new VideoViewHolder(view);
    }

    @Override
    public void myBindViewHolder(VideoViewHolder holder, int position) {
        // The view type can carry flag bits, and checkViewTypeFlag tests them further down.
        final int viewType = getItemViewType(position);
        Video video = getItem(position);
        final Site site = video.getSite();

        // Update site name
        holder.mSiteNameView.setText(video.getSite().getName());

        // Update site thumnail
        Utilities.setImageThroughSmallCache(holder.mSiteThumnailView, Uri.parse(site.getIconUrl()));

        // Update video title
        holder.mTitleView.setText(video.getTitle());

        // Update time
        String durationTime = DateUtils.formatElapsedTime(video.getDuration() / 1000);
        // The duration is treated as milliseconds and divided down to seconds for
        // formatElapsedTime. For example, 125000 becomes 125 and shows as "02:05".
        holder.mDurationView.setText(durationTime);
        // A duration of 0 hides the label rather than showing "00:00".
        holder.mDurationView.setVisibility(video.getDuration() == 0 ? View.INVISIBLE : View.VISIBLE);

        // Show new badge
        holder.mNewBadge.setVisibility(video.isNew() ? View.VISIBLE : View.INVISIBLE);

        // Update thumnail
        holder.mVideoThumnailView.setImageURI(Uri.parse(video.getThumbnailUrl()));

        // Update date
        holder.mDateView.setText(Utilities.getTimeAgo(video.getDate()));

        // Update Bookmark checkbox
        holder.mBookmarkChkBox.setChecked(video.isBookmarked());

        // Update delete button visibility
        if (getDeleteButtonVisibile()) {
            holder.mDeleteButton.setVisibility(View.VISIBLE);
        }
        else {
            holder.mDeleteButton.setVisibility(View.GONE);
        }

        // Ad flag: ad videos never show delete, overriding the setting above.
        if (checkViewTypeFlag(viewType, VIEW_TYPE_AD)) {
            // This runs after the setting above, so an ad row hides delete even when
            // getDeleteButtonVisibile returns true.
            holder.mDeleteButton.setVisibility(View.GONE);
            holder.mAdTagView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ViewHolder class for each item on RecyclerView
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView mSiteThumnailView;
        TextView mSiteNameView;
        TextView mTitleView;
        TextView mDateView;
        SimpleDraweeView mVideoThumnailView;
        TextView mDurationView;
        CheckBox mBookmarkChkBox;
        ImageButton mShareButton;
        ImageButton mDeleteButton;
        DalolAdTagView mAdTagView;
        TextView mNewBadge;

        VideoViewHolder(View view) {
            super(view);

            mSiteThumnailView = view.findViewById(R.id.site_thumbnail_imageview);
            mSiteNameView = view.findViewById(R.id.site_title_textview);
            mTitleView = view.findViewById(R.id.video_title_textview);
            mDateView = view.findViewById(R.id.video_date_textview);
            mVideoThumnailView = view.findViewById(R.id.video_thumnail_imageview);
            mDurationView = view.findViewById(R.id.video_duration);
            mBookmarkChkBox = view.findViewById(R.id.checkbox_bookmark_video);
            // The whole row is the click target for opening the item. The bookmark, share and
            // delete views have their own listeners.
            view.setOnClickListener(this);
            mBookmarkChkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time rather than captured at bind time,
                    // because the holder is reused for other items.
                    Video video = getItem(getAdapterPosition());
                    mPostHandler.onToggleBookmark(video);
                }
            });
            mShareButton = view.findViewById(R.id.video_share_button);
            mShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Video video = getItem(getAdapterPosition());
                    mPostHandler.onShare(video);
                }
            });

            mDeleteButton = view.findViewById(R.id.video_delete_button);
            mDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Video video = getItem(getAdapterPosition());
                    mPostHandler.onDelete(video);
                }
            });
            mAdTagView = view.findViewById(R.id.ad_tag_view);
            mNewBadge = view.findViewById(R.id.new_post_badge);
        }

        @Override
        public void onClick(View view) {
            // getItem maps the current adapter position to the Video through the base class.
            int index = getAdapterPosition();
            Video video = getItem(index);
            mPostHandler.onClick(video);
        }
    }

    @Override
    public boolean isPostSeen(int index) {
        Video video = getItem(index);
        return video.isSeen();
    }

    @Override
    public boolean isSourceAd(int index) {
        Video video = getItem(index);
        // An item counts as an ad only when its site's type equals Site.SiteType.AD.
        return video.getSite().getSiteType().equals(Site.SiteType.AD);
    }

    /**
     * Overridden by the bookmark adapter to hide delete; ad rows never show it.
     */
    public boolean getDeleteButtonVisibile() {
        // Called on every bind, so a subclass that returns false hides the delete button on all
        // rows.
        return true;
    }
}
