package edu.torrilio.mobil.tetra.ui.view.shimmerLoadingView;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Loading text of the map search; it uses the Raleway Regular font of the other text views.
 */
public class ShimmerTextView extends AppCompatTextView {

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

    /**
     * Called from every constructor after super, so inflated views get the font too; a new
     * typeface is created from the assets for each instance.
     */
    private void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Raleway-Regular.ttf");
        setTypeface(tf);
    }
}
