/*
 * Shows bookmarked videos in a vertical staggered grid. It builds the adapter through
 * VideoListFragment's factory, sets the toolbar title through the host activity and, when the list
 * is empty, puts an empty-list message into a text view found in the activity.
 */
package com.quaravel.dalol;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class BaseBookmarkVideoFragment extends VideoListFragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // This setup does not call the parent's onCreateView and adds no scroll listener, so it
        // never asks for further pages.
        int columns = getResources().getInteger(R.integer.grid_columns);
        initAdapter(getVideoAdapter(getPresenter(), columns));
        ((SetToolbarTitleCallback)getActivity()).setTitle(getString(R.string.bookmark_videos));
        View view = inflater.inflate(R.layout.fragment_bookmark_video, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_bookmark_videos);
        recyclerView.setAdapter(getPostsAdapter());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL));
        return view;
    }

    @Override
    public void updateEmptyView() {
        if (getPostsAdapter().getItemCount() == 0) {
            // Found through the activity, so the text view must be in the activity's current
            // layout; when items exist, the text is not touched.
            TextView textView = ((TextView) getActivity().findViewById(R.id.recyclerview_bookmark_video_empty));
            textView.setText(getString(R.string.empty_bookmark_videos_list));
        }
    }
}
