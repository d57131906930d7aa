package edu.torrilio.mobil.tetra;

import android.content.Context;

import com.google.android.gms.analytics.StandardExceptionParser;

import java.util.Collection;

/**
 * Custom class for google analytics.
 * Extends google analytics standard exception parser.
 */
class AnalyticsExceptionParser extends StandardExceptionParser {

    /**
     * Constructor of analytics exception parser.
     */
    public AnalyticsExceptionParser(Context context, Collection<String> additionalPackages) {
        // The additional packages are used in choosing which stack frame is reported as the
        // thrower.
        super(context, additionalPackages);
    }

    /**
     * getDescription() :
     * Override the description in standard exception.
     */
    @Override
    public String getDescription(String threadName, Throwable t) {
        // Set the stackTrace.
        return getDescription(getCause(t), getBestStackTraceElement(getCause(t)), threadName);
    }

    /**
     * getDescription() :
     * Override the description in standard exception.
     */
    @Override
    protected String getDescription(Throwable cause, StackTraceElement exceptionThrower,
    String threadName) {
        // Only the simple class name of the root cause is kept, without the exception message. For
        // example, "NullPointerException (@a.B:run:42) {main}".
        StringBuilder builder = new StringBuilder(cause.getClass().getSimpleName());

        // The location part is left out when no suitable stack frame was found.
        if (exceptionThrower != null) {
            builder.append(String.format(
                    " (@%s:%s:%s)",
                    exceptionThrower.getClassName(),
                    exceptionThrower.getMethodName(),
                    exceptionThrower.getLineNumber()));
        }

        if (threadName != null) {
            builder.append(String.format(" {%s}", threadName));
        }

        return builder.toString();
    }
}
