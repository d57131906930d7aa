/*
 * Stand-in for Firebase Cloud Messaging, which needs the Google Play services app and is not
 * served for this build (no message can arrive from Google's servers here). A Service: each
 * intent that starts it carries one message in its extras (the format RemoteMessage(Bundle)
 * reads); the message is handed to onMessageReceived on a background thread, one message at a
 * time, as the real service does, and the service then stops itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

    private ExecutorService executor;

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        final RemoteMessage message = new RemoteMessage(extras != null ? extras : new Bundle());
        synchronized (this) {
            if (executor == null) executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        onMessageReceived(message);
                    } finally {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                stopSelf(startId);
                            }
                        });
                    }
                }
            });
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        synchronized (this) {
            if (executor != null) executor.shutdown();
        }
        super.onDestroy();
    }
}
