// Stand-in for the Firebase Cloud Messaging SDK class com.google.firebase.messaging.FirebaseMessagingService.
// A plain Service that receives nothing; subclasses may override onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
