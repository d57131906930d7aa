/*
 * Stand-in for Firebase Remote Config, which needs the Google Play services app and is not served
 * for this build: the config settings. Developer mode is off, the real default; the app never
 * sets settings.
 */
package com.google.firebase.remoteconfig;

/**
 * No public Builder here, unlike the real class.
 */
public class FirebaseRemoteConfigSettings {

    private final boolean developerModeEnabled;

    FirebaseRemoteConfigSettings(boolean developerModeEnabled) {
        this.developerModeEnabled = developerModeEnabled;
    }

    public boolean isDeveloperModeEnabled() {
        return developerModeEnabled;
    }
}
