/*
 * An afinal HTTP callback that decrypts the server's reply and routes it by status code. onSuccess
 * first calls hitLoading, then parses the body and decrypts its dataCrypt field through the
 * parameter listener from AuthUtils. It reads the "error" code if present, and otherwise the "s"
 * code. Depending on the code it passes data to the subclass's success, shows a message dialog,
 * forces logout, calls error1 or error4, or asks the app listener to show an update prompt. The
 * logout branches cast mContext to AuthBaseActivity, so the context must be one. Parse and decrypt
 * failures are caught and only printed.
 */
package com.melrenia.wellevio.authsdk.common;

import android.content.Context;

import com.melrenia.wellevio.authsdk.utils.AuthDialogUtils;
import com.wellevio.paybag.utils.ToastUtil;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public abstract class MenDianAjaxCallBackString extends AjaxCallBack<String> {

    public Context mContext;

    public MenDianAjaxCallBackString(Context context) {
        this.mContext = context;
    }

    /**
     * In the "error" scheme this receives the decrypted "data" field. In the "s" scheme it
     * receives strMsg, the raw outer body, not the decrypted JSON.
     */
    public abstract void success(String data);

    public abstract void hitLoading();

    /**
     * Both hooks are no-ops by default, for subclasses to override. error1 handles s 1 with t 1.
     * error4 handles error 4 or s 4, and its code argument is always 0 here.
     */
    protected void error1(String msg) {

    }

    protected void error4(String msg, int code) {

    }

    @Override
    public void onSuccess(String strMsg) {

        hitLoading();

        try {
            JSONObject object = new JSONObject(strMsg);
            final JSONObject jsonData = new JSONObject(AuthUtils.getParmListener().decryptStringFromServer(object.optString("dataCrypt")));
            // optString returns "" for a missing key, so this only tests whether "error" exists. A
            // non-numeric value makes getInt throw JSONException, which the catch below absorbs.
            // The codes mean: 1 logs out at once, 0 succeeds, 2 shows a dialog, 3 logs out after
            // the dialog is confirmed, 4 goes to error4, and 666 requests an update. Any other
            // code does nothing.
            if (jsonData.optString("error").length() > 0) {
                if (jsonData.getInt("error") == 1) {
                    ((AuthBaseActivity) mContext).logout();
                    AuthUtils.getListener().toLogout(jsonData.optString("msg"));
                    return;
                } else if (jsonData.getInt("error") == 0) {
                    success(jsonData.optString("data"));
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
                } else if (jsonData.optInt("error") == 666) { //升级跳转
                    String warn = jsonData.optString("data");
                    AuthUtils.getListener().updateWarnCallBack(mContext, warn);
                }
            } else {
                // optInt yields 0 when "s" is missing or not numeric, so a reply with neither
                // "error" nor "s" is handled as a logout.
                if (jsonData.optInt("s") == 0) {

                    ((AuthBaseActivity) mContext).logout();
                    AuthUtils.getListener().toLogout(jsonData.optString("c"));

                    return;
                } else if (jsonData.optInt("s") == 1) {
                    int t = jsonData.optInt("t");
                    String c = jsonData.optString("c");
                    // A t of 1 routes c to error1. Any other t, including a missing one, shows c
                    // in a dialog.
                    if (t == 1) {
                        error1(c);
                    } else {
                        AuthDialogUtils.showDialog(mContext, jsonData.optString("c"));
                    }
                } else if (jsonData.optInt("s") == 2) {
                    success(strMsg);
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
                } else if (jsonData.optInt("s") == 5) {//升级跳转
                    String warn = jsonData.optString("l");
                    AuthUtils.getListener().updateWarnCallBack(mContext, warn);
                } else {
                    success(strMsg);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        // hitLoading runs on failure as well as on success, so subclasses can rely on it to end
        // the loading state in both outcomes.
        super.onFailure(t, errorNo, strMsg);
        // The loading indicator is dropped and a toast is shown.
        hitLoading();
        ToastUtil.show(mContext, "网络连接失败");
    }
}
