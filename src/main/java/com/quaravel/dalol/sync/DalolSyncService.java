/*
 * Bound service that hosts one shared DalolSyncAdapter and hands its sync binder to the framework
 * when it binds.
 */
package com.quaravel.dalol.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

public class DalolSyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static DalolSyncAdapter sDalolSyncAdapter = null;

    @Override
    public void onCreate() {
        Log.d("DalolSyncService", "onCreate - DalolSyncService");
        // The static adapter is created at most once under the lock, so later service instances
        // reuse it instead of building another.
        synchronized (sSyncAdapterLock) {
            if (sDalolSyncAdapter == null) {
                sDalolSyncAdapter = new DalolSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return sDalolSyncAdapter.getSyncAdapterBinder();
    }
}
