/*
 * A TextView whose typeface is picked by an integer read from its CustomTextView styleable
 * attribute, and whose size grows with the user's font size setting. The constructors that get
 * attributes read the first styleable entry, default 0, and the one-argument constructor passes 0
 * directly. init loads the chosen font from assets, then rescales the text size, so the size
 * offset is applied once per constructed view.
 */
package edu.torrilio.mobil.tetra.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.UserManager;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
        init(0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the CustomTextView styleable with no default style attribute or resource. The
        // finally block returns the TypedArray to the system even if reading fails.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomTextView,
                0, 0);
        int customFont = 0;
        try {
            // Index 0 is the first attribute of the styleable. When it is absent from the XML the
            // default 0 is used.
            customFont = a.getInteger(0, 0);
        } finally {
            a.recycle();
        }

        init(customFont);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomTextView,
                0, 0);
        int customFont = 0;
        try {
            customFont = a.getInteger(0, 0);
        } finally {
            a.recycle();
        }

        init(customFont);
    }

    private void init(int type) {
        // Raleway Regular is the fallback, so type 0 and any value outside 1 to 14 keep it. Type 1
        // loads the same file again.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Raleway-Regular.ttf");
        switch (type) {
            case 1:
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Raleway-Regular.ttf");
                break;
            case 2:
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Raleway-Bold.ttf");
                break;
            case 3:
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Raleway-SemiBold.ttf");
                break;
            case 4:
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Raleway-Medium.ttf");
                break;
            case 5:
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Raleway-Thin.ttf");
                break;
            case 6:
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Raleway-Light.ttf");
                break;
            case 7:
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Raleway-Black.ttf");
                break;
            case 8:
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
                break;
            case 9:
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Dosis-Medium.ttf");
                break;
            case 10:
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Dosis-Bold.ttf");
                break;
            case 11:
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Dosis-Light.ttf");
                break;
            case 12:
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Dosis-Regular.ttf");
                break;
            case 13:
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Dosis-ExtraBold.ttf");
                break;
            case 14:
                tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Dosis-SemiBold.ttf");
                break;
        }

        setTypeface(tf);

        // The current size is read before setTextSize(12), so the offset is added to the size from
        // XML or the theme, not to 12. For example, 36 px with a font size setting of 2 becomes 44
        // px.
        float textSize = getTextSize();
        int postFormOffset = new UserManager(getContext()).getFontSize();
        setTextSize(12);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize+(postFormOffset * 4));

    }
}
