package com.dordatec.ozvision.ui.timeline.utils.view;

import android.app.Activity;
import android.graphics.Point;

/**
 * View helpers of the timeline.
 */
public class ViewUtils {

    /**
     * @return the activity's display size in pixels
     */
    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }
}
