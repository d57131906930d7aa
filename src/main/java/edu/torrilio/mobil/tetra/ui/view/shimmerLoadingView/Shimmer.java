package edu.torrilio.mobil.tetra.ui.view.shimmerLoadingView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Runs the shimmer of one ShimmerTextView: a light band that sweeps over the text again and again
 * until cancel is called, used as a loading sign.
 */
public class Shimmer {

    /**
     * One sweep over the text takes this many milliseconds.
     */
    private static final long DURATION = 1000;

    private ValueAnimator animator;

    /**
     * Starts the sweep on the given view. A running shimmer is left as it is, so a second start
     * does not restart it.
     */
    public void start(final ShimmerTextView shimmerView) {
        if (isAnimating())
            return;

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The position is worked out from the width on every frame, so a view that is
                // laid out after the start still gets a full sweep.
                float fraction = (float) animation.getAnimatedValue();
                shimmerView.setGradientX(fraction * shimmerView.getWidth());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling ends the animation too, so the text is drawn plain again.
                shimmerView.setShimmering(false);
            }
        });
        shimmerView.setShimmering(true);
        animator.start();
    }

    /**
     * Stops the sweep; calling it when nothing runs does nothing.
     */
    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public boolean isAnimating() {
        return animator != null && animator.isStarted();
    }
}
