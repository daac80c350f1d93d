// Stand-in for the XPopup library interface of the same name: the confirm button of a popup was tapped.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
