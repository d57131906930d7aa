/*
 * A view that draws a ring with a full background circle and a clockwise arc from twelve o'clock
 * for the progress. Setters store a colour or progress and request a redraw with postInvalidate.
 * onDraw fits the ring into the padded area. onMeasure falls back to 48 dp when the layout leaves
 * the size free. The stroke width is fixed at construction from the screen density.
 */
package edu.torrilio.mobil.tetra.ui.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top: the back colour draws the whole ring, the colour the
 * part given by the progress (0–100, in percent). Used for the exam timer and the answered-question
 * share.
 */
public class CircularProgressBar extends View {

    /**
     * In dp, turned into pixels in init. At density 2 this gives a 12 px stroke.
     */
    private static final float DEFAULT_STROKE_DP = 6f;

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Kept in 0–100 by setProgress, and read as a percentage in onDraw.
     */
    private float progress;
    private float strokeWidth;

    public CircularProgressBar(Context context) {
        super(context);
        init();
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Each constructor calls init, so both paints share this pixel width.
        strokeWidth = DEFAULT_STROKE_DP * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setColor(Color.LTGRAY);
        backPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.GREEN);
        progressPaint.setStrokeWidth(strokeWidth);
        // Only the progress arc gets round ends. The back ring is a closed circle and needs none.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The colour of the filled part of the ring.
     */
    public void setColor(int color) {
        progressPaint.setColor(color);
        // postInvalidate also works from a non-UI thread, for example a timer.
        postInvalidate();
    }

    /**
     * The colour of the whole ring behind the filled part.
     */
    public void setBackColor(int color) {
        backPaint.setColor(color);
        postInvalidate();
    }

    /**
     * Progress in percent; values outside 0–100 are clamped, NaN counts as 0.
     */
    public void setProgress(float progress) {
        // NaN needs its own check: it fails both comparisons and would otherwise be stored.
        // Examples: -5 gives 0, 150 gives 100, 42.5 stays.
        if (Float.isNaN(progress) || progress < 0f) {
            progress = 0f;
        } else if (progress > 100f) {
            progress = 100f;
        }
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the spec size for EXACTLY, the smaller of fallback and spec for
        // AT_MOST, and the fallback for UNSPECIFIED.
        int fallback = (int) (48 * getResources().getDisplayMetrics().density);
        int width = resolveSize(fallback, widthMeasureSpec);
        int height = resolveSize(fallback, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is centred on the oval's outline, so subtracting one stroke width keeps half
        // a stroke free on each side. A 100x80 content area with a 12 px stroke gives a 68 px
        // diameter.
        float diameter = Math.min(width, height) - strokeWidth;
        // With padding or stroke larger than the view, nothing is drawn, not even the back ring.
        if (diameter <= 0) {
            return;
        }
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        oval.set(cx - diameter / 2f, cy - diameter / 2f, cx + diameter / 2f, cy + diameter / 2f);
        // The back ring is drawn first, so the progress arc lies on top of it.
        canvas.drawArc(oval, 0f, 360f, false, backPaint);
        if (progress > 0f) {
            // -90 degrees is twelve o'clock, and a positive sweep runs clockwise. At 25 the sweep
            // is 90 degrees, ending at three o'clock.
            canvas.drawArc(oval, -90f, 360f * progress / 100f, false, progressPaint);
        }
    }
}
