package edu.torrilio.mobil.tetra.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import edu.torrilio.mobil.tetra.core.model.Constant;
import edu.torrilio.mobil.tetra.ui.util.Preferences;

/**
 * Text view that always uses the Raleway Medium font and the shared text size for key 104, used
 * for titles such as course names.
 */
public class TextViewMedium extends AppCompatTextView {

    public TextViewMedium(Context context) {
        super(context);
        init();
    }

    public TextViewMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The font is loaded from the assets for every instance, as in the other text views.
        Typeface typefaceMedium = Typeface.createFromAsset(getContext().getAssets(), "fonts/Raleway-Medium.ttf");
        setTypeface(typefaceMedium);

        // The size from preferences replaces any size set in XML.
        setTextSize(Preferences.getTextSize(getContext(), Constant.DEFAULT_TEXT_SIZE));
    }
}
