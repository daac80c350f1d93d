/*
 * Contract that LgtPermissionUtil drives: result callbacks, plus whether and with what message a
 * rationale dialog appears.
 */
package com.wellevio.logistics.commlib.utils.permission;

import android.content.Context;

import java.util.List;

public interface PermissionRequestCallBack {
    void onPermissionGranted(Context context, List<String> permissions);

    void onPermissionDenied(Context context, List<String> permissions);

    boolean isHandleRationale();

    String getRationaleAlertDialogTips();
}
