package com.dordatec.ozvision.utils;

import android.graphics.Color;

/**
 * Color helpers.
 */
public class ColorUtils {

    /**
     * @return the color with its alpha multiplied by factor
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
