/*
 * Contract a popup supplies: content layout resource, view setup, dismissal flags, background
 * container and view lookup.
 */
package com.wellevio.driver.view.dialog;

import android.view.View;
import android.view.ViewGroup;

public interface BasePopupWindow {

    int getShowViewRes();

    void initView();

    boolean isClear();

    boolean onKeyBackDismiss();

    ViewGroup getBackground();

    <T extends View> T findViewById(int id);
}
