/*
 * Stand-in for Google Analytics (play-services-analytics), which needs the Google Play services
 * app and is not served for this build. An uncaught-exception handler that records a fatal
 * exception hit (&t=exception, &exd=description, &exf=1) on its Tracker (kept in memory, nothing
 * is sent) and then hands the exception on to the handler it wraps.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler originalHandler;
    private ExceptionParser exceptionParser;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler,
                             Context context) {
        if (tracker == null) throw new NullPointerException("tracker cannot be null");
        if (context == null) throw new NullPointerException("context cannot be null");
        this.tracker = tracker;
        this.originalHandler = originalHandler;
        this.exceptionParser = new StandardExceptionParser(context, null);
    }

    public void setExceptionParser(ExceptionParser exceptionParser) {
        this.exceptionParser = exceptionParser;
    }

    /** The handler this reporter hands exceptions on to. */
    Thread.UncaughtExceptionHandler originalHandler() {
        return originalHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String description = "UncaughtException";
        if (exceptionParser != null) {
            description = exceptionParser.getDescription(thread != null ? thread.getName() : null,
                    throwable);
        }
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "exception");
        hit.put("&exd", description);
        hit.put("&exf", "1");
        tracker.send(hit);
        if (originalHandler != null) {
            originalHandler.uncaughtException(thread, throwable);
        }
    }
}
