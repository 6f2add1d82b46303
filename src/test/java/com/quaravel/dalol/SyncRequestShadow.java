package com.quaravel.dalol;

import android.content.ContentResolver;
import android.content.SyncRequest;
import android.database.ContentObserver;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Objects;

/**
 * Host parts, not the app's (registered in robolectric.properties):
 * - Robolectric's ContentResolver leaves requestSync(SyncRequest) to the framework, which has no
 *   sync service here. This records it like requestSync(Account, ...), so the first start can set
 *   up the sync account.
 * - Robolectric's notifyChange tells the observers of the changed URI and of its ancestors; Android
 *   also tells the observers registered below it (a category's list watches
 *   category_video_post/category/id, page inserts notify category_video_post). This tells those too.
 */
@Implements(ContentResolver.class)
public class SyncRequestShadow extends ShadowContentResolver {

    @Implementation
    protected static void requestSync(SyncRequest request) {
        // Forwarded to the Account form, so Robolectric records the sync status and extras that
        // tests read through getStatus.
        requestSync(request.getAccount(), request.getProvider(), request.getBundle());
    }

    @Override
    @Implementation
    protected void notifyChange(Uri uri, ContentObserver observer, int flags) {
        super.notifyChange(uri, observer, flags);
        // Robolectric's private static observer list is read by its field names. Renaming them in
        // Robolectric breaks this.
        List<?> entries = ReflectionHelpers.getStaticField(ShadowContentResolver.class, "contentObservers");
        for (Object entry : entries) {
            Uri observed = ReflectionHelpers.getField(entry, "uri");
            ContentObserver below = ReflectionHelpers.getField(entry, "observer");
            List<String> segments = observed.getPathSegments();
            // The caller's own observer is skipped. A URI matches only if it is strictly deeper
            // and starts with the changed URI's segments. Equal and ancestor URIs were already
            // told by super. Example: a change to category_video_post reaches the observer of
            // category_video_post/category/8.
            if (below != observer && Objects.equals(observed.getScheme(), uri.getScheme())
                    && Objects.equals(observed.getAuthority(), uri.getAuthority())
                    && segments.size() > uri.getPathSegments().size()
                    && segments.subList(0, uri.getPathSegments().size()).equals(uri.getPathSegments())) {
                below.dispatchChange(false, uri);
            }
        }
    }
}
