/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: the pushes come from Google's servers through
 * Google Play services, which are not here. An android Service, as the real one: an intent delivered to it (by a
 * test or a run, as Play services would) with the action "com.google.android.c2dm.intent.RECEIVE" carries a
 * message (its extras) to onMessageReceived; "com.google.firebase.messaging.NEW_TOKEN" carries a new token
 * (extra "token") to onNewToken.
 */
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
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()))
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            else if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction()))
                onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
