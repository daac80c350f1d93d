/*
 * A pull-to-refresh container that lets clearly sideways drags reach its children instead of
 * starting a refresh. It remembers the x position of each press and compares later move events
 * against it.
 */
package com.melrenia.wellevio.authsdk.common;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.melrenia.wellevio.authsdk.R;

public class AuthBaseRefreshLayout extends SwipeRefreshLayout {

    /**
     * X coordinate of the last ACTION_DOWN. It is the baseline for measuring how far a drag has
     * moved sideways.
     */
    private float mPrevX;
    private int mTouchSlop;

    public AuthBaseRefreshLayout(Context context) {
        super(context);
        this.setColorSchemeResources(R.color.common_blue, R.color.common_blue);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public AuthBaseRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setColorSchemeResources(R.color.common_blue, R.color.common_blue);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: if the scaled slop is 16 px, the cutoff is 76 px. A move 80 px to the
                // side returns false, while a mostly vertical drag falls through to
                // SwipeRefreshLayout's own interception.
                float xDiff = Math.abs(ev.getX() - mPrevX);
                // 横向滑动超过阈值（系统容差+60）时不拦截，交给子视图处理
                if (xDiff > mTouchSlop + 60) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
