/*
 * Shows a fixed two-row menu, videos then articles, and opens BookmarkActivity for the tapped row.
 * Two switch statements choose the row's label and the flag string sent as EXTRA_TEXT from its
 * position. In both, any position other than 0 falls to the default branch, which is the articles
 * choice.
 */
package com.quaravel.dalol.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravel.dalol.BookmarkActivity;
import com.quaravel.dalol.R;

public class BookmarkMenuAdapter extends RecyclerView.Adapter<BookmarkMenuAdapter.ViewHolder> {

    /**
     * Fixed row count; row 0 is videos and row 1 is articles.
     */
    private static final int NUM_BOOKMARK_TYPE = 2;
    private static final int BOOKMARK_TYPE_VIDEO = 0;
    private static final int BOOKMARK_TYPE_ARTICLE = 1;

    private Context mContext;

    public BookmarkMenuAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_menu_item_bookmark, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.mBookmarkTypeView.setText(getMenuStr(i));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mBookmarkTypeView;
        public ViewHolder(View itemView) {
            super(itemView);
            mBookmarkTypeView = (TextView) itemView.findViewById(R.id.bookmark_type);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // If the position is NO_POSITION (-1), as during a pending layout, the default branch
            // sends the article flag.
            int menuPos = getAdapterPosition();
            Intent bookmarkIntent = new Intent(mContext, BookmarkActivity.class);
            // BookmarkActivity receives "video_flag" for row 0 and "article_flag" for any other
            // row.
            bookmarkIntent.putExtra(Intent.EXTRA_TEXT, getIntentFlag(menuPos));
            mContext.startActivity(bookmarkIntent);
        }
    }

    @Override
    public int getItemCount() {
        return NUM_BOOKMARK_TYPE;
    }

    private String getMenuStr(int menu){
        String menuStr;
        switch (menu) {
            // Position 0 gives the videos label; 1, or any other value, gives the articles label.
            case BOOKMARK_TYPE_VIDEO:
                menuStr= mContext.getString(R.string.bookmark_videos);
                break;
            default:
                menuStr = mContext.getString(R.string.bookmark_articles);
                break;
        }
        return menuStr;
    }

    private String getIntentFlag(int menu) {
        String flag;
        switch (menu) {
            case BOOKMARK_TYPE_VIDEO:
                flag = "video_flag";
                break;
            default:
                flag = "article_flag";
                break;
        }
        return flag;
    }

}
