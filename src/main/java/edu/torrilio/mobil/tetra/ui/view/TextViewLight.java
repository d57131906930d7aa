/*
 * A TextView that uses Roboto Light from the root of assets, or Roboto Regular when the XML
 * textStyle attribute reads "0x1". It then sets the default text size from Preferences. Only the
 * two-argument constructor reads the attribute, and the others pass null, so they always get
 * Light.
 */
package edu.torrilio.mobil.tetra.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import edu.torrilio.mobil.tetra.core.model.Constant;
import edu.torrilio.mobil.tetra.ui.util.Preferences;

public class TextViewLight extends TextView {

    public TextViewLight(Context context) {
        super(context);
        init(null);
    }

    public TextViewLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(null);
    }

    public TextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the raw attribute string. Bold alone gives "0x1", while bold combined with italic
        // gives another value and falls through to Light.
        String styleId = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
        init(styleId);
    }

    private void init(String styleId) {

        Typeface tf;

        if (styleId != null && styleId.equals("0x1")) {

            tf = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular.ttf");

        } else {

            tf = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Light.ttf");
        }

        setTypeface(tf);

        // Set after the typeface, so it replaces any textSize given in XML.
        setTextSize(Preferences.getTextSize(getContext(), Constant.DEFAULT_TEXT_SIZE));
    }

}
