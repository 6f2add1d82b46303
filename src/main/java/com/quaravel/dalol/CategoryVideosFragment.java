/*
 * Shows one category's videos in a staggered grid with pull-to-refresh and endless scrolling, and
 * sends user actions to the presenter held by the VideoListFragment base class. The presenter
 * drives the screen back through the CatVideosView methods: it turns the refresh spinner on and
 * off, passes the headline image to the host activity and updates the empty-list text. When the
 * stored data status changes to anything but OK, a snackbar appears. Because onCreateView builds
 * the adapter from getPresenter(), setPresenter must have run before the view is created.
 */
package com.quaravel.dalol;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaravel.dalol.adapter.VideoAdapter;
import com.quaravel.dalol.presenter.CatVideosPresenter;
import com.quaravel.dalol.remote.Remote;
import com.quaravel.dalol.view.CatVideosView;
import com.google.android.material.snackbar.Snackbar;

public class CategoryVideosFragment extends VideoListFragment implements CatVideosView {
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public CategoryVideosFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same column count goes to the adapter and to the grid layout manager so that both
        // agree on the span.
        int spanCount = getResources().getInteger(R.integer.grid_columns);

        VideoAdapter adapter = getVideoAdapter(getPresenter(), spanCount);
        initAdapter(adapter);

        View rootView = inflater.inflate(R.layout.fragment_category_videos, container, false);

        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_category_videos);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // Each onLoadMore from the listener asks the presenter for the next page.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager, this) {
            @Override
            public void onLoadMore() {
                getPresenter().loadNextPage();
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Offline, no load starts that could end the spinner, so it is stopped
                        // here and a snackbar says why. Online, the presenter's loadTopVideos runs
                        // and the spinner keeps turning until deactivateTopLoading is called.
                        boolean isConnected = Utilities.checkConnectivity(getActivity());

                        if (isConnected) {
                            ((CatVideosPresenter) getPresenter()).loadTopVideos();
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                            Snackbar.make(rootView, getString(R.string.empty_list_no_network), Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
        );

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        return rootView;
    }

    /**
     * Uses the layout found in onCreateView, so this method and deactivateTopLoading only work
     * once the view exists.
     */
    @Override
    public void activateTopLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void deactivateTopLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setThumbnailImage(String imageUrl) {
        setHeadlineThumbnail(imageUrl);
    }

    private void setHeadlineThumbnail(String imageUrl) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Only CategoryVideosActivity offers loadToolbarImage; under any other host the image is
        // dropped.
        if (activity instanceof CategoryVideosActivity) {
            CategoryVideosActivity categoryVideosActivity = (CategoryVideosActivity)activity;
            categoryVideosActivity.loadToolbarImage(imageUrl);
        }
    }

    @Override
    public void updateEmptyView() {
        // The empty text view is looked up in the activity's layout, not the fragment's, and the
        // method returns quietly when it is absent. A non-empty list clears the text; an empty one
        // shows the message chosen from the stored data status.
        TextView emptyTextView = (TextView) getActivity().findViewById(R.id.recyclerview_catvideo_empty);
        if (null == emptyTextView) return;

        if (getPostsAdapter().getItemCount() != 0) {
            emptyTextView.setText("");
        }
        else {
            emptyTextView.setText(Utilities.getDalolDataStatus(getActivity()));
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        String dataStatusKey = getString(R.string.pref_dalol_data_status);

        // Only the data status key matters. Its value is read from the default preferences with OK
        // as the fallback, so an unset or OK status shows nothing.
        if (!key.equals(dataStatusKey)) {
            return;
        }

        int status = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt(dataStatusKey,
                Remote.DALOL_DATA_STATUS_OK);

        if (status == Remote.DALOL_DATA_STATUS_OK) {
            return;
        }

        Snackbar.make(
                getActivity().findViewById(R.id.recycler_category_videos),
                Utilities.getDalolDataStatus(getActivity()),
                Snackbar.LENGTH_LONG).show();

        updateEmptyView();
    }
}
