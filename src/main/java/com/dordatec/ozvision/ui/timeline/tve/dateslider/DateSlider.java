/*
 * Wraps an inflated SliderContainer and forwards time, range and listener calls to it. The
 * constructors run init only outside the layout editor, so in edit mode mContainer stays null and
 * each delegate method relies on init having run. The range is set once at construction and runs
 * from the first day of the month five months back up to the moment of creation.
 */
package com.dordatec.ozvision.ui.timeline.tve.dateslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dordatec.ozvision.R;

import java.util.Calendar;
import java.util.Locale;

public class DateSlider extends FrameLayout
{

    protected SliderContainer mContainer;
    protected Calendar mMinTime;
    protected Calendar mMaxTime;
    protected Calendar mInitialTime;
    protected int minuteInterval;
    private SliderContainer.OnTimeChangeListener mOnTimeChangeListener;

    public DateSlider(Context context)
    {
        super(context);
        if (!isInEditMode())
        {
            init();
        }
    }

    public DateSlider(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (!isInEditMode())
        {
            init();
        }
    }

    public DateSlider(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        if (!isInEditMode())
        {
            init();
        }
    }

    public void setOnTimeChangeListener(SliderContainer.OnTimeChangeListener onTimeChangeListener)
    {
        mContainer.setOnTimeChangeListener(onTimeChangeListener);
    }

    /**
     * Inflates into this view itself (attachToRoot true), so the container can then be found as a
     * child. For example, created on 15 March, mMinTime becomes 1 October of the previous year. It
     * keeps the current time of day, because only DAY_OF_MONTH is reset. mMaxTime and mInitialTime
     * are both the creation moment.
     */
    private void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.defaultdateslider, this, true);
        mContainer = (SliderContainer) findViewById(R.id.dateSliderContainer);
        mMinTime = Calendar.getInstance(Locale.US);
        mMinTime.add(Calendar.MONTH, -5);
        mMinTime.set(Calendar.DAY_OF_MONTH, 1);
        mMaxTime = Calendar.getInstance(Locale.US);
        mInitialTime = Calendar.getInstance(Locale.US);

        mContainer.setTime(mInitialTime);
        mContainer.setMinTime(mMinTime);
        mContainer.setMaxTime(mMaxTime);
    }

    public void setTime(Calendar c)
    {
        mContainer.setTime(c);
    }

    /**
     * Reads from the container rather than from a field here, so the result follows any slider
     * movement since setTime.
     */
    protected Calendar getTime()
    {
        return mContainer.getTime();
    }
}
