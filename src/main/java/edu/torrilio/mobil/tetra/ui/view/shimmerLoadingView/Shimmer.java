package edu.torrilio.mobil.tetra.ui.view.shimmerLoadingView;

import android.animation.ValueAnimator;

/**
 * The shimmer of a loading title; cancel stops it.
 */
public class Shimmer {

    private ValueAnimator animator;

    /**
     * Stops the shimmer; calling it when nothing runs does nothing.
     */
    public void cancel() {
        if (animator != null) {
            animator.cancel();
            // Dropping the reference makes a second cancel skip the finished animator.
            animator = null;
        }
    }
}
