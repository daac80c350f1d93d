// Stand-in for the XPopup library class of the same name: a popup whose content sits in the middle
// of the screen, at most 85% of the window wide.
package com.lxj.xpopup.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
        int margin = (int) (getResources().getDisplayMetrics().widthPixels * 0.075f);
        setPadding(margin, 0, margin, 0);
    }

    @Override
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }
}
