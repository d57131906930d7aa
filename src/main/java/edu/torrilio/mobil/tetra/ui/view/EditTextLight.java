package edu.torrilio.mobil.tetra.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Edit text that writes in the Roboto Light font, the input field matching TextViewLight.
 */
public class EditTextLight extends AppCompatEditText {

    public EditTextLight(Context context) {
        super(context);
        init();
    }

    public EditTextLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The font is loaded from assets anew for every field. It must exist as Roboto-Light.ttf
        // in the assets, or construction throws.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Light.ttf");
        // Only the font is set; the text size given in XML is kept, so the typed text and the
        // hint keep the size the layout asks for.
        setTypeface(tf);
    }
}
