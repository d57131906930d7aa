package edu.torrilio.mobil.tetra.ui.view.shimmerLoadingView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view whose text can shimmer: while shimmering, a white band slides across the glyphs,
 * moved by a Shimmer through setGradientX. The text uses the Raleway Regular font of the other
 * text views.
 */
public class ShimmerTextView extends AppCompatTextView {

    /**
     * The colour of the light band that passes over the text.
     */
    private static final int REFLECTION_COLOR = Color.WHITE;

    private LinearGradient linearGradient;
    private final Matrix linearGradientMatrix = new Matrix();
    private float gradientX;
    private boolean shimmering;

    public ShimmerTextView(Context context) {
        super(context);
        init();
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Raleway-Regular.ttf");
        setTypeface(tf);
    }

    public float getGradientX() {
        return gradientX;
    }

    /**
     * Moves the light band; 0 puts it just left of the text and the view's width just past its
     * right edge.
     */
    public void setGradientX(float gradientX) {
        this.gradientX = gradientX;
        invalidate();
    }

    public boolean isShimmering() {
        return shimmering;
    }

    public void setShimmering(boolean shimmering) {
        this.shimmering = shimmering;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The band is as wide as the view, so the gradient is rebuilt when the size changes.
        linearGradient = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shimmering && getWidth() > 0) {
            if (linearGradient == null) {
                // Text colour, then the light band in the middle, then text colour again; the
                // gradient starts one view width to the left, so at gradientX 0 the band is
                // hidden.
                int textColor = getCurrentTextColor();
                linearGradient = new LinearGradient(-getWidth(), 0, 0, 0,
                        new int[]{textColor, REFLECTION_COLOR, textColor},
                        new float[]{0, 0.5f, 1},
                        Shader.TileMode.CLAMP);
            }
            // Twice gradientX, so a gradientX of one width carries the band right past the text.
            linearGradientMatrix.setTranslate(2 * gradientX, 0);
            linearGradient.setLocalMatrix(linearGradientMatrix);
            getPaint().setShader(linearGradient);
        } else {
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
