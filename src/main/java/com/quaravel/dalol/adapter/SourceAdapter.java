/*
 * Shows the rows of a Cursor in a RecyclerView as a source title and an icon, using the column
 * indexes defined in SourcesFragment. swapCursor installs a new cursor and rebinds every row, and
 * the item count is zero while no cursor is set.
 */
package com.quaravel.dalol.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaravel.dalol.R;
import com.quaravel.dalol.SourcesFragment;
import com.quaravel.dalol.Utilities;

public class SourceAdapter extends RecyclerView.Adapter<SourceAdapter.ViewHolder>{

    Context mContext;
    Cursor mCursor;

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mSourceTitleView;
        public SimpleDraweeView mSourceThumbnailView;

        public ViewHolder(View view) {
            super(view);

            mSourceTitleView = view.findViewById(R.id.source_title_textview);
            mSourceThumbnailView = view.findViewById(R.id.source_thumbnail_imageview);
        }
    }

    public SourceAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_source, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The column reads below come from the cursor's current row, so the cursor must first be
        // moved to the adapter position. Adapter position n is cursor row n.
        mCursor.moveToPosition(position);

        // Update source title
        holder.mSourceTitleView.setText(mCursor.getString(SourcesFragment.COL_SITE_NAME));

        // Update source thumbnail
        Utilities.setImageThroughSmallCache(holder.mSourceThumbnailView,
                Uri.parse(mCursor.getString(SourcesFragment.COL_ICON_URL)));
    }

    @Override
    public int getItemCount() {
        // A null cursor gives zero items, so no bind happens before swapCursor supplies data.
        return (mCursor == null) ? 0 : mCursor.getCount();
    }

    /**
     * The previous cursor is only replaced, never closed here. Whoever passed it in still owns it.
     */
    public void swapCursor(Cursor cursor) {
        mCursor = cursor;
        notifyDataSetChanged();
    }

    public Cursor getCursor() {
        return mCursor;
    }
}
