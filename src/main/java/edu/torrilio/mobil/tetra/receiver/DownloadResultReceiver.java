/*
 * ResultReceiver that hands each result code and Bundle to an AppReceiver callback; when a Handler
 * is supplied, results arrive on that Handler's thread.
 */
package edu.torrilio.mobil.tetra.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Forwards received results to the given {@link AppReceiver}.
 */
public class DownloadResultReceiver extends ResultReceiver {

    /**
     * May be null, in which case onReceiveResult drops every result.
     */
    private AppReceiver appReceiver;

    public DownloadResultReceiver(Handler handler, AppReceiver receiver) {
        super(handler);
        appReceiver = receiver;
    }

    public interface AppReceiver {
        void onReceiveResult(int resultCode, Bundle data);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle data) {
        if (appReceiver != null) {
            appReceiver.onReceiveResult(resultCode, data);
        }
    }
}
