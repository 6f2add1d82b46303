/*
 * A RecyclerView adapter over a list of posts, with one native ad row at a fixed position and an
 * optional loading row at the end. getItem maps positions to posts and skips the ad slot, and
 * getItemViewType encodes each row as bit flags. onCreateViewHolder and onBindViewHolder handle
 * the loading and ad rows themselves and pass every other row to the subclass's myCreateViewHolder
 * and myBindViewHolder. setPosts, activateLoading and deactivateLoading change the shared state
 * and refresh the whole list.
 */
package com.quaravel.dalol.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quaravel.dalol.R;
import com.quaravel.dalol.model.Post;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

public abstract class BaseInfiniteScrollPostAdapter<T extends Post, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Each flag is a single bit, so one type can combine several. Post rows use only 4 and 8, so
     * checks for 1 and 16 never match a post.
     */
    public static final int VIEW_TYPE_LOADING = 1;
    protected static final int VIEW_TYPE_STANDARD = 2;
    public static final int VIEW_TYPE_NATIVE_AD = 16;
    protected static final int VIEW_TYPE_AD = 8;
    protected static final int VIEW_TYPE_VIEWED = 4;
    private List<T> mPosts;
    private boolean loading;
    /**
     * List position of the native ad row, fixed for the life of the adapter.
     */
    private final int mNativeAdIndex;

    public BaseInfiniteScrollPostAdapter(int nativeAdIndex) {
        mNativeAdIndex = nativeAdIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // Loading is checked before native ad, and any other type is a post row built by the
        // subclass.
        if (checkViewTypeFlag(viewType, VIEW_TYPE_LOADING)) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.progressbar_loading, viewGroup, false);
            holder = new ProgressViewHolder(view);
        } else if (checkViewTypeFlag(viewType, VIEW_TYPE_NATIVE_AD)) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.recycler_item_native_ad, viewGroup, false);
            holder = new NativeExpressAdViewHolder(view);
        }
        else {
            holder = myCreateViewHolder(viewGroup, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        if(checkViewTypeFlag(viewType, VIEW_TYPE_LOADING)){
            // Both full-row cases cast to StaggeredGridLayoutManager.LayoutParams, so the list
            // must use a StaggeredGridLayoutManager; setFullSpan stretches the row across all
            // columns.
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams)viewHolder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        } else if (checkViewTypeFlag(viewType, VIEW_TYPE_NATIVE_AD)) {
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams)viewHolder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            NativeExpressAdViewHolder adHolder =
                    (NativeExpressAdViewHolder) viewHolder;
            AdRequest request = new AdRequest.Builder()
                    .addTestDevice("8A6F92F32FA6AA421E0666D46AA1E55E")
                    .build();

            // A new ad request is made each time the ad row is bound.
            adHolder.mNativeAdView.loadAd(request);
        } else {
            // The unchecked cast holds because every view type that is neither loading nor native
            // ad was created by myCreateViewHolder, which returns VH.
            myBindViewHolder((VH) viewHolder, position);
        }
    }

    public abstract VH myCreateViewHolder(ViewGroup viewGroup, int viewType);

    public abstract void myBindViewHolder(VH viewHolder, int position);

    public boolean isLoading() {
        return loading;
    }

    /**
     * Both toggles refresh the whole list so that the loading row at the end appears or
     * disappears.
     */
    public void activateLoading() {
        loading = true;
        notifyDataSetChanged();
    }
    public void deactivateLoading() {
        loading = false;
        notifyDataSetChanged();
    }

    public void setPosts(List<T> posts) {
        mPosts = posts;
        notifyDataSetChanged();
    }

    /**
     * With mNativeAdIndex 3, positions 0 to 2 give posts 0 to 2, position 3 is the ad row, and
     * position 4 gives post 3.
     */
    T getItem(int position) {
        // Positions after the native ad slot are shifted by one
        if (position >= mNativeAdIndex) {
            position = position - 1;
        }
        return mPosts.get(position);
    }

    public int getActualItemCount() {
        // Before any list is set the adapter has no rows, apart from a loading row when loading is
        // active.
        if (mPosts == null) {
            return 0;
        } else {
            int itemCount = mPosts.size();
            // The ad row counts only once the list reaches the ad index. With index 3, five posts
            // give six rows, while two posts give two rows and no ad.
            if(mPosts.size() >= mNativeAdIndex) {
                itemCount = itemCount + 1;
            }
            return itemCount;
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = getActualItemCount();
        // The loading row is the extra last position, whose number equals getActualItemCount.
        if (loading) itemCount = itemCount + 1;
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The ad slot is tested first and the loading row second, so isPostSeen and isSourceAd are
        // called only for post rows. An unseen ad-sourced post gets 8, a seen plain post 4, and a
        // seen ad-sourced post 12.
        if (position == mNativeAdIndex) return VIEW_TYPE_NATIVE_AD;
        if (getActualItemCount() == position) return VIEW_TYPE_LOADING;
        int viewType = 0;
        if (isPostSeen(position)) viewType = viewType | VIEW_TYPE_VIEWED;
        if (isSourceAd(position)) viewType = viewType | VIEW_TYPE_AD;
        return viewType;
    }

    public abstract boolean isPostSeen(int position);
    public abstract boolean isSourceAd(int position);

    boolean checkViewTypeFlag(int viewType, int viewTypeFlag) {
        return (viewType & viewTypeFlag) == viewTypeFlag;
    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        ProgressViewHolder(View progressBarView) {
            super(progressBarView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_loading);
        }
    }

    private class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        private NativeExpressAdView mNativeAdView;

        public NativeExpressAdViewHolder(View itemView) {
            super(itemView);

            mNativeAdView = (NativeExpressAdView) itemView.findViewById(R.id.native_adView);
            // The ad view stays hidden until an ad has loaded, and it is hidden again once the
            // user leaves the app through it.
            mNativeAdView.setVisibility(View.GONE);
            mNativeAdView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    mNativeAdView.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }

                @Override
                public void onAdLeftApplication() {
                    mNativeAdView.setVisibility(View.GONE);
                    super.onAdLeftApplication();
                }
            });
        }
    }
}
