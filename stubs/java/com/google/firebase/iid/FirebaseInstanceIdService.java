/*
 * Stand-in for Firebase Instance ID, which needs the Google Play services app and is not served
 * for this build. A Service: each intent that starts it (on a device, Firebase starts it with
 * com.google.firebase.INSTANCE_ID_EVENT when the token changes) calls onTokenRefresh() on a
 * background thread, one call at a time, as the real service does, and the service then stops
 * itself. FirebaseInstanceId starts it once, when it makes the app's token.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseInstanceIdService extends Service {

    private ExecutorService executor;

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        synchronized (this) {
            if (executor == null) executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        onTokenRefresh();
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
