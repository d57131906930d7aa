/*
 * Callbacks for account steps: token validation, login outcome, user identification, and fetched
 * user info and photo.
 */
package edu.torrilio.mobil.tetra.listener;

public interface AccountActivityListener {
    void onTokenValidated(String token, String expires);

    void onLoginSucceeded(String responseBody);

    void onLoginCancelled();

    void onUserIdentified();

    void onUserInfoFetched(String result);

    void onUserPhotoFetched();
}
