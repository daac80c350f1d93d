/*
 * Sets a plain, opaque status bar for a screen and reports the bar's height. No layout-fullscreen
 * flag is set, so content starts below the bar.
 */
package com.wellevio.logistics.commlib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Gives the screen a solid status bar above its content: white with dark icons when isWhite
     * is true (the normal screens), black with light icons otherwise (the picture previews).
     */
    public static void fullScreenAndWhileStatusBar(Activity activity, boolean isWhite) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clearing the translucent flag and drawing the bar background are both needed for
            // setStatusBarColor to show the chosen colour.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(isWhite ? Color.WHITE : Color.BLACK);
        }
        // The icon colour can only be switched from API 23; on 21 and 22 the bar gets its colour
        // but keeps its default icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (isWhite) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Clearing the bit matters when the same window was set white before; other
                // visibility flags are left as they were.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Height of the status bar in px, 0 when the system does not tell it.
     */
    public static int getStateBarHeight(Activity activity) {
        // Looks the system dimension up by name; the id is 0 when it is not found.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
