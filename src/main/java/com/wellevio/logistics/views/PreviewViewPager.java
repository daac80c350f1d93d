/*
 * Keeps a zoomable-picture pager from crashing on touch input. Both touch entry points run the
 * stock ViewPager handling inside a guard, so a bad pointer index ends the gesture instead of the
 * app.
 */
package com.wellevio.logistics.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable pictures. A pinch inside a zoomable page can hand the pager a pointer
 * index it no longer has; ViewPager then throws IllegalArgumentException, which is dropped here
 * so the gesture just ends.
 */
public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context) {
        super(context);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the pager throws mid-gesture, the stack trace is printed and false is returned, so
        // the event counts as not consumed.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On the same failure, false means the pager does not take the gesture from the zoomable
        // child page.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }
}
