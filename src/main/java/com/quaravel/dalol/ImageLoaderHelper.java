package com.quaravel.dalol;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley request queue, created on first use.
 */
public class ImageLoaderHelper {
    private static ImageLoaderHelper sInstance;

    private final Context mContext;
    private RequestQueue mRequestQueue;

    /**
     * The application context is stored, so the singleton never holds an activity.
     */
    public static synchronized ImageLoaderHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoaderHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private ImageLoaderHelper(Context context) {
        mContext = context;
    }

    /**
     * The queue is created lazily under the instance lock, so concurrent first calls still get one
     * queue.
     */
    private synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // the application context keeps the queue from leaking an activity
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, Context context) {
        getRequestQueue().add(request);
    }
}
