/*
 * An abstract fragment that serves as the view for a PostsPresenter and passes post lists and
 * loading state to an infinite-scroll adapter. A subclass must call setPresenter and initAdapter
 * before onStart, since onStart starts the presenter and most view methods use the adapter
 * directly. Between onStart and onStop it listens to the default shared preferences, and it
 * refreshes the empty-list text when the data status key changes. The adapter is dropped in
 * onDestroyView and the presenter in onDestroy, which is why a few callbacks check for null.
 */
package com.quaravel.dalol.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravel.dalol.R;
import com.quaravel.dalol.Utilities;
import com.quaravel.dalol.adapter.BaseInfiniteScrollPostAdapter;
import com.quaravel.dalol.ads.InterstitialWrapper;
import com.quaravel.dalol.model.Post;
import com.quaravel.dalol.presenter.PostsPresenter;
import com.quaravel.dalol.view.PostsView;

import java.util.List;

/**
* Specialized fragment used for the implementation of Video and Article Fragments.
*/

public abstract class BasePostFragment<T extends Post> extends Fragment
        implements PostsView<T>, SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String
            LOG_TAG = BasePostFragment.class.getSimpleName()
            , PARCEL_POST = "POST_PARCEL";

    /**
     * Set by setPresenter and nulled in onDestroy, so the ad-closed callback checks it, since an
     * ad can close after the fragment is gone.
     */
    private PostsPresenter<T> mPresenter;
    private BaseInfiniteScrollPostAdapter<T, ? extends RecyclerView.ViewHolder> mAdapter;

    protected BasePostFragment() {
    }

    public PostsPresenter<T> getPresenter() {
        return mPresenter;
    }

    public void initAdapter(BaseInfiniteScrollPostAdapter<T, ? extends RecyclerView.ViewHolder> mAdapter) {
        this.mAdapter = mAdapter;
    }

    public BaseInfiniteScrollPostAdapter<T, ? extends RecyclerView.ViewHolder> getPostsAdapter() {
        return mAdapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(LOG_TAG, "onCreate()");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(LOG_TAG, "onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(LOG_TAG, "onPause()");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(LOG_TAG, "onStart()");
        // If setPresenter has not run by this point, this throws a NullPointerException.
        mPresenter.start();

        // This is paired with the unregister call in onStop, so preference callbacks arrive only
        // while the fragment is started.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(LOG_TAG, "onStop()");
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            // After this, only clearPosts and deactivateLoading tolerate the missing adapter, and
            // the other view methods require it to be set.
            mAdapter = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(LOG_TAG, "onDestroy()");
        if (mPresenter != null) {
            mPresenter = null;
        }
    }

    @Override
    public void updateEmptyView() {
        // The empty view is looked up in the activity's layout, and when it is absent the method
        // does nothing.
        final TextView emptyTextView = (TextView) getActivity().findViewById(R.id.recyclerview_video_empty);
        if (emptyTextView == null) {
            return;
        }

        // Any item in the adapter clears the message, and only an empty adapter shows the stored
        // data status text.
        if (mAdapter.getItemCount() != 0) {
            emptyTextView.setText("");
            return;
        }

        emptyTextView.setText(Utilities.getDalolDataStatus(getActivity()));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes to any other preference key are ignored.
        if (!key.equals(getString(R.string.pref_dalol_data_status))) {
            return;
        }
        updateEmptyView();
    }

    @Override
    public void setPresenter(PostsPresenter<T> presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showPosts(List<T> posts) {
        // The empty view is refreshed right after the new list is set, so its text matches the new
        // count.
        mAdapter.setPosts(posts);
        updateEmptyView();
    }

    @Override
    public void clearPosts() {
        if (mAdapter != null) {
            mAdapter.setPosts(null);
        }
    }

    @Override
    public void activateLoading() {
        mAdapter.activateLoading();
    }

    @Override
    public void deactivateLoading() {
        if (mAdapter != null) {
            mAdapter.deactivateLoading();
        }
    }

    @Override
    public boolean isLoading() {
        return mAdapter.isLoading();
    }

    @Override
    public boolean isListEmpty() {
        // This counts actual items through getActualItemCount, while updateEmptyView uses
        // getItemCount.
        return mAdapter.getActualItemCount() == 0;
    }

    @Override
    public void showAdBeforePost(final T post) {
        // Display an ad before opening a post
        final InterstitialWrapper adWrapper = InterstitialWrapper.getInstance(getActivity());
        // The listener is set before show, so closing the ad opens the chosen post.
        adWrapper.setAdListener(new InterstitialWrapper.DalolAdListener() {
            @Override
            public void onAdClosed() {
                if (mPresenter == null) {
                    return;
                }
                mPresenter.open(post);
            }
        });

        // Without a loaded ad, the post opens at once and a load is started so that a later call
        // may show an ad.
        if (adWrapper.isLoaded()) {
            adWrapper.show();
        } else {
            adWrapper.loadAd();
            mPresenter.open(post);
        }
    }
}
