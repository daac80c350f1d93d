/*
 * Base callback for string HTTP replies. It decrypts the body through the parameter listener from
 * AuthUtils, then calls hitLoading. It then routes the decrypted JSON by its status code to
 * success, a message dialog, a logout, a subclass hook or an update-warning callback. Network
 * failures also call hitLoading and show a toast. Subclasses supply success and hitLoading and may
 * override error1 and error4.
 */
package com.melrenia.wellevio.authsdk.common;

import android.content.Context;

import com.melrenia.wellevio.authsdk.utils.AuthDialogUtils;
import com.wellevio.paybag.utils.ToastUtil;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public abstract class AjaxCallBackString extends AjaxCallBack<String> {
    /**
     * Used for dialogs and toasts; the logout branches cast it to AuthBaseActivity, so they need
     * it to be one.
     */
    public Context mContext;

    public AjaxCallBackString(Context context) {
        this.mContext = context;
    }

    @Override
    public void onSuccess(String t) {
        System.out.println(t);
        String result = AuthUtils.getParmListener().decryptStringFromServer(t);
        System.out.println("result =" + result);
        // Called before parsing so the caller's loading state is cleared even when the reply is an
        // error or not valid JSON.
        hitLoading();
        try {
            final JSONObject jsonData = new JSONObject(result);
            // Replies with an error field use this code table: 1 logs out, 0 calls success, 2
            // shows a message dialog, 3 shows a dialog and logs out on confirm, 4 calls the error4
            // hook, and 666 sends the data field as an update warning; other codes do nothing.
            if (jsonData.optString("error").length() > 0) {
                if (jsonData.getInt("error") == 1) {
                    ((AuthBaseActivity) mContext).logout();
                    AuthUtils.getListener().toLogout(jsonData.optString("msg"));
                } else if (jsonData.getInt("error") == 0) {
                    success(result);
                } else if (jsonData.getInt("error") == 2) {
                    AuthDialogUtils.showDialog(mContext, jsonData.optString("msg"));
                } else if (jsonData.optInt("error") == 3) {
                    AuthDialogUtils.showDialog(mContext, "提示", jsonData.optString("msg"), new AuthDialogUtils.OnCallBackListener() {
                        @Override
                        public void onCallBack() {
                            ((AuthBaseActivity) mContext).logout();
                            AuthUtils.getListener().toLogout(jsonData.optString("msg"));
                        }
                    });
                } else if (jsonData.optInt("error") == 4) {

                    error4(jsonData.optString("msg"), 0);
                } else if (jsonData.optInt("error") == 666) {
                    String data = jsonData.optString("data");
                    AuthUtils.getListener().updateWarnCallBack(mContext, data);
                }
            } else {
                // Replies without error use s instead. optInt yields 0 when s is missing, which
                // takes the logout branch, and an s outside 0 to 5 is treated as success.
                if (jsonData.optInt("s") == 0) {
                    ((AuthBaseActivity) mContext).logout();
                    AuthUtils.getListener().toLogout(jsonData.optString("c"));
                } else if (jsonData.optInt("s") == 1) {
                    int type = jsonData.optInt("t");
                    String message = jsonData.optString("c");
                    // Only a t equal to 1 goes to the error1 hook; any other t shows c in a
                    // dialog.
                    if (type == 1) {
                        error1(message);
                    } else {
                        AuthDialogUtils.showDialog(mContext, jsonData.optString("c"));
                    }
                } else if (jsonData.optInt("s") == 2) {
                    success(result);
                } else if (jsonData.optInt("s") == 3) {
                    AuthDialogUtils.showDialog(mContext, "提示", jsonData.optString("c"), new AuthDialogUtils.OnCallBackListener() {
                        @Override
                        public void onCallBack() {
                            ((AuthBaseActivity) mContext).logout();
                            AuthUtils.getListener().toLogout(jsonData.optString("c"));
                        }
                    });
                } else if (jsonData.optInt("s") == 4) {
                    error4(jsonData.optString("c"), 0);
                } else if (jsonData.optInt("s") == 5) {
                    String data = jsonData.optString("l");
                    AuthUtils.getListener().updateWarnCallBack(mContext, data);
                } else {
                    success(result);
                }
            }
        } catch (Exception e) {
            // JSON errors and failed casts end here after hitLoading has run, so no further
            // callback fires.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        hitLoading();
        ToastUtil.show(mContext, "网络连接失败");
    }

    /**
     * Empty hooks for replies with s=1 and t=1, and for code 4; the type argument passed to error4
     * is 0 in both calls.
     */
    protected void error1(String msg) {

    }

    protected void error4(final String msg, int type) {

    }

    public abstract void success(String data);

    public abstract void hitLoading();
}
