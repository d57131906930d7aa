package edu.torrilio.mobil.tetra.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that sizes itself to its drawable's aspect ratio: the side the layout fixes is
 * kept and the other side follows the image.
 */
public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // With no image, an image without a size, or both sides fixed by the layout, the plain
        // ImageView measuring applies.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Height per unit of width: a 200×100 image gives 0.5.
        float ratio = (float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // Sizes are computed inside the padding, and the padding is added back at the end.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

        int width;
        int height;
        if (widthMode != MeasureSpec.UNSPECIFIED && heightMode != MeasureSpec.EXACTLY) {
            // The width leads: a 300 px wide slot and a 2:1 image give 150 px of height.
            width = maxWidth;
            // Rounded up so the image is never a pixel short: 301 px at ratio 0.5 gives 151 px.
            height = (int) Math.ceil(width * ratio);
            if (heightMode == MeasureSpec.AT_MOST && height > maxHeight) {
                // Too tall for the slot: the height is cut to fit, and a width the layout does
                // not fix shrinks with it.
                height = maxHeight;
                if (widthMode != MeasureSpec.EXACTLY)
                    width = (int) Math.ceil(height / ratio);
            }
        } else if (heightMode != MeasureSpec.UNSPECIFIED) {
            // The height leads when it is fixed, or when the width is free.
            height = maxHeight;
            // Width from height: 150 px at ratio 0.5 gives 300 px.
            width = (int) Math.ceil(height / ratio);
            // Too wide for the slot: the width is cut to fit, and a height the layout does not fix
            // shrinks with it.
            if (widthMode == MeasureSpec.AT_MOST && width > maxWidth) {
                width = maxWidth;
                if (heightMode != MeasureSpec.EXACTLY)
                    height = (int) Math.ceil(width * ratio);
            }
        } else {
            // Only reached when neither side is bounded.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Padding larger than the slot would give a negative size, so it is raised to 0 before the
        // padding is added back.
        setMeasuredDimension(Math.max(0, width) + horizontalPadding, Math.max(0, height) + verticalPadding);
    }
}
