/*
 * Stand-in for Crashlytics (Fabric) crash reporting: the real kit sends reports to Google's
 * servers and is not served for this build; this one only carries the "disabled" setting that
 * com.crashlytics.android.Crashlytics reads before it writes anything to the log.
 */
package com.crashlytics.android.core;

public class CrashlyticsCore {

    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    /** True when reporting was switched off with Builder.disabled(true). */
    public boolean isDisabled() {
        return disabled;
    }

    public static class Builder {

        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
