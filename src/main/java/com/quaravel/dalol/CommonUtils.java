/*
 * Static helpers shared by the app's screens, holding no state beyond the time constants. They
 * cover network checks, video page and thumbnail URLs, Fresco image loading through the small
 * image cache, and content-provider inserts that mark posts deleted or viewed. They also pick the
 * empty-list and relative-time texts, build share, link and store intents and a delete
 * confirmation dialog, and fetch notification icons through Volley while blocking.
 * getDalolDataStatus reads the stored data status and falls back on checkConnectivity, and
 * getTimeAgo takes its thresholds from the constants.
 */
package com.quaravel.dalol;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.RequestFuture;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quaravel.dalol.data.DalolContract;
import com.quaravel.dalol.remote.Remote;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CommonUtils {

    public static final long SECOND_IN_MILLIS = DateUtils.SECOND_IN_MILLIS;
    public static final long MINUTE_IN_MILLIS = DateUtils.MINUTE_IN_MILLIS;
    public static final long HOUR_IN_MILLIS   = DateUtils.HOUR_IN_MILLIS;
    public static final long DAY_IN_MILLIS    = DateUtils.DAY_IN_MILLIS;
    /**
     * The two-, three- and seven-day spans are the upper bounds of getTimeAgo's day ranges.
     */
    public static final long TWO_DAYS_IN_MILLIS    = 2 * DateUtils.DAY_IN_MILLIS;
    public static final long THREE_DAYS_IN_MILLIS   = 3 * DateUtils.DAY_IN_MILLIS;
    public static final long WEEK_IN_MILLIS   = 7 * DateUtils.DAY_IN_MILLIS;

    public static boolean checkConnectivity(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives false; a network that is still connecting already counts as
        // connected.
        return (activeNetworkInfo != null) && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Both builders put the media id unchanged into a fixed address, the first for the watch page
     * and the second for its high-quality thumbnail.
     */
    public static String getYoutubeUrl(String mediaId) {
        return String.format("https://www.youtube.com/watch?v=%1$s", mediaId);
    }

    public static String getYoutubeThumbnailUrl(String mediaId) {
        return String.format("http://img.youtube.com/vi/%1$s/hqdefault.jpg", mediaId);
    }

    /**
     * Sends the request to Fresco's small image cache. Passing the view's current controller lets
     * Fresco reuse it rather than build a fresh one.
     */
    public static void setImageThroughSmallCache(SimpleDraweeView draweeImageView, Uri imageUri) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(imageUri)
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(draweeImageView.getController())
                .build();

        draweeImageView.setController(controller);
    }

    /**
     * Returns false when no site row has this id, or when the query gives no cursor.
     */
    public static boolean siteExists(Context context, int siteId) {
        Cursor cursor = context.getContentResolver().query(
                DalolContract.SiteEntry.CONTENT_URI,
                new String[]{"_id"},
                "_id = ?",
                new String[]{Integer.toString(siteId)},
                null);

        if (cursor == null) {
            return false;
        }
        // moveToFirst is true only when at least one row matched, and the cursor is closed before
        // the result is returned.
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    /**
     * Each of the four marking helpers inserts one row of post type and post id. These two write
     * to the deleted-posts table and the next two to the viewed-posts table, and each returns the
     * URI the content provider gives back.
     */
    public static Uri markVideoDeleted(Context context, long videoId) {
        ContentValues values = new ContentValues();
        values.put("post_type", "video");
        values.put("post_id", videoId);

        return context.getContentResolver().insert(DalolContract.DeletedPostEntry.CONTENT_URI, values);
    }

    public static Uri markArticleDeleted(Context context, long articleId) {
        ContentValues values = new ContentValues();
        values.put("post_type", "article");
        values.put("post_id", articleId);

        return context.getContentResolver().insert(DalolContract.DeletedPostEntry.CONTENT_URI, values);
    }

    public static Uri markVideoAsViewed(Context context, long videoId) {
        ContentValues values = new ContentValues();
        values.put("post_type", "video");
        values.put("post_id", videoId);

        return context.getContentResolver().insert(DalolContract.ViewedPostEntry.CONTENT_URI, values);
    }

    public static Uri markArticleAsViewed(Context context, long articleId) {
        ContentValues values = new ContentValues();
        values.put("post_type", "article");
        values.put("post_id", articleId);

        return context.getContentResolver().insert(DalolContract.ViewedPostEntry.CONTENT_URI, values);
    }

    /**
     * Picks the empty-list message from the stored data status: its own text for server down and
     * for server invalid. Any other status, including the unknown default when the key is unset,
     * shows the no-network text only when offline, and otherwise the plain empty text.
     */
    public static String getDalolDataStatus(Context context) {
        String displayString = context.getString(R.string.empty_list);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int status = prefs.getInt(context.getString(R.string.pref_dalol_data_status),
                Remote.DALOL_DATA_STATUS_UNKNOWN);

        switch (status) {
            case Remote.DALOL_DATA_STATUS_SERVER_DOWN:
                displayString = context.getString(R.string.empty_list_server_down);
                break;
            case Remote.DALOL_DATA_STATUS_SERVER_INVALID:
                displayString = context.getString(R.string.empty_list_server_error);
                break;
            default:
                if (!checkConnectivity(context)) {
                    displayString = context.getString(R.string.empty_list_no_network);
                }
        }

        return displayString;
    }

    /**
     * The cancel button has no listener, so it only dismisses. The dialog is returned unshown, and
     * the caller must call show.
     */
    public static AlertDialog withDeleteConfirmationDialog(Context context, DialogInterface.OnClickListener deleteListener) {
        return new AlertDialog.Builder(context)
        .setIcon(R.mipmap.ic_launcher)
        .setTitle(context.getString(R.string.app_name))
        .setMessage(context.getString(R.string.confirm_delete_post))
        .setNegativeButton(context.getString(R.string.cancel), null)
        .setPositiveButton(context.getString(R.string.yes), deleteListener)
        .create();
    }

    public static Intent getShareIntent(Context context, String shareUrl) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The share format receives the post URL as its first argument and the store referral link
        // as its second.
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                String.format(context.getString(R.string.format_share_post), shareUrl, context.getString(R.string.playstore_share_referer_short_link)));
        shareIntent.setType("text/plain");

        return shareIntent;
    }

    public static Intent externalOpenIntent(String link) {
        Intent linkIntent = new Intent();
        linkIntent.setAction(Intent.ACTION_VIEW);
        linkIntent.setData(Uri.parse(link));
        return linkIntent;
    }

    /**
     * Prefers an app that handles the market scheme. When none resolves, the same package id opens
     * as the store's web page through externalOpenIntent.
     */
    public static void openAppInAppstore(Context context) {
        // Try to open the app in the store
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getString(R.string.dalol_package)));

        // Find an application to handle the intent
        if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(marketIntent);
        }
        else {
            context.startActivity(externalOpenIntent(String.format("https://play.google.com/store/apps/details?id=%1$s", context.getString(R.string.dalol_package))));
        }
    }

    /**
     * Converts dips to pixels, rounding to the nearest pixel. For example, 10 at density 1.5
     * gives 15.5 rounded to 15.
     */
    public static int getPixelsFromDips(Context context, float dips) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dips * scale + 0.5f);
    }

    public static boolean isScrollable(RecyclerView recyclerView, int adapterDataLength) {
        // Requires a LinearLayoutManager, or the cast fails. With 10 items and position 6 last
        // fully visible, 6 < 9 gives true; with position 9 it gives false. An empty list gives -1
        // < -1, so false.
        LinearLayoutManager layoutmanager = ((LinearLayoutManager) recyclerView.getLayoutManager());

        int lastCompletelyVisibleItemPosition = layoutmanager.findLastCompletelyVisibleItemPosition();

        return (lastCompletelyVisibleItemPosition < (adapterDataLength - 1));
    }

    public static int getLastSelectedTab(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to tab 0 when no tab was stored.
        return prefs.getInt(context.getString(R.string.pref_last_selected_tab), 0);
    }

    public static Bitmap getIconBitmap(String url, Resources resources, Context context) {
        int w;
        int h;

        // From Honeycomb on, the platform's large notification icon size is used; older versions
        // use the app's single default dimension for both sides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            w = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
            h = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        }
        else {
            w = resources.getDimensionPixelSize(R.dimen.notification_large_icon_default);
            h = resources.getDimensionPixelSize(R.dimen.notification_large_icon_default);
        }

        // The future serves as both the success and the error listener, so get returns the bitmap
        // or throws on failure. The call blocks the current thread for up to 20 seconds, and a
        // timeout, an interruption or a request error all return null.
        RequestFuture<Bitmap> future = RequestFuture.newFuture();
        com.android.volley.toolbox.ImageRequest request =
                new com.android.volley.toolbox.ImageRequest(url, future, w, h, null, null, future);
        ImageLoaderHelper.getInstance(context).addToRequestQueue(request, context);

        try {
            return future.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getTimeAgo(long time) {
        long now = System.currentTimeMillis();

        // Future or non-positive times give null, so callers must handle a missing label.
        if (time > now || time <= 0) {
            return null;
        }

        Locale currentLocale = Locale.getDefault();

        // TODO: localize
        final long diff = now - time;
        // The branches run from the shortest span up: fixed texts below one second and below one
        // minute, whole minutes below an hour, whole hours below a day, fixed texts for the
        // one-to-two and two-to-three day ranges, whole days below a week, then a date. For
        // example, 150 seconds gives 2 minutes by integer division, and 90 minutes gives 1 hour.
        if (diff < SECOND_IN_MILLIS) {
            return "አሁን";
        } else if (diff < MINUTE_IN_MILLIS) {
            return "ከደቂቃ በፊት";
        } else if (diff < 60 * MINUTE_IN_MILLIS) {
            return String.format(currentLocale, "%d ደቂቃ በፊት", diff / MINUTE_IN_MILLIS);
        } else if (diff < 24 * HOUR_IN_MILLIS) {
            return String.format(currentLocale, "%d ሰአት በፊት", diff / HOUR_IN_MILLIS);
        } else if (diff < TWO_DAYS_IN_MILLIS) {
            return "ትላንት";
        }  else if (diff < THREE_DAYS_IN_MILLIS) {
            return "ትላንት ወድያ";
        } else if (diff < WEEK_IN_MILLIS) {
            return String.format(currentLocale, "%d ቀን በፊት", diff / DAY_IN_MILLIS);
        } else {
            // Past a week the label is the day, abbreviated month and year in the default locale.
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            return format.format(new Date(time));
        }
    } // end getTimeAgo
}
