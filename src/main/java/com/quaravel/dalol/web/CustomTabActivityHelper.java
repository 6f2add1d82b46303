package com.quaravel.dalol.web;

import android.app.Activity;
import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

/**
 * Keeps the activity bound to the browser's custom tabs service while it is shown, so that
 * tabs open faster.
 */
public class CustomTabActivityHelper {
    /**
     * Non-null only while bound. It is set only after a successful bind, so unbind releases only a
     * connection that was bound.
     */
    private CustomTabsServiceConnection mConnection;

    /**
     * Binds to the default custom tabs browser; does nothing when there is none or when already
     * bound.
     */
    public void bindCustomTabsService(Activity activity) {
        if (mConnection != null) {
            return;
        }
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            return;
        }

        CustomTabsServiceConnection connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                // Asks the browser to start ahead of use; 0 passes no flags.
                client.warmup(0L);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (CustomTabsClient.bindCustomTabsService(activity, packageName, connection)) {
            mConnection = connection;
        }
    }

    public void unbindCustomTabsService(Activity activity) {
        if (mConnection == null) {
            return;
        }
        activity.unbindService(mConnection);
        // Cleared so that a later bind can bind again.
        mConnection = null;
    }
}
