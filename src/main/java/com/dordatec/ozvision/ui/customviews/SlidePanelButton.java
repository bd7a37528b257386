/*
 * Frame layout holding one image that shows a left or right arrow, starting at left after
 * inflation. changeArrowDirection swaps the drawable and the tracked direction together, so the
 * enum field matches the displayed arrow.
 */
package com.dordatec.ozvision.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dordatec.ozvision.R;

/**
 * Slide panel (aka tile settings panel) toggle button.
 */
public class SlidePanelButton extends FrameLayout {

    private ImageView mImage;

    /**
     * The toggle reads this field to pick the next arrow; the drawable itself is never inspected.
     */
    private ArrowDirection mCurrentDirection;

    private enum ArrowDirection {
        Left,
        Right;
    }

    public SlidePanelButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In edit mode nothing is inflated, and mImage and mCurrentDirection stay null.
        if (!isInEditMode()) {
            init();
        }
    }

    public SlidePanelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }

    public SlidePanelButton(Context context) {
        super(context);
        if (!isInEditMode()) {
            init();
        }
    }

    /**
     * Sets the image and mCurrentDirection together, so the first toggle switches to the right
     * arrow.
     */
    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.slide_button_layout, this, true);
        mImage = (ImageView) view.findViewById(R.id.button_image);
        mImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.side_panel_arrow_left));
        mCurrentDirection = ArrowDirection.Left;
    }

    /**
     * Toggles the arrow image in the button between left and right.
     */
    public void changeArrowDirection() {
        // Each call flips the state, so an even number of calls returns the arrow to left.
        switch (mCurrentDirection) {
            case Left:
                mImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.side_panel_arrow_right));
                mCurrentDirection = ArrowDirection.Right;
                break;
            case Right:
                mImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.side_panel_arrow_left));
                mCurrentDirection = ArrowDirection.Left;
                break;
            default:
                break;
        }
    }
}
