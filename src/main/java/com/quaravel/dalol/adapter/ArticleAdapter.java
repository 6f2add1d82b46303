/*
 * Binds Article posts into the infinite-scroll list and chooses between a layout with an article
 * thumbnail and a plain one. getItemViewType adds a no-thumbnail bit on top of the base flags, and
 * myCreateViewHolder picks the layout from that bit. myBindViewHolder fills the shared fields,
 * fills the thumbnail fields only for the thumbnail holder, and shows an ad tag for ad-sourced
 * posts. Every tap goes to the PostHandler with the post at the holder's current position, and
 * subclasses turn the delete button off through getDeleteButtonVisibile.
 */
package com.quaravel.dalol.adapter;

import android.net.Uri;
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
import com.quaravel.dalol.model.Article;
import com.quaravel.dalol.model.Site;
import com.quaravel.dalol.post_handler.PostHandler;

public class ArticleAdapter extends BaseInfiniteScrollPostAdapter<Article, ArticleAdapter.ArticleViewHolder> {

    /**
     * Bit 32 lies above the base flags 1, 2, 4, 8 and 16, so it can be OR-ed onto them without
     * colliding.
     */
    private static final int VIEW_TYPE_NO_THUMBNAIL = 32;

    private PostHandler<Article> mArticlePostHandler;

    public ArticleAdapter(PostHandler<Article> postHandler, int nativeAdIndex) {
        super(nativeAdIndex);
        mArticlePostHandler = postHandler;
    }

    @Override
    public ArticleViewHolder myCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // For example, a seen post with no thumbnail has type 4 | 32 = 36, and 36 & 32 is 32, so
        // it gets the plain layout.
        if ((viewType & VIEW_TYPE_NO_THUMBNAIL) == VIEW_TYPE_NO_THUMBNAIL) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.recycler_item_article_no_thumbnail, viewGroup, false);
            return new ArticleViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.recycler_item_article, viewGroup, false);
            // The thumbnail layout gets the subclass holder, and myBindViewHolder later recognises
            // that holder with instanceof.
            return new ArticleThumbViewHolder(view);
        }
    }

    @Override
    public void myBindViewHolder(ArticleViewHolder articleViewHolder, int position) {
        Article article = getItem(position);
        Site site = article.getSite();
        int viewType = getItemViewType(position);

        if (articleViewHolder instanceof ArticleThumbViewHolder) {
            ArticleThumbViewHolder articleThumbViewHolder = (ArticleThumbViewHolder) articleViewHolder;
            articleThumbViewHolder.mSiteTitleView.setText(site.getName());
            // Only thumbnail holders reach this point, and getItemViewType gave them that layout
            // because hasThumbnail was true.
            Uri imageUri = Uri.parse(article.getThumbnailUrl());
            articleThumbViewHolder.mArticleThumnailView.setImageURI(imageUri);
        }
        articleViewHolder.mTitleView.setText(article.getTitle());
        // Every description gets an ellipsis, so "Short text" shows as "Short text...".
        articleViewHolder.mDescriptionView.setText(String.format("%1$s...", article.getDescription()));
        articleViewHolder.mDateView.setText(Utilities.getTimeAgo(article.getDate()));
        Uri siteIconUri = Uri.parse(site.getIconUrl());
        Utilities.setImageThroughSmallCache(articleViewHolder.mSiteThumnailView, siteIconUri);
        articleViewHolder.mNewBadge.setVisibility(article.isNew() ? View.VISIBLE : View.INVISIBLE);
        articleViewHolder.mBookmarkChkBox.setChecked(article.isBookmarked());
        // Delete button visibility is set on every bind because holders are reused for other
        // posts.
        if(getDeleteButtonVisibile()) {
            articleViewHolder.mDeleteButton.setVisibility(View.VISIBLE);
        } else {
            articleViewHolder.mDeleteButton.setVisibility(View.GONE);
        }
        // The ad bit is part of the view type, so RecyclerView reuses these holders only for
        // ad-sourced posts, and the ad tag never has to be hidden again here.
        if(checkViewTypeFlag(viewType, VIEW_TYPE_AD)) {
            articleViewHolder.mDeleteButton.setVisibility(View.GONE);
            articleViewHolder.mAdTagView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holder for the fields that every article row has; ArticleThumbViewHolder adds the thumbnail
     * layout's own fields.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        SimpleDraweeView mSiteThumnailView;
        TextView mTitleView;
        TextView mDateView;
        TextView mDescriptionView;
        TextView mNewBadge;
        CheckBox mBookmarkChkBox;
        ImageButton mShareButton;
        ImageButton mDeleteButton;
        DalolAdTagView mAdTagView;


        public ArticleViewHolder(View itemView) {
            super(itemView);
            mSiteThumnailView = (SimpleDraweeView) itemView.findViewById(R.id.site_thumbnail_imageview);
            mTitleView = (TextView) itemView.findViewById(R.id.article_title_textview);
            mDateView = (TextView) itemView.findViewById(R.id.article_date_textview);
            mDescriptionView = (TextView) itemView.findViewById(R.id.article_description_textview);
            // The row click and each button look up the post at click time through
            // getAdapterPosition, so a row that has moved still acts on its current post. getItem
            // applies the shift for the native ad slot.
            itemView.setOnClickListener(this);
            mBookmarkChkBox = (CheckBox) itemView.findViewById(R.id.checkbox_bookmark_article);
            mBookmarkChkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mArticlePostHandler.onToggleBookmark(getItem(getAdapterPosition()));
                }
            });
            mShareButton = (ImageButton) itemView.findViewById(R.id.article_share_button);
            mShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mArticlePostHandler.onShare(getItem(getAdapterPosition()));
                }
            });
            mDeleteButton = (ImageButton) itemView.findViewById(R.id.article_delete_button);
            mDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mArticlePostHandler.onDelete(getItem(getAdapterPosition()));
                }
            });
            mAdTagView = (DalolAdTagView) itemView.findViewById(R.id.ad_tag_view);
            mNewBadge = (TextView) itemView.findViewById(R.id.new_post_badge);
        }

        @Override
        public void onClick(View view) {
            mArticlePostHandler.onClick(getItem(getAdapterPosition()));
        }
    }

    /**
     * Adds the article image and site title, which only the thumbnail layout contains.
     */
    private class ArticleThumbViewHolder extends ArticleViewHolder {
        SimpleDraweeView mArticleThumnailView;
        TextView mSiteTitleView;

        ArticleThumbViewHolder(View itemView) {
            super(itemView);
            mArticleThumnailView = (SimpleDraweeView) itemView.findViewById(R.id.article_thumnail_imageview);
            mSiteTitleView = (TextView) itemView.findViewById(R.id.site_title_textview);
        }
    }

    @Override
    public boolean isPostSeen(int position) {
        return getItem(position).isSeen();
    }

    @Override
    public boolean isSourceAd(int position) {
        // A post counts as ad-sourced when its site type is AD; the base adapter turns this into
        // the VIEW_TYPE_AD flag.
        return getItem(position).getSite().getSiteType().equals(Site.SiteType.AD);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // Loading and native ad rows carry no post of their own, so the thumbnail check skips
        // them. The equality tests work because the base returns those two types as bare values.
        if (viewType != VIEW_TYPE_LOADING && viewType != VIEW_TYPE_NATIVE_AD &&
                !getItem(position).hasThumbnail()) {
            viewType = viewType | VIEW_TYPE_NO_THUMBNAIL;
        }
        return viewType;
    }

    /**
     * Always true here; the bookmark subclasses return false.
     */
    public boolean getDeleteButtonVisibile() {
        return true;
    }
}
