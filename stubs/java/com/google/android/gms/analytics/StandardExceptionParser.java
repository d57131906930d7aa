/*
 * Stand-in for Google Analytics (play-services-analytics), which needs the Google Play services
 * app and is not served for this build. Describes an exception as the real parser does: the simple
 * class name of the root cause, the first stack frame from one of the included packages (the
 * app's package plus the additional ones), and the thread name, e.g.
 * "NullPointerException (@MainActivity:onCreate:42) {main}".
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StandardExceptionParser implements ExceptionParser {

    private final List<String> includedPackages = new ArrayList<>();

    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
        List<String> packages = new ArrayList<>();
        if (additionalPackages != null) packages.addAll(additionalPackages);
        if (context != null) packages.add(context.getApplicationContext().getPackageName());
        for (String pkg : packages) {
            if (pkg != null && !includedPackages.contains(pkg)) includedPackages.add(pkg);
        }
    }

    /** The innermost cause of t. */
    protected Throwable getCause(Throwable t) {
        Throwable result = t;
        while (result.getCause() != null && result.getCause() != result) {
            result = result.getCause();
        }
        return result;
    }

    /** The first frame in an included package, else the top frame, else null. */
    protected StackTraceElement getBestStackTraceElement(Throwable t) {
        StackTraceElement[] elements = t.getStackTrace();
        if (elements == null || elements.length == 0) return null;
        for (StackTraceElement element : elements) {
            for (String pkg : includedPackages) {
                if (element.getClassName().startsWith(pkg)) return element;
            }
        }
        return elements[0];
    }

    protected String getDescription(Throwable cause, StackTraceElement element, String threadName) {
        StringBuilder builder = new StringBuilder(cause.getClass().getSimpleName());
        if (element != null) {
            String className = element.getClassName();
            className = className.substring(className.lastIndexOf('.') + 1);
            builder.append(String.format(" (@%s:%s:%s)", className, element.getMethodName(),
                    element.getLineNumber()));
        }
        if (threadName != null) {
            builder.append(String.format(" {%s}", threadName));
        }
        return builder.toString();
    }

    @Override
    public String getDescription(String threadName, Throwable t) {
        Throwable cause = getCause(t);
        return getDescription(cause, getBestStackTraceElement(cause), threadName);
    }
}
