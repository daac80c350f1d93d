// Stand-in for the XPopup library interface of the same name: the cancel button of a popup was tapped.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
