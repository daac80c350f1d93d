/*
 * Hides the soft keyboard when a touch-down lands outside the focused EditText. The caller
 * forwards each MotionEvent along with views that should not trigger hiding. isTouchView performs
 * the hit test from the view's window location and size, and isShouldHideInput combines it with
 * the focus check.
 */
package com.melrenia.wellevio.authsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

public class DisplayUtils {

    public static final void hideInputWhenTouchOtherView(Activity mActivity, MotionEvent mMe, List<View> mOtherViews) {
        // Only ACTION_DOWN is handled; move and up events never hide the keyboard.
        if (mMe.getAction() == MotionEvent.ACTION_DOWN) {
            //判断是否需要排除的控件的区域
            if (mOtherViews != null && !mOtherViews.isEmpty()) {
                for (int i = 0; i < mOtherViews.size(); i++) {
                    // A touch inside any exempt view leaves the keyboard open and skips the focus
                    // check.
                    if (isTouchView(mOtherViews.get(i), mMe)) {
                        return;
                    }
                }
            }
            View currentFocus = mActivity.getCurrentFocus();
            if (isShouldHideInput(currentFocus, mMe)) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        }
    }

    public static final boolean isTouchView(View mView, MotionEvent mMe) {
        if (mView == null || mMe == null) {
            return false;
        }
        int[] location = {0, 0};
        mView.getLocationInWindow(location);
        // A view at (100, 200) sized 50x40 matches only when 100 < x < 150 and 200 < y < 240; the
        // comparisons are strict, so edge pixels do not count.
        int left = location[0], top = location[1], bottom = top + mView.getHeight(), right = left + mView.getWidth();
        return mMe.getRawX() > left && mMe.getRawX() < right && mMe.getRawY() > top && mMe.getRawY() < bottom;
    }

    public static final boolean isShouldHideInput(View mView, MotionEvent mMe) {
        // A null focus or a focused view that is not an EditText returns false, so the keyboard
        // stays as it is.
        if (mView != null && mView instanceof EditText) {
            return !isTouchView(mView, mMe);
        }
        return false;
    }
}
