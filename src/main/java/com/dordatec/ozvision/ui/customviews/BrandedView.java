/*
 * Frame layout that inflates a child background view and tints it with the brand accent color from
 * BrandingManager at half alpha. Every constructor runs init unless the view is shown in a layout
 * editor. applyBrandedBackground re-reads the color each time it is called, so it can be called
 * again to repaint.
 */
package com.dordatec.ozvision.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dordatec.ozvision.R;
import com.dordatec.ozvision.managers.application.BrandingManager;
import com.dordatec.ozvision.utils.ColorUtils;

/**
 * Applies the brand accent color as a semi-transparent background
 *
 */
public class BrandedView extends FrameLayout {

    private static String LOG_TAG = BrandedView.class.getSimpleName();

    /**
     * Alpha prefixes for #AARRGGBB color strings; hex 80 is 128 of 255.
     */
    public static final String BRAND_COLOR_PARTIAL_OPACITY_HEX = "#80"; /// 50% opacity
    public static final String BRAND_COLOR_FULL_OPACITY_HEX = "#FF"; /// 100% opacity

    /// Manager for branding
    BrandingManager mBrandingManager;


    public BrandedView(Context context) {
        super(context);
        // Skipped in edit mode, so the layout preview never touches the branding singleton.
        if (!isInEditMode()) {
          init();
        }
     }


    public BrandedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }

    public BrandedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init();
        }
    }

    /**
     * The layout must be inflated before applyBrandedBackground, which looks up branded_background
     * among these children.
     */
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.branded_view, this, true);
        mBrandingManager = BrandingManager.getInstance();
        applyBrandedBackground();
    }

    ////////////////////////////////////////////////////////////////////////
    /// Public Methods
    ////////////////////////////////////////////////////////////////////////

    public void applyBrandedBackground() {
        // Get the brand color
        final int brandColor = mBrandingManager.getBrandAccentColor();
        StringBuilder colorToApplyStringBuilder = new StringBuilder();
        colorToApplyStringBuilder.append(BRAND_COLOR_PARTIAL_OPACITY_HEX);
        colorToApplyStringBuilder.append(brandColor);

        // Passes the accent color and a 0.5 factor to ColorUtils.adjustAlpha, and the result
        // becomes the background color.
        int newColorWithOpacity = ColorUtils.adjustAlpha(brandColor, 0.5f);

        applyBackgroundColor(newColorWithOpacity);
    }

    /**
     * Requires init to have run; in edit mode the background child is never inflated.
     */
    private void applyBackgroundColor(int color) {
        View view = findViewById(R.id.branded_background);
        view.setBackgroundColor(color);
    }
}
