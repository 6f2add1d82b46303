package com.quaravel.dalol;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

/**
 * Base of the app's screens that open posts.
 */
public abstract class DalolActivity extends AppCompatActivity {

    /**
     * Opens the URL in a custom tab whose menu offers the share intent; without a browser that
     * supports custom tabs, opens it with a plain VIEW intent.
     */
    public void openUrl(String url, Intent shareIntent) {
        // A null package means no installed browser supports custom tabs.
        if (CustomTabsClient.getPackageName(this, null) == null) {
            startActivity(Utilities.externalOpenIntent(url));
            return;
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // extras, so the menu shares the latest URL. Recent Android versions require the
        // FLAG_IMMUTABLE mutability flag.
        PendingIntent sharePendingIntent = PendingIntent.getActivity(this, 0,
                Intent.createChooser(shareIntent, null),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .addMenuItem(getString(R.string.description_share), sharePendingIntent)
                .build();
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }
}
