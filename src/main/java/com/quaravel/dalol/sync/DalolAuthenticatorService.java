/*
 * Bound service that builds a DalolAuthenticator when created and returns its binder to every
 * client that binds, so the account framework can reach it.
 */
package com.quaravel.dalol.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DalolAuthenticatorService extends Service {
    private DalolAuthenticator mAuthenticator;

    @Override
    public void onCreate() {
        mAuthenticator = new DalolAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }
}
