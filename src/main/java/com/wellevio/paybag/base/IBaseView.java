/*
 * Callbacks a screen exposes for reporting errors, failures, start and logout, plus its Context.
 */
package com.wellevio.paybag.base;

import android.content.Context;

public interface IBaseView {

    void showError(String errorMsg);

    void showStart();

    void showFailed(String msg);

    Context getContext();

    void logout();
}
