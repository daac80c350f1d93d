// Stand-in for the XPopup library class of the same name: the settings an XPopup.Builder gives a popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupType;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class PopupInfo {
    public PopupType popupType;
    public boolean hasShadowBg = true;
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    /** Popups that offer choices close themselves after one is made. */
    public boolean autoDismiss = true;
    public boolean moveUpToKeyboard = true;
    public boolean autoOpenSoftInput = false;
    /** Highest the popup's content may be, in px; 0 means no limit. */
    public int maxHeight;
    public View atView;
    public SimpleCallback xPopupCallback;
}
