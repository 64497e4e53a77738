/*
 * A ViewPager that moves forward one page every scrollDelay milliseconds through a Handler message
 * loop, and pauses while it is being touched. startAutoScroll sends the first tick, and each tick
 * schedules the next, so the loop runs until pauseAutoScroll or stopAutoScroll removes the pending
 * message. running marks that the loop was started, and paused suspends it; resumeAutoScroll sends
 * a new tick only while running is set. With setCanScroll(false), dispatchTouchEvent returns
 * false, so the pager neither takes touches nor pauses.
 */
package com.dh.hhreader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AutoScrollViewPager extends ViewPager implements View.OnTouchListener {
    private boolean canScroll = true;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        setClickable(true);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @SuppressLint("HandlerLeak")
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A tick that arrives while paused is dropped without scheduling another, which ends
            // the loop until resumeAutoScroll.
            if (!paused) {
                if (getAdapter() == null) {
                    return;
                }
                int count = getAdapter().getCount();
                int index = getCurrentItem() + 1;
                // Wraps past the last page. With 3 pages, from index 2 the next index 3 becomes 0.
                if (index >= count) {
                    index = 0;
                }
                // The jump back to the first page is made without the smooth scroll used for
                // forward steps.
                if (index == 0) {
                    setCurrentItem(index, false);
                } else {
                    setCurrentItem(index);
                }
                scrollHandler.sendEmptyMessageDelayed(0, scrollDelay);
            }
        }
    };

    private long scrollDelay = 5000;
    private boolean running = false;
    private boolean paused;

    /**
     * Calls while already running do nothing, so ticks never stack. With no adapter or only one
     * page, running stays false, and a later resumeAutoScroll schedules nothing.
     */
    synchronized public void startAutoScroll() {
        if (!running) {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                running = true;
                scrollHandler.sendEmptyMessageDelayed(0, scrollDelay);
            }
        }
    }

    /**
     * running is left set, so resumeAutoScroll can restart the loop.
     */
    public void pauseAutoScroll() {
        paused = true;
        scrollHandler.removeMessages(0);
    }

    /**
     * Keeps at most one tick pending, and none while auto-scroll is stopped.
     */
    public void resumeAutoScroll() {
        paused = false;
        scrollHandler.removeMessages(0);
        if (running) {
            scrollHandler.sendEmptyMessageDelayed(0, scrollDelay);
        }
    }

    /**
     * paused is left as it is. If it is still true, the tick sent by a later startAutoScroll is
     * dropped.
     */
    public void stopAutoScroll() {
        running = false;
        scrollHandler.removeMessages(0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (canScroll) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    resumeAutoScroll();
                    break;
            }
        }
        // Returning false leaves the event to the pager's normal touch handling.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canScroll) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Pending ticks are cancelled on press so the page cannot change under the
                    // finger. They restart when it lifts, or when a parent takes the gesture
                    // (ACTION_CANCEL); onTouch sees neither when a page or the parent has it.
                    paused = true;
                    scrollHandler.removeMessages(0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    resumeAutoScroll();
                    break;
            }
            return super.dispatchTouchEvent(ev);
        } else {
            return false;
        }
    }
}
