package com.quaravel.dalol;

import android.content.ContentResolver;
import android.content.SyncRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Host part, not the app's: Robolectric's ContentResolver leaves requestSync(SyncRequest) to the
 * framework, which has no sync service here. This records it like requestSync(Account, ...), so the
 * first start can set up the sync account (registered in robolectric.properties).
 */
@Implements(ContentResolver.class)
public class SyncRequestShadow extends ShadowContentResolver {

    @Implementation
    protected static void requestSync(SyncRequest request) {
        requestSync(request.getAccount(), request.getProvider(), request.getBundle());
    }
}
