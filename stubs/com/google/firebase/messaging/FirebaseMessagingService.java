/*
 * Stand-in for the Firebase Cloud Messaging SDK, which the package registries here don't serve:
 * a plain Service whose onMessageReceived does nothing; nothing delivers messages to it.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /**
     * Called with each received message; subclasses override it.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
