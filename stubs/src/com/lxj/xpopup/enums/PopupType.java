// Stand-in for the XPopup library enum of the same name: where a popup sits on the screen.
package com.lxj.xpopup.enums;

public enum PopupType {
    Center,
    Bottom
}
