/*
 * Same scheme as the Roboto variant, but with Oswald fonts: Oswald Regular when the XML textStyle
 * attribute reads "0x1", otherwise Oswald Light, both from the root of assets. The text size is
 * then set from the Preferences default. Only the two-argument constructor reads the attribute,
 * and the others always get Light.
 */
package edu.torrilio.mobil.tetra.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import edu.torrilio.mobil.tetra.core.model.Constant;
import edu.torrilio.mobil.tetra.ui.util.Preferences;

public class TextViewLightOswald extends TextView{

    public TextViewLightOswald(Context context) {
        super(context);
        init(null);
    }

    public TextViewLightOswald(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(null);
    }

    public TextViewLightOswald(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the raw attribute string. Only the exact value "0x1" selects the Regular face.
        String styleId = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
        init(styleId);
    }

    private void init(String styleId) {

        Typeface tf;

        if (styleId!=null && styleId.equals("0x1")) {

            tf = Typeface.createFromAsset(getContext().getAssets(), "Oswald-Regular.ttf");

        }else {

            tf = Typeface.createFromAsset(getContext().getAssets(), "Oswald-Light.ttf");
        }

        setTypeface(tf);

        // Runs after the typeface is set and replaces any textSize given in XML.
        setTextSize(Preferences.getTextSize(getContext(), Constant.DEFAULT_TEXT_SIZE));
    }

}
