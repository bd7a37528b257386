/*
 * Texture view whose width follows its height times a ratio read from the customRatio layout
 * attribute, defaulting to 1.
 */
package com.dordatec.ozvision.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.TextureView;

import com.dordatec.ozvision.R;

public class AspectRationTextureView extends TextureView {

    /**
     * Width-to-height multiplier applied in onMeasure.
     */
    private float mCustomRatio;

    public AspectRationTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
    }

    public AspectRationTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    /**
     * This constructor skips attribute parsing, so mCustomRatio takes the default of 1.
     */
    public AspectRationTextureView(Context context) {
        super(context);
        mCustomRatio = 1f;
    }

    /**
     * Uses only the height spec's size and ignores the width spec; a height of 400 px with ratio
     * 1.5 measures 600 by 400.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int calculatedWidth = (int) (parentHeight * mCustomRatio);
        setMeasuredDimension(calculatedWidth, parentHeight);
    }

    /**
     * The TypedArray must be recycled after reading so it returns to the system pool.
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioTextureView);
        // Defaults to a ratio of 1 (square) when unset.
        mCustomRatio = attributes.getFloat(R.styleable.AspectRatioTextureView_customRatio, 1f);
        attributes.recycle();
   }
 }
