/*
 * Treats the Enter key as "done": it hides the soft keyboard and consumes the key for both press
 * and release, so no further handling happens. Any other key returns false and continues normally.
 */
package com.melrenia.wellevio.authsdk.common;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AuthCommonOnKeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            return true;
        } else {
            return false;
        }
    }

}
