// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: an intent with action
// com.google.firebase.MESSAGING_EVENT (its extras are the message) reaches onMessageReceived;
// com.google.firebase.messaging.NEW_TOKEN with extra "token" reaches onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Called on the main thread; FCM uses a background thread.
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction()))
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        else if (intent != null && "com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction()))
            onNewToken(intent.getStringExtra("token"));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
