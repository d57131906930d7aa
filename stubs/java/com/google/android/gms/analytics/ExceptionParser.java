/*
 * Stand-in for Google Analytics (play-services-analytics), which needs the Google Play services
 * app and is not served for this build: the interface ExceptionReporter uses to describe a crash.
 */
package com.google.android.gms.analytics;

public interface ExceptionParser {

    /** A short description of the throwable thrown on the named thread. */
    String getDescription(String threadName, Throwable t);
}
