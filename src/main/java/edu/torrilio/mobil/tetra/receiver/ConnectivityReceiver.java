/*
 * Broadcast receiver that, for each broadcast it gets, asks Connectivity.isConnected for the
 * current state and passes the result to its InternetConnectionListener.
 */
package edu.torrilio.mobil.tetra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import edu.torrilio.mobil.tetra.listener.InternetConnectionListener;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

public class ConnectivityReceiver extends BroadcastReceiver {
    private InternetConnectionListener internetConnectionListener;

    public ConnectivityReceiver(){}

    public ConnectivityReceiver(InternetConnectionListener internetConnectionListener){
        this.internetConnectionListener = internetConnectionListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        internetConnectionListener.onInternetConnectionStatusChanged(Connectivity.isConnected(context));
    }
}
