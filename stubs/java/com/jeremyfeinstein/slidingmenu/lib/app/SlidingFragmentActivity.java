/*
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu), which is not served for this build.
 * A FragmentActivity (as in the library, not an AppCompatActivity) with a menu behind its
 * content: setBehindContentView puts the behind view into the window's content frame under the
 * content view (it stays there when setContentView is called again, and its views can be found
 * with findViewById at once). The menu is shown by sliding the content to the right, leaving 20%
 * of it in view: a swipe to the right that starts at the left edge (48dp, the library's margin
 * touch mode) opens it; a swipe to the left, a tap on the content left in view, or Back closes it.
 * showMenu(), showContent() and toggle() do the same from code. Sliding is immediate (no
 * animation).
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingFragmentActivity extends FragmentActivity {

    private static final int EDGE_DP = 48;
    private static final float CONTENT_LEFT_IN_VIEW = 0.2f;

    private View behindView;
    private boolean menuShowing;

    private boolean tracking;
    private float downX;
    private float downY;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        attachBehindView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        attachBehindView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        attachBehindView();
    }

    public void setBehindContentView(int layoutResID) {
        setBehindContentView(getLayoutInflater().inflate(layoutResID, contentFrame(), false));
    }

    public void setBehindContentView(View view) {
        if (behindView != null && behindView.getParent() instanceof ViewGroup) {
            ((ViewGroup) behindView.getParent()).removeView(behindView);
        }
        behindView = view;
        attachBehindView();
    }

    /**
     * Only the left menu exists; the library also has getSlidingMenu() for its settings and
     * showSecondaryMenu() for a right-side menu.
     */
    public void showMenu() {
        menuShowing = true;
        applySlide();
    }

    public void showContent() {
        menuShowing = false;
        applySlide();
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private ViewGroup contentFrame() {
        return (ViewGroup) findViewById(android.R.id.content);
    }

    private void attachBehindView() {
        // With no behind view this stub acts as a plain activity; the library throws
        // IllegalStateException after onCreate if setBehindContentView was not called.
        if (behindView == null) return;
        ViewGroup frame = contentFrame();
        if (behindView.getParent() != frame) {
            if (behindView.getParent() instanceof ViewGroup) {
                ((ViewGroup) behindView.getParent()).removeView(behindView);
            }
            frame.addView(behindView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        applySlide();
    }

    /** Hides or shows the behind view and moves every other child of the content frame. */
    private void applySlide() {
        if (behindView == null) return;
        ViewGroup frame = contentFrame();
        behindView.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
        float offset = menuShowing ? behindWidth(frame) : 0f;
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            if (child != behindView) child.setTranslationX(offset);
        }
    }

    private float behindWidth(ViewGroup frame) {
        int width = frame.getWidth() > 0 ? frame.getWidth() : getResources().getDisplayMetrics().widthPixels;
        return width * (1f - CONTENT_LEFT_IN_VIEW);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (behindView == null) return super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                float edge = EDGE_DP * getResources().getDisplayMetrics().density;
                tracking = menuShowing || downX <= edge;
                break;
            case MotionEvent.ACTION_UP:
                if (!tracking) break;
                tracking = false;
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                boolean swipe = Math.abs(dx) > 2 * slop && Math.abs(dx) > 2 * Math.abs(dy);
                boolean tapOnContent = menuShowing && Math.abs(dx) <= slop && Math.abs(dy) <= slop
                        && downX >= behindWidth(contentFrame());
                if ((swipe && dx > 0 && !menuShowing) || (swipe && dx < 0 && menuShowing) || tapOnContent) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    toggle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && menuShowing) {
            showContent();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
