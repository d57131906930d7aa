/*
 * Stand-in for Firebase Remote Config, which needs the Google Play services app and is not served
 * for this build: the state of the FirebaseRemoteConfig, here its config settings.
 */
package com.google.firebase.remoteconfig;

/**
 * Lacks the real getFetchTimeMillis and getLastFetchStatus.
 */
public class FirebaseRemoteConfigInfo {

    private final FirebaseRemoteConfigSettings configSettings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }
}
