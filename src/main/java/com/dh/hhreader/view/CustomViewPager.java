/*
 * A ViewPager that cannot be swiped until setCanScroll(true). While disabled it neither intercepts
 * nor consumes touches, so they reach its pages and parents instead. Each intercept and touch call
 * is logged.
 */
package com.dh.hhreader.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dh.commonutilslib.Logger;

public class CustomViewPager extends ViewPager {
    private boolean canScroll = false;
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Logger.log("dh", "onInterceptTouchEvent----");
        // Short-circuit evaluation means super is not called while disabled, so ViewPager's own
        // drag tracking never sees those events.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Logger.log("dh", "onTouchEvent----");
        return canScroll && super.onTouchEvent(ev);
    }

}
