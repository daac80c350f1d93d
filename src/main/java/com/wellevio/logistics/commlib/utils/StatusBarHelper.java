/*
 * Two kinds of call serve one screen. translucent() and setStatusBarLightMode() set window flags
 * once per activity. applyInsets() pads a top view so it clears the bar that the content now lies
 * under. The bar height comes from the system's status_bar_height dimension.
 */
package com.wellevio.logistics.commlib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Immersive status bar for the tab screens: translucent() lets the content run under the status
 * bar, and each tab pads its own top view with applyInsets().
 */
public class StatusBarHelper {

    /**
     * Top padding of each view before applyInsets changed it, so repeated calls (from every
     * onResume) do not add the status bar height twice.
     */
    private static final Map<View, Integer> ORIGINAL_TOP = new WeakHashMap<>();

    /**
     * Lays the content out under the status bar and colours the bar with colorOn5x (0 =
     * transparent).
     */
    public static void translucent(Activity activity, int colorOn5x) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag is cleared because it draws its own tinted bar; drawing the bar
        // background is what lets setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN places content under the status bar and LAYOUT_STABLE keeps the insets
        // steady. Both are ORed in, so flags set elsewhere survive.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(colorOn5x);
    }

    /**
     * Dark status bar icons, for a light background.
     */
    public static void setStatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // ORed into the current flags so the layout flags from translucent() stay in place.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * With apply true the view gets the status bar height on top of its own top padding; with
     * false its own padding comes back.
     */
    public static void applyInsets(View view, boolean apply) {
        if (view == null) {
            return;
        }
        Integer originalTop = ORIGINAL_TOP.get(view);
        // The first call records the padding and later calls reuse it, so padding that other code
        // changes afterwards is not picked up. Example: a top of 12 px with a 72 px bar gives 84;
        // calling again still gives 84, and apply false goes back to 12.
        if (originalTop == null) {
            originalTop = view.getPaddingTop();
            ORIGINAL_TOP.put(view, originalTop);
        }
        int top = apply ? originalTop + getStatusBarHeight(view.getContext()) : originalTop;
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the resource is missing, and the view then keeps its own padding.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
