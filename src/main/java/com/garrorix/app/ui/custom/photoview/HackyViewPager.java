/*
 * ViewPager whose interception wraps the normal gesture logic in a catch, for pages that handle
 * multi-touch zoom themselves.
 */
package com.garrorix.app.ui.custom.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for pages that zoom. A pinch over such pages can make ViewPager's touch handling
 * throw IllegalArgumentException (pointer index out of range); this pager swallows it and does not
 * intercept that event.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event to the child page, so that gesture goes on as a
            // zoom rather than a page swipe.
            return false;
        }
    }
}
