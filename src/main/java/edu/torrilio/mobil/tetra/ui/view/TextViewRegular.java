/*
 * Text view that loads the Raleway Regular font from app assets and applies the small text size
 * from Preferences. The two attribute-set constructors first read an integer from the
 * CustomTextView styleable, recycling the TypedArray, and pass it to init; the plain constructor
 * passes 0.
 */
package edu.torrilio.mobil.tetra.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Constant;
import edu.torrilio.mobil.tetra.ui.util.Preferences;

public class TextViewRegular extends AppCompatTextView {


    private void init(int style) {
        // The font must exist at assets/fonts/Raleway-Regular.ttf.
        Typeface typefaceRegular = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Raleway" + "-Regular" + ".ttf");
        this.setTypeface(typefaceRegular);
        float textSize = this.getTextSize();
        this.setTextSize(Preferences.getTextSize(this.getContext(), Constant.SMALL_TEXT_SIZE));

    }


    public TextViewRegular(Context context) {
        super(context);

        init(0);
    }

    public TextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Zero default style attribute and resource mean values come only from the XML attributes
        // and the theme.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomTextView,
                0, 0
        );

        int style = 0;
        // Index 0 is the styleable's first attribute, read as 0 when unset; recycling in finally
        // returns the TypedArray even if reading throws.
        try {
            style = a.getInteger(0, 0);
        } finally {
            a.recycle();
        }

        init(style);

    }

    public TextViewRegular(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomTextView,
                0, 0
        );

        int style = 0;
        try {
            style = a.getInteger(0, 0);
        } finally {
            a.recycle();
        }

        init(style);

    }
}
