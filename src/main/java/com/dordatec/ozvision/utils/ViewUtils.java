package com.dordatec.ozvision.utils;

import android.content.Context;

/**
 * View measuring helpers.
 */
public class ViewUtils {

    /**
     * @return dp converted to pixels by the screen's density
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
