package com.dordatec.ozvision.ui.timeline.tve.epg;

import android.content.Context;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dordatec.ozvision.ui.timeline.tve.epg.horizontallist.AdaptedHorizontalVariableListView;

import java.util.ArrayList;
import java.util.Vector;

public class VerticalHostListView extends ListView {

        /**
         * Interface for the receiving scrolling event
         */
        public interface ContainedListViewScrollListener {
            public void onScrollStateChanged(AbsListView view, int scrollState);
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
        }
        public interface ContainedListViewFlingAndScrollListener {
            public void onFlingStart();
            public void onFlingEnd();
            public void onScrollStart();
            public void onScrollEnd();
        }
        /**
         * The listener interface for receiving contained list touch events.
         */
        public interface ContainedListViewTouchListener {
            public boolean onProcessTouchEvent(MotionEvent ev);
            public boolean onProcessInterceptTouchEvent(MotionEvent ev);
        }

        private static final int X_AXIS__SCROLL_THRESHOLD = 10;

        private ContainedListViewScrollListener mChannelsHostListViewScrollListener;

        /** friction added to fling **/
        public static float FLING_FRICTION;

        // friction can be modified, currently only used for fling.
        private boolean frictionBeforeTouchDispach;
        private ScrollTask mScrollTask;
        private int mMaxFlingX;
        private volatile boolean mScrollingVerticaly;

        private volatile boolean mScrollingHorizontaly;

        private volatile boolean mFlinging;

        private ArrayList<ContainedListViewTouchListener> mChannelsHostListViewTouchListener = new ArrayList<>();

        /**
         * A Vector is used here while the touch listeners use an ArrayList. Both are iterated on
         * the UI thread in the code shown.
         */
        private Vector<ContainedListViewFlingAndScrollListener> mChannelsHostListViewFlingAndScrollListeners = new Vector<>();

        private GestureDetector mGestureDetector;

        /** lock accessibility when animating nodes */
        private volatile boolean mAnimating;

        /** making sure sliding on axis in not miss interpreted  */
        private volatile boolean scrollingSide;

        /**
         * Simple constructor to use when creating a view from code.
         *
         * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
         */
        public VerticalHostListView(Context context) {
            super(context);
            sharedConstructor();
        }

        /**
         * Constructor that is called when inflating a view from XML. This is called when a view is being constructed from an XML file,
         * supplying attributes that were specified in the XML file. This version uses a default style of 0, so the only attribute values
         * applied are those in the Context's Theme and the given AttributeSet.
         *
         * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
         * @param attrs   The attributes of the XML tag that is inflating the view.
         */
        public VerticalHostListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            sharedConstructor();
        }

        /**
         * Perform inflation from XML and apply a class-specific base style from a theme attribute or style resource. This constructor
         * of View allows subclasses to use their own base style when they are inflating. For example, a Button class's constructor
         * would call this version of the super class constructor and supply <code>R.attr.buttonStyle</code> for <var>defStyle</var>;
         * this allows the theme's button style to modify all of the base view attributes (in particular its background) as well as the
         * Button class's attributes.
         *
         * @param context  The Context the view is running in, through which it can access the current theme, resources, etc.
         * @param attrs    The attributes of the XML tag that is inflating the view.
         * @param defStyle An attribute in the current theme that contains a reference to a style resource that supplies default values
         *                 for the view. Can be 0 to not look for defaults.
         */
        public VerticalHostListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            sharedConstructor();
        }
        /**
         * Set the friction that is applied before touch event dispatching, Also sets the frictionBeforeTouchDispach = true;
         *
         * @param frictionBeforeTouchDispach
         */

        public void setFrictionBeforeTouchDispach(int frictionBeforeTouchDispach) {
            // The int argument is widened to the float that setFriction takes.
            setFriction(frictionBeforeTouchDispach);
            this.frictionBeforeTouchDispach = true;
        }

        /**
         * shared constructor logic for all constructors
         */
        @SuppressWarnings("deprecation")
        private void sharedConstructor() {
            // get the system default fling friction and store it
            ViewConfiguration.get(getContext());

            // This field is static, so every instance writes and shares the same value.
            FLING_FRICTION = ViewConfiguration.getScrollFriction();
            setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //field can be modified from external source
                    if (!frictionBeforeTouchDispach) {
                        // Resets any friction left by setFrictionBeforeTouchDispach back to the
                        // system default stored in FLING_FRICTION.
                        setFriction(FLING_FRICTION);
                    }
                    boolean handledEvent = mGestureDetector.onTouchEvent(event);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // The sideways flag lives only for one gesture.
                        scrollingSide = false;
                    }

                    boolean retVal = false;
                    if (!handledEvent) {
                        // The ListView's answer is returned, so an event it consumed is not handed
                        // to it again.
                        retVal = VerticalHostListView.super.onTouchEvent(event);
                    } else {
                        // Only gestures the detector claims (mostly horizontal) go to the
                        // children. The return value is the last child's result, and false when
                        // there are no children.
                        for (ContainedListViewTouchListener child : mChannelsHostListViewTouchListener) {
                            retVal = child.onProcessTouchEvent(event);
                        }
                    }
                    // The custom friction is one-shot: it applies to a single touch event, and the
                    // next one restores FLING_FRICTION.
                    frictionBeforeTouchDispach = false;
                    return retVal;
                }
            });
            mGestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // A horizontal step over 10 px per scroll callback marks the drag as sideways.
                    // The first smaller step after that ends it and reports onScrollEnd.
                    if (Math.abs(distanceX) > X_AXIS__SCROLL_THRESHOLD) {
                        scrollingSide = true;
                    } else if (scrollingSide) {
                        for (ContainedListViewFlingAndScrollListener lstnr : mChannelsHostListViewFlingAndScrollListeners) {
                            lstnr.onScrollEnd();
                        }
                        scrollingSide = false;
                    }
                    // Returning true for horizontal-dominant movement is what makes the touch
                    // listener forward the event to the children.
                    return (Math.abs(distanceX) > Math.abs(distanceY));
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // A horizontal fling starts only above 3000 px/s and only when the horizontal
                    // speed beats the vertical one. Anything else is left to the ListView's own
                    // vertical fling.
                    if (Math.abs(velocityX) > 3000 && Math.abs(velocityX) > Math.abs(velocityY)) {
                        // initialize horizontal task
                        int flingPixelSpeed = (int) (-velocityX / 100);

                        // cancel previous scroller is exists
                        if (mScrollTask != null) {
                            // finish() only clears a flag. The old task may run one more step
                            // alongside the new one.
                            mScrollTask.finish();
                        }
                        // Both tasks start from the shared CURRENT_X rather than from their own
                        // last position.
                        mScrollTask = new FlingScrollTask(flingPixelSpeed, AdaptedHorizontalVariableListView.CURRENT_X);
                        mScrollTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    // Claiming every down is needed for GestureDetector to report the later scroll
                    // and fling callbacks.
                    return true;
                }
            });

            // add the needed callback for scroll on time - if needs to paint shading here
            setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // mFlinging ensures onFlingEnd fires once, and only after a matching
                    // onFlingStart, whatever state follows the fling.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                        for (ContainedListViewFlingAndScrollListener lstnr : mChannelsHostListViewFlingAndScrollListeners) {
                            lstnr.onFlingStart();
                        }
                        mFlinging = true;
                    } else if (mFlinging) {
                        for (ContainedListViewFlingAndScrollListener lstnr : mChannelsHostListViewFlingAndScrollListeners) {
                            lstnr.onFlingEnd();
                        }
                        mFlinging = false;
                    }
                    // onScrollStart fires when a touch scroll begins, unless an earlier touch
                    // scroll has not reached idle yet.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        if (!mScrollingVerticaly) {
                            for (ContainedListViewFlingAndScrollListener lstnr : mChannelsHostListViewFlingAndScrollListeners) {
                                lstnr.onScrollStart();
                            }
                        }
                        mScrollingVerticaly = true;
                    }

                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // try to make garbage collection within idle state. important for prevention of jumping ui.
                        System.gc();
                        if (mScrollingVerticaly) {

                            for (ContainedListViewFlingAndScrollListener lstnr : mChannelsHostListViewFlingAndScrollListeners) {
                                lstnr.onScrollEnd();
                            }
                        }
                        // Clearing the flag on idle means the next TOUCH_SCROLL fires onScrollStart.
                        mScrollingVerticaly = false;
                    }
                    // The external listener sees every state change after the fling and scroll
                    // listeners have been told.
                    if (mChannelsHostListViewScrollListener != null) {
                        mChannelsHostListViewScrollListener.onScrollStateChanged(view, scrollState);
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (mChannelsHostListViewScrollListener != null) {
                        mChannelsHostListViewScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }
            });

        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {

            boolean res = true;
            // A new finger down halts any running horizontal scroll task, so touching the screen
            // stops the motion.
            if ((ev.getAction() == MotionEvent.ACTION_DOWN) && (mScrollTask != null) && mScrollTask.isRunning()) {
                mScrollTask.finish();
            }
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                for (ContainedListViewFlingAndScrollListener lstnr : mChannelsHostListViewFlingAndScrollListeners) {
                    lstnr.onScrollEnd();
                }
            }
            // With two or more pointers, res stays true and the event is always intercepted.
            if (ev.getPointerCount() <= 1) {
                res = mGestureDetector.onTouchEvent(ev);
                if (res) {
                    for (ContainedListViewTouchListener child : mChannelsHostListViewTouchListener) {
                        // res ends up as the last listener's answer; earlier listeners' results
                        // are overwritten.
                        res = child.onProcessInterceptTouchEvent(ev);
                    }

                    // When no sideways drag is in progress, the ListView decides on interception.
                    // When it intercepts, it is also fed the event so it can track velocity for
                    // its own vertical fling.
                    if (!scrollingSide) {
                        //Analyze if interception should occur.
                        boolean isSuperInterceptEventConsumed = super.onInterceptTouchEvent(ev);
                        if (isSuperInterceptEventConsumed) {
                            //we need this event for flinging.
                            super.onTouchEvent(ev);
                        }
                        res = isSuperInterceptEventConsumed;
                    }
                } else {
                    res = super.onInterceptTouchEvent(ev);
                }
            }
            return res;
        }

        /**
         * Stops horizontal motion when the host pauses. The task exits at its next loop check.
         */
        public void onPause() {
            if (mScrollTask != null) {
                mScrollTask.finish();
            }

        }

        public void smoothScrollListHorizontallyTo(int newX) {

            if (mScrollTask != null) {
                mScrollTask.finish();
            }
            int dist = Math.abs(AdaptedHorizontalVariableListView.CURRENT_X - newX);
            int cycles = 10;
            // Speed is in pixels per 10 ms cycle: dist * 10 / (10 * 100) comes down to dist / 100.
            // For example, 30000 px gives 300 px per cycle, while 5000 px gives 50 and is raised
            // to the 150 floor.
            int speed = dist * cycles / (SmoothScrollTask.CYCLE_DURATION_IN_MILLISECONDS * 100);
            speed = speed < 150 ? 150 : speed; // must be a decent speed. 
            mScrollTask = new SmoothScrollTask(speed, AdaptedHorizontalVariableListView.CURRENT_X, newX);
            mScrollTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }

        private void scrollChildrenTo(Integer newX) {
            for (ContainedListViewTouchListener child : mChannelsHostListViewTouchListener) {
                ((AdaptedHorizontalVariableListView) child).trackMotionScroll(newX);
            }
        }

        private abstract class ScrollTask extends AsyncTask<Void, Integer, Void> {
            public abstract boolean isRunning();

            public abstract void finish();
        }

        class SmoothScrollTask extends ScrollTask {
            /**
             * Also used by smoothScrollListHorizontallyTo to derive the speed, and by FlingScrollTask
             * for its sleep.
             */
            public static final int CYCLE_DURATION_IN_MILLISECONDS = 10;
            private volatile boolean mRunning = true;
            private float mAcceleration = 0.5f;
            private int mDirection = 1;
            private int mCurrentX, mDestinationX;
            private float mSpeed;

            public SmoothScrollTask(int speed, int startX, int endX) {
                super();
                mCurrentX = startX;
                mDestinationX = endX;
                // A destination equal to the start counts as forward. With direction 1 and no
                // distance left, the first step is cut back to the destination and the loop stops.
                mDirection = endX - startX < 0 ? -1 : 1;
                mSpeed = mDirection * speed;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                for (ContainedListViewFlingAndScrollListener lstnr : mChannelsHostListViewFlingAndScrollListeners) {
                    lstnr.onFlingStart();
                }
                mFlinging = true;
            }

            @Override
            public boolean isRunning() {
                return mRunning;
            }

            @Override
            public void finish() {
                mRunning = false;
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                mScrollingHorizontaly = true;
                // With mAnimating set, the loop body never runs. onPreExecute has still fired
                // onFlingStart, and onPostExecute will still fire onFlingEnd.
                if (mAnimating) {
                    finish();
                }

                // This runs on the thread pool; publishProgress hands each X to onProgressUpdate
                // on the UI thread. finish() only clears the flag, so a stop takes effect at the
                // next check, within about one 10 ms cycle.
                while (mRunning) {
                    mCurrentX += mSpeed;
                    // A step past the destination is cut back to it.
                    if ((mDestinationX - mCurrentX) * mDirection < 0) {
                        mCurrentX = mDestinationX;
                    }
                    // Only positions strictly inside (0, mMaxFlingX) are published here. A step
                    // that reaches a bound ends the loop without sending that bound to the
                    // children.
                    if (mCurrentX >= mMaxFlingX) {
                        break;
                    } else if (mCurrentX <= 0) {
                        break;
                    } else {
                        publishProgress(mCurrentX);
                    }
                    //If reached the destination than stop.
                    if (mCurrentX == mDestinationX) {
                        break;
                    }

                    try {
                        Thread.sleep(CYCLE_DURATION_IN_MILLISECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();

                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                scrollChildrenTo(values[0]);
                super.onProgressUpdate(values[0]);
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // A task replaced by a newer one leaves the flags and the fling end to that one.
                if (mScrollTask != this) {
                    return;
                }
                mScrollingHorizontaly = false;
                for (ContainedListViewFlingAndScrollListener lstnr : mChannelsHostListViewFlingAndScrollListeners) {
                    lstnr.onFlingEnd();
                }
                mFlinging = false;

            }
        }

        class FlingScrollTask extends ScrollTask {
            private volatile boolean mRunning = true;
            private float mAcceleration = 0.5f;
            private int mDirection = 1;
            private float mSpeed;
            private int mCurrentX;

            public FlingScrollTask(int flingSpeed, int startX) {
                super();
                mSpeed = flingSpeed;
                mCurrentX = startX;
                mDirection = flingSpeed < 0 ? -1 : 1;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                for (ContainedListViewFlingAndScrollListener lstnr : mChannelsHostListViewFlingAndScrollListeners) {
                    lstnr.onFlingStart();
                }
                mFlinging = true;
            }

            @Override
            public boolean isRunning() {
                return mRunning;
            }

            @Override
            public void finish() {
                mRunning = false;
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                mScrollingHorizontaly = true;
                if (mAnimating) {
                    finish();
                }
                while (mRunning) {
                    // limit a single jump to the width of the list
                    int jumpDistance = (int) Math.abs(mCurrentX + mSpeed - AdaptedHorizontalVariableListView.CURRENT_X);
                    if (jumpDistance > getWidth()) {
                        mRunning = false;
                        break;
                    }
                    mCurrentX += mSpeed;
                    // On reaching a bound, the clamped edge value is published once so the
                    // children end exactly at 0 or mMaxFlingX. With mMaxFlingX still at its
                    // default of 0, any fling ends on its first step.
                    if (mCurrentX >= mMaxFlingX || mCurrentX <= 0) {
                        // clamp to the scroll bounds and stop
                        if (mCurrentX <= 0) {
                            mCurrentX = 0;
                            publishProgress(mCurrentX);
                        } else if (mCurrentX >= mMaxFlingX) {
                            mCurrentX = mMaxFlingX;
                            publishProgress(mCurrentX);
                        }
                        mRunning = false;
                        break;
                    }
                    publishProgress(mCurrentX);
                    mSpeed -= mDirection * mAcceleration;
                    // Deceleration has taken the speed past zero, so the fling has come to rest.
                    if (mDirection * mSpeed < 0) {
                        mRunning = false;
                        break;
                    }
                    try {
                        Thread.sleep(SmoothScrollTask.CYCLE_DURATION_IN_MILLISECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                scrollChildrenTo(values[0]);
                super.onProgressUpdate(values[0]);
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // A task replaced by a newer one leaves the flags and the fling end to that one.
                if (mScrollTask != this) {
                    return;
                }
                mScrollingHorizontaly = false;
                for (ContainedListViewFlingAndScrollListener lstnr : mChannelsHostListViewFlingAndScrollListeners) {
                    lstnr.onFlingEnd();
                }
                mFlinging = false;
            }
        }

        /**
         * Adds the channels host list view touch listener.
         *
         * @param listener the listener
         */
        public void addChannelsHostListViewTouchListener(ContainedListViewTouchListener listener) {
            // Duplicates are ignored, so a listener receives each event once.
            if (!mChannelsHostListViewTouchListener.contains(listener)) {
                mChannelsHostListViewTouchListener.add(listener);
            }
        }

        /**
         * Removes the channels host list view touch listener.
         *
         * @param listener the listener
         */
        public void removeChannelsHostListViewTouchListener(ContainedListViewTouchListener listener) {
            mChannelsHostListViewTouchListener.remove(listener);
        }

        /**
         * Sets the channels host list view scroll listener.
         *
         * @param channelsHostListViewScrollListener the new channels host list view scroll listener
         */
        public void setChannelsHostListViewScrollListener(
                ContainedListViewScrollListener channelsHostListViewScrollListener) {
            mChannelsHostListViewScrollListener = channelsHostListViewScrollListener;
        }

        /**
         * This is the upper bound for both scroll tasks. Until it is set, it stays at 0 and any
         * horizontal scroll ends at once.
         */
        public void setMaxFlingX(int maxFlingX) {
            mMaxFlingX = maxFlingX;
        }

        public boolean isScrollingVerticaly() {
            return mScrollingVerticaly;
        }

        public boolean isScrollingHorizontally() {
            return mScrollingHorizontaly;
        }

        public boolean isAnimating() {
            return mAnimating;
        }

        public void setAnimating(boolean animating) {
            this.mAnimating = animating;
        }

        public void addChannelsHostListViewFlingAndScrollListeners(ContainedListViewFlingAndScrollListener listener) {
            if (!mChannelsHostListViewFlingAndScrollListeners.contains(listener)) {
                mChannelsHostListViewFlingAndScrollListeners.add(listener);
            }
        }

}
