/*
 * Contract for reporting the stored push registration id.
 */
package com.wellevio.logistics.mvp.jpush;

public interface JPushPresenter {
    /**
     * 上报极光id
     */
    void updataJpushId();
}
