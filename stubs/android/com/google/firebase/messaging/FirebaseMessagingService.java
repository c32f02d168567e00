package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Firebase Cloud Messaging service, whose served SDK can't be used here. Nothing
 * delivers pushes on its own: the host's side starts the app's subclass and hands it tokens
 * ({@link #onNewToken}) and messages ({@link #onMessageReceived}).
 */
public class FirebaseMessagingService extends Service {

    /** A push arrived. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** The device got a new registration token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
