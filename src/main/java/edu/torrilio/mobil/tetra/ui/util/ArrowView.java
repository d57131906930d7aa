package edu.torrilio.mobil.tetra.ui.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws two circles on the view's centre line, joined by an upper arc, with a V mark on each
 * circle.
 */
public class ArrowView extends View {
    public ArrowView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawOvalAndArrow(canvas);
    }

    private void drawOvalAndArrow(Canvas canvas) {
        // create a paint object to set color, style, stroke width and anti-aliasing
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(Color.CYAN);

        // draw ovals
        float startX;
        float startY;
        float ovalRadius = 20;
        float distanceBetweenOvals = 200;

        // get the canvas size to calculate start X and start Y values
        startX = canvas.getWidth() / 2;
        startY = canvas.getHeight() / 2;

        // draw the oval at (startX, startY)
        canvas.drawCircle(startX, startY, ovalRadius, paint);

        // draw the oval at (startX + 200, startY)
        canvas.drawCircle(startX + distanceBetweenOvals, startY, ovalRadius, paint);

        // style for the arc between two ovals
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);

        float arcHeight = 80;
        float arrowSize = 20;

        // create a rectangle which defines the area
        // where the arc is drawn
        Path path = new Path();

        RectF rect = new RectF();
        rect.set(startX, startY - arcHeight, startX
                + distanceBetweenOvals, startY + arcHeight);
        // The arc starts at -180 degrees (the left edge) and sweeps 180 degrees clockwise. That is
        // the top half of a 200 by 160 ellipse, peaking 80 px above centre.
        path.addArc(rect, -180, 180);

        // let's draw the arc
        canvas.drawPath(path, paint);

        // left line of the arrow on the left oval
        path.moveTo(startX, startY);
        // Each line runs 20 px up and outward, so the point of each V sits on a circle centre.
        path.lineTo(startX - arrowSize, startY - arrowSize);

        // right line of the arrow on the left oval
        path.moveTo(startX, startY);
        path.lineTo(startX + arrowSize, startY - arrowSize);

        // draw the arrow on the right oval
        path.moveTo(startX + distanceBetweenOvals,
                startY);
        path.lineTo(startX + distanceBetweenOvals
                - arrowSize, startY - arrowSize);

        // right line of the arrow on the right oval
        path.moveTo(startX + distanceBetweenOvals,
                startY);
        path.lineTo(startX + distanceBetweenOvals
                + arrowSize, startY - arrowSize);

        // draw the arrows
        canvas.drawPath(path, paint);
    }
}
