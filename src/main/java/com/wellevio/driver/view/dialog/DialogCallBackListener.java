package com.wellevio.driver.view.dialog;

/**
 * CenterPopupWindow sends -1 for a background tap and -2 on dismissal; PromptDialog adds LEFT and
 * RIGHT.
 */
public interface DialogCallBackListener<T> {
    /**
     * 回调
     *
     * @param o
     * @param type
     */
    void callBack(T o, int type);
}
