/*
 * View callbacks for loading start and end, errors, success, logout and info text;
 * DefaultModelListener drives most of them.
 */
package com.wellevio.logistics.commlib.mvp.base;

public interface IBaseView {

    /** 显示下载 */
    void showStart(String msg);

    void showStart();

    /** 显示完成 */
    void showEnd();

    void showError(int code, String msg);

    void showErrorRes(int msgRes);

    /** 加载数据成功 */
    void loadSuccess();

    void logout();

    void showInfo(String s);

}
