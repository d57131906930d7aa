/*
 * Caches the screen width, the usable height (minus the status bar) and whether the device is a
 * tablet in static fields. It derives a grid square size and scaled text sizes from these values.
 * setScreenSizes must run before the getters; until then width and height are 0, and
 * getSquareLength returns 0.
 */
package edu.torrilio.mobil.tetra.ui.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.UserManager;

public class Preferences {
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Read from a resource boolean, so it follows the device configuration; it decides between 6
     * and 4 squares per row.
     */
    public static boolean isTablet = false;

    public static int getSquareLength() {
        // For example, a 1080 px wide phone gives 1080 / 4 = 270, and the same width on a tablet
        // gives 180; integer division drops any remainder.
        return screenWidth / getSquareRate();
    }

    public static int getSquareRate() {
        return isTablet ? 6 : 4;
    }

    /**
     * An instance method that fills static fields shared by all callers.
     */
    public void setScreenSizes(FragmentActivity context) {
        setScreenSize(context);
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
    }

    private static void setScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // The usable height leaves out the status bar; for example, 1920 px with a 63 px bar gives
        // 1857.
        screenHeight = dm.heightPixels - getStatusBarHeight(context);
    }

    private static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The lookup returns 0 when the dimension is not found, and then no height is subtracted.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Yazı karakterini ayarla
     * 101-->head
     * 102-->display_Text_making
     * 103-->button_Text_making
     * 104-->tab_text_font
     * 105-->headline
     * 106-->border_width
     *
     * @param context
     * @param checker yazı tipi kodu
     * @return sp cinsinden yazı boyutu
     */
    public static int getTextSize(Context context, int checker) {
        int size;
        // Floor for every result: 12 dp expressed in sp.
        int min = Utils.convertPxToSp(context, (Utils.convertDipToPixel(context, 12)));
        switch (checker) {
            case 101:
                size = Utils.convertPxToSp(context,
                        (int) (Preferences.getSquareLength() * 0.18));
                break;

            case 102:
                size = Utils.convertPxToSp(context,
                        (int) (Preferences.getSquareLength() * 0.25));
                break;
            case 103:
                size = Utils.convertPxToSp(context,
                        (int) (Preferences.getSquareLength() * 0.16));
                break;

            case 104:
                size = Utils.convertPxToSp(context,
                        (int) (Preferences.getSquareLength() * 0.15));
                break;

            case 105:
                size = Utils.convertPxToSp(context,
                        (int) (Preferences.getSquareLength() * 0.13));
                break;
            case 106:
                size = Utils.convertPxToSp(context,
                        (int) (Preferences.getSquareLength() * 0.01));
                break;

            default:
                size = Utils.convertPxToSp(context, (int) (Preferences.getSquareLength() * 0.15));
                break;
        }

        UserManager manager = new UserManager(context);
        double fSize = (double) manager.getFontSize();
        // The user font setting scales the size by 20% per step and the result is truncated: a
        // base of 20 with setting 2 gives 28, while a negative setting shrinks it.
        size = (int) (size * (1 + (0.2 * fSize)));
        // Any size below the 12 dp floor is raised to it.
        if (size < min) {
            size = min;
        }
        return size;
    }

}
