/*
 * Clips the image to a rectangle with rounded corners, all with a fixed radius of 18 in canvas
 * units. Each draw builds the rectangle from the view's current size, refills the reused path with
 * the rounded outline, and clips the canvas to it. Only then does ImageView draw, so nothing falls
 * outside the corners.
 */
package edu.torrilio.mobil.tetra.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that clips its content to rounded corners.
 */
public class RoundedCornerImageView extends AppCompatImageView {

    /**
     * Fixed corner radius. Nothing in this class changes it.
     */
    private float radius = 18.0f;
    private Path path;
    private RectF rect;

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedCornerImageView(Context context) {
        super(context);
        init();
    }

    private void init() {

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw so a change of size is followed.
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw, or the image would draw with square corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
