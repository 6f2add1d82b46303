/*
 * An IntentService whose worker thread is named after the class's simple name, and onHandleIntent
 * takes no action on its intents.
 */
package com.quaravel.dalol.fcm;

import android.app.IntentService;
import android.content.Intent;

public class RegistrationIntentService extends IntentService {
    
    private static final String LOG_TAG = RegistrationIntentService.class.getSimpleName();

    public RegistrationIntentService() {
        super(LOG_TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
