/*
 * Callbacks for the no-connection button and for connectivity status changes.
 */
package edu.torrilio.mobil.tetra.listener;

public interface InternetConnectionListener {
    void onNoInternetConnectionButtonClicked();
    void onInternetConnectionStatusChanged(boolean isConnected);
}
