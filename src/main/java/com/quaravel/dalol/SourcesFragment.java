/*
 * Shows the sources for one site type, which it reads from the launching activity's "site_type"
 * extra, under a heading that names that type. onCreate reads the type. onCreateView builds the
 * heading and an empty SourceAdapter. onActivityCreated starts a cursor loader over the type's
 * content URI, and the loader callbacks then give each cursor to the adapter or clear it. Every
 * step shares the field mSourceType, and the value -1 means no list is queried.
 */
package com.quaravel.dalol;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravel.dalol.adapter.SourceAdapter;
import com.quaravel.dalol.data.DalolContract;

public class SourcesFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Projection for the loader; the order of these names fixes the COL_ constants below.
     */
    private static final String[] SOURCE_COLUMNS = {
        "_id",
        "name",
        "icon_url"
    };

    /**
     * Column indexes into SOURCE_COLUMNS: _id is 0, name is 1 and icon_url is 2. Reordering the
     * array means changing these as well.
     */
    public static final int COL_SITE_ID = 0;
    public static final int COL_SITE_NAME = 1;
    public static final int COL_ICON_URL = 2;

    SourceAdapter mAdapter;
    int mSourceType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 marks a missing extra; onActivityCreated then starts no loader instead of querying.
        mSourceType = getActivity().getIntent().getIntExtra("site_type", -1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mSourceType != -1) {
            // This runs after onCreateView in the fragment lifecycle, so mAdapter already exists
            // when a load result reaches onLoadFinished.
            getLoaderManager().initLoader(getResources().getInteger(R.integer.loader_source_list), null, this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sources, container, false);
        ((TextView) rootView.findViewById(R.id.source_type_textview)).setText(getSourceTypeTitle(mSourceType));

        mAdapter = new SourceAdapter(getActivity());
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_sources);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // This is the same -1 guard as in onActivityCreated, so no query is built for a missing
        // type.
        if(mSourceType == -1) {
            return null;
        } else {
            return new CursorLoader(getActivity(),
                    DalolContract.SiteEntry.buildTypeUri(mSourceType),
                    SOURCE_COLUMNS,
                    null,
                    null,
                    null);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropping the cursor on reset stops the adapter from reading a cursor that the loader is
        // about to close.
        mAdapter.swapCursor(null);
    }

    /**
     * Maps 0 to the videos label and 1 to the articles label; any other value, including -1,
     * leaves the heading empty.
     */
    private String getSourceTypeTitle(int sourceType) {
        String title = "";
        switch (sourceType) {
            case 0:
                title = getString(R.string.source_videos);
                break;
            case 1:
                title = getString(R.string.source_articles);
                break;
            default:
                break;
        }
        return title;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
