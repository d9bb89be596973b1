/*
 * Android service that, once created, asks the Firebase data source to turn networking off. It
 * stops itself when that call reports completion through its callback, and onBind returns null, so
 * clients cannot bind to it.
 */
package com.drareren.fenvebex.ctad2019.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drareren.fenvebex.ctad2019.data.helpers.FirebaseDataSource;

import kotlin.Unit;

public final class UserOfflineStatusSetterService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseDataSource.INSTANCE.setNetworkEnabled(false, () -> {
            stopSelf();
            return Unit.INSTANCE;
        });
    }
}
