/*
 * Text view that drops a touch release (ACTION_UP) arriving within a set interval of the last
 * accepted one. Rapid repeat taps therefore cause at most one click per interval. The interval is
 * 2000 ms unless the styled attribute sets another.
 */
package com.wellevio.logistics.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.wellevio.logistics.R;

/**
 * 防抖动查询点击事件，设置两次有效点击时间
 */
public class CustomSensitiveButton extends AppCompatTextView {
    private long lastTime = 0;
    private int defaultInterval = 2000;
    private int interval = defaultInterval;
    public CustomSensitiveButton(Context context) {
        super(context);
    }
    public CustomSensitiveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSensitiveButton);
        // Only this two-argument constructor reads the attribute. Views made by the other
        // constructors keep 2000 ms.
        interval = a.getInt(0, defaultInterval);
    }

    public CustomSensitiveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_UP){
            long currentTime = System.currentTimeMillis();
            // With 2000 ms, releases at t, t+1500 and t+2100 give: the first passes, the second is
            // dropped, and the third passes because 2100 > 2000.
            if(currentTime - lastTime > interval){
                lastTime = currentTime;
                return super.dispatchTouchEvent(ev);
            }
            // Returning true consumes the release, so the superclass never sees the up event and
            // no click fires.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
