/*
 * Stand-in for the Firebase Cloud Messaging SDK, which the package registries here don't serve:
 * a message that only carries its data map.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
