package com.dordatec.ozvision.ui.timeline.tve.dateslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Scrollable strip of the selectable days, from the min time to the max time, with the day of the
 * current time marked. A tap on another day makes it the current time and tells the
 * {@link OnTimeChangeListener}.
 */
public class SliderContainer extends HorizontalScrollView {

    /**
     * Listener of the day the user picks.
     */
    public interface OnTimeChangeListener {
        public void onTimeChange(Calendar time);
    }

    private final LinearLayout mDaysLayout;
    private Calendar mTime = Calendar.getInstance();
    private Calendar mMinTime;
    private Calendar mMaxTime;
    private OnTimeChangeListener mOnTimeChangeListener;
    private boolean mScrollToTime;

    private final OnClickListener mOnDayClickListener = new OnClickListener() {
        @Override
        public void onClick(View dayView) {
            if (!dayView.isSelected()) {
                mTime.setTimeInMillis(((TimeObject) dayView.getTag()).startTime);
                markTimeDay();
                if (mOnTimeChangeListener != null) {
                    mOnTimeChangeListener.onTimeChange(getTime());
                }
            }
        }
    };

    public SliderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDaysLayout = new LinearLayout(context);
        addView(mDaysLayout);
    }

    public void setOnTimeChangeListener(OnTimeChangeListener onTimeChangeListener) {
        mOnTimeChangeListener = onTimeChangeListener;
    }

    public void setTime(Calendar time) {
        mTime.setTimeInMillis(time.getTimeInMillis());
        mScrollToTime = true;
        markTimeDay();
    }

    public Calendar getTime() {
        return (Calendar) mTime.clone();
    }

    public void setMinTime(Calendar minTime) {
        mMinTime = (Calendar) minTime.clone();
        showDays();
    }

    public void setMaxTime(Calendar maxTime) {
        mMaxTime = (Calendar) maxTime.clone();
        showDays();
    }

    /**
     * Makes one view per day from the min time to the max time, once both are known.
     */
    private void showDays() {
        mDaysLayout.removeAllViews();
        if (mMinTime == null || mMaxTime == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE\ndd/MM", Locale.getDefault());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        Calendar day = (Calendar) mMinTime.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        while (!day.after(mMaxTime)) {
            long dayStart = day.getTimeInMillis();
            day.add(Calendar.DAY_OF_MONTH, 1);
            TextView dayView = new TextView(getContext());
            TimeObject timeObject = new TimeObject(format.format(dayStart), dayStart, day.getTimeInMillis() - 1);
            dayView.setText(timeObject.text);
            dayView.setTag(timeObject);
            dayView.setGravity(Gravity.CENTER);
            dayView.setPadding(padding, padding / 2, padding, padding / 2);
            dayView.setOnClickListener(mOnDayClickListener);
            mDaysLayout.addView(dayView);
        }
        mScrollToTime = true;
        markTimeDay();
    }

    /**
     * Marks the view of the current time's day as selected, the others dimmed.
     */
    private void markTimeDay() {
        for (int i = 0; i < mDaysLayout.getChildCount(); i++) {
            View dayView = mDaysLayout.getChildAt(i);
            TimeObject day = (TimeObject) dayView.getTag();
            boolean selected = mTime.getTimeInMillis() >= day.startTime && mTime.getTimeInMillis() <= day.endTime;
            dayView.setSelected(selected);
            dayView.setAlpha(selected ? 1f : 0.5f);
        }
    }

    /**
     * After a new time or range, scrolls the current time's day into the middle.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; mScrollToTime && i < mDaysLayout.getChildCount(); i++) {
            View dayView = mDaysLayout.getChildAt(i);
            if (dayView.isSelected()) {
                mScrollToTime = false;
                scrollTo(dayView.getLeft() - (getWidth() - dayView.getWidth()) / 2, 0);
            }
        }
    }
}
