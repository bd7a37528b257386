package com.dordatec.ozvision.ui.timeline.tve.epg.horizontallist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.dordatec.ozvision.ui.timeline.tve.epg.VerticalHostListView;

/**
 * Horizontal list of the EPG: lays the views of its adapter side by side, each as wide as its
 * layout params say, and shows them from the shared offset {@link #CURRENT_X}. The host list hands
 * it the horizontal drags, so every list registered there moves together.
 */
public class AdaptedHorizontalVariableListView extends ViewGroup implements VerticalHostListView.ContainedListViewTouchListener {

    /**
     * The horizontal offset, in pixels, shared by every list of the EPG.
     */
    public static int CURRENT_X;

    private ListAdapter mAdapter;
    private int mContentWidth;
    private float mDownX;
    private int mDownOffset;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillFromAdapter();
        }

        @Override
        public void onInvalidated() {
            fillFromAdapter();
        }
    };

    public AdaptedHorizontalVariableListView(Context context) {
        super(context);
    }

    public AdaptedHorizontalVariableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        fillFromAdapter();
    }

    /**
     * Makes one child per adapter item; the lists of the EPG are a day long, so no view is recycled.
     */
    private void fillFromAdapter() {
        removeAllViews();
        for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
            addView(mAdapter.getView(i, null, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            int width = getChildAt(i).getLayoutParams().width;
            getChildAt(i).measure(width >= 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        mContentWidth = left;
        // a list laid out later (a new row) joins the others at the shared offset
        scrollTo(CURRENT_X, 0);
    }

    /**
     * Moves the list to newX and makes newX the shared offset.
     */
    public void trackMotionScroll(int newX) {
        CURRENT_X = newX;
        scrollTo(newX, 0);
    }

    @Override
    public boolean onProcessTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownOffset = CURRENT_X;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Every registered list gets the same event and so computes the same offset.
            int newX = mDownOffset + (int) (mDownX - ev.getX());
            trackMotionScroll(Math.max(0, Math.min(newX, mContentWidth - getWidth())));
            return true;
        }
        return false;
    }

    /**
     * The host asks here only about horizontal moves; a drag is taken away from the rows.
     */
    @Override
    public boolean onProcessInterceptTouchEvent(MotionEvent ev) {
        return onProcessTouchEvent(ev);
    }
}
