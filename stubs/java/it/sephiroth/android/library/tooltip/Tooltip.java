/*
 * Stand-in for android-target-tooltip (it.sephiroth.android.library.tooltip), which is not served
 * for this build: only the close policy the app names, with the library's meaning (a touch inside
 * or outside the tooltip closes it, without consuming the touch).
 */
package it.sephiroth.android.library.tooltip;

public final class Tooltip {

    private Tooltip() {
    }

    public static final class ClosePolicy {

        static final int TOUCH_INSIDE = 1 << 1;
        static final int TOUCH_OUTSIDE = 1 << 2;

        public static final ClosePolicy TOUCH_ANYWHERE_NO_CONSUME =
                new ClosePolicy(TOUCH_INSIDE | TOUCH_OUTSIDE);

        private final int policy;

        private ClosePolicy(int policy) {
            this.policy = policy;
        }

        @Override
        public String toString() {
            return "ClosePolicy{policy=" + policy + "}";
        }
    }
}
