// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: no messages arrive from outside;
// a test delivers one by calling onMessageReceived on the service with a RemoteMessage it builds.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
