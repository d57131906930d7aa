/*
 * Stand-in for Fabric (io.fabric.sdk.android), the kit loader of Crashlytics: the real library is
 * not served for this build and sends data to Google's servers. with(...) registers the
 * Crashlytics kits it is given (so com.crashlytics.android.Crashlytics starts logging) and logs
 * the start; nothing is sent.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    private final Context context;

    private Fabric(Context context) {
        this.context = context;
    }

    /**
     * Every call builds a new instance and registers the kits again, whereas real Fabric
     * initializes only on the first call.
     */
    public static Fabric with(Context context, Object... kits) {
        Fabric fabric = new Fabric(context.getApplicationContext());
        for (Object kit : kits) {
            if (kit instanceof Crashlytics) {
                Crashlytics.register((Crashlytics) kit);
            }
            Log.i("Fabric", "Initialized kit " + kit.getClass().getName() + " for "
                    + fabric.context.getPackageName() + " (stand-in: nothing is sent)");
        }
        return fabric;
    }
}
