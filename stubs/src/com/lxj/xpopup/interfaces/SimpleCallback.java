// Stand-in for the XPopup library class of the same name: hooks into a popup's life (content built,
// about to show, shown, dismissed) and its back key; override the ones needed.
package com.lxj.xpopup.interfaces;

public class SimpleCallback {

    /** The popup's content was built (once, at its first show). */
    public void onCreated() {
    }

    /** The popup is on screen, before it is reported shown. */
    public void beforeShow() {
    }

    public void onShow() {
    }

    public void onDismiss() {
    }

    /** Return true to keep the popup open and swallow the back key. */
    public boolean onBackPressed() {
        return false;
    }
}
