package edu.torrilio.mobil.tetra.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    private Boolean enableScroll = true;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps parents from intercepting touch events until the web view has over-scrolled.
     * The state is reset on every new touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Reset the scrolling state.
            enableScroll = true;
        }

        if (getParent() != null) {
            // While enableScroll is true, parents such as a ScrollView cannot take the gesture
            // from the web view.
            getParent().requestDisallowInterceptTouchEvent(enableScroll);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

        if (getParent() != null) {
            // After an over-scroll, the next touch event of this gesture lets the parent
            // intercept. The next ACTION_DOWN gives control back to the web view.
            enableScroll = false;
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
