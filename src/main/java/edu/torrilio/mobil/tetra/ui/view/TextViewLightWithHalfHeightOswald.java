/*
 * Gives a TextViewLightOswald half a preference square as minimum height and a text size from
 * Preferences. Every constructor calls super before init, so these settings override what the
 * parent or XML set.
 */
package edu.torrilio.mobil.tetra.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import edu.torrilio.mobil.tetra.core.model.Constant;
import edu.torrilio.mobil.tetra.ui.util.Preferences;

public class TextViewLightWithHalfHeightOswald extends TextViewLightOswald {

    private void init(String textStyle) {
        this.setMinimumHeight(Preferences.getSquareLength() / 2);

        // setTextSize(float) reads its argument in scaled pixels, so the displayed size also
        // follows the system font scale.
        this.setTextSize(Preferences.getTextSize(this.getContext(), Constant.DEFAULT_TEXT_SIZE));
    }

    public TextViewLightWithHalfHeightOswald(Context context) {
        super(context);

        init(null);
    }

    public TextViewLightWithHalfHeightOswald(Context context, AttributeSet attrs) {
        super(context, attrs);

        // getAttributeValue returns null when the layout has no android:textStyle.
        String textStyle = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
        init(textStyle);
    }

    public TextViewLightWithHalfHeightOswald(Context context, AttributeSet attrs,
                                             int defStyle) {
        super(context, attrs, defStyle);

        init(null);
    }
}
