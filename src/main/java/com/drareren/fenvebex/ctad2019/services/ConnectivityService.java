/*
 * Android service with no behaviour beyond rejecting binding, since onBind returns null.
 */
package com.drareren.fenvebex.ctad2019.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class ConnectivityService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
