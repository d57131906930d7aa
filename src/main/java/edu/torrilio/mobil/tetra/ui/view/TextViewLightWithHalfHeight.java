/*
 * Text view that keeps its TextViewLight parent's setup, then sets a minimum height of half the
 * preference square length and a text size from Preferences. Each constructor runs super first and
 * init second, so these values replace any minimum height or size set earlier.
 */
package edu.torrilio.mobil.tetra.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import edu.torrilio.mobil.tetra.core.model.Constant;
import edu.torrilio.mobil.tetra.ui.util.Preferences;

public class TextViewLightWithHalfHeight extends TextViewLight {

    private void init(String textStyle) {
        // Integer division truncates, so a square length of 45 gives a 22-pixel minimum height.
        this.setMinimumHeight(Preferences.getSquareLength() / 2);

        this.setTextSize(Preferences.getTextSize(this.getContext(), Constant.DEFAULT_TEXT_SIZE));
    }

    public TextViewLightWithHalfHeight(Context context) {
        super(context);

        init(null);
    }

    public TextViewLightWithHalfHeight(Context context, AttributeSet attrs) {
        super(context, attrs);

        String textStyle = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
        init(textStyle);
    }

    public TextViewLightWithHalfHeight(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);

        init(null);
    }
}
