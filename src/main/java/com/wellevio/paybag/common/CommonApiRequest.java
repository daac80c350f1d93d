/*
 * Builds the parameters for a withdrawal payment and posts them, showing a loading dialog until
 * the response handler calls hitLoading to dismiss it. MvcDefaultAnotherAjaxCallBackString
 * decrypts the reply and dispatches it. Only the success path shows the toast and notifies the
 * caller's listener, and the handler's dialogs and logout logic deal with every other outcome.
 */
package com.wellevio.paybag.common;

import android.content.Context;

import com.wellevio.paybag.utils.NetWorkUtils;
import com.wellevio.paybag.utils.ToastUtil;
import com.melrenia.wellevio.authsdk.common.AuthLoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class CommonApiRequest {

    /**
     * Returns a new HashMap on each call: "c" and "m" are the same on every call, and the three
     * arguments are stored exactly as given, nulls included.
     */
    public static Map<String, Object> getPayOutInfoPayParams(String id, String safePwd, String pwdOrderId){
        Map<String, Object> map = new HashMap<>();
        map.put("c", "my");
        map.put("m", "payOutInfoByPay");
        map.put("id", id);
        map.put("safePwd", safePwd);
        map.put("pwdOrderId", pwdOrderId);

        return map;
    }


    /**
     * 提现支付
     * @param context
     * @param id
     * @param safePwd
     * @param pwdOrderId
     * @param onCallBackListener
     */
    public static void payOutInfoByPay(final Context context, String id, String safePwd, String pwdOrderId,
                                       final OnCallBackListener onCallBackListener){
        AuthLoadingDialog.showLoading(context, "", true);

        String url = "";

        // Only success and hitLoading are overridden here, so error codes, logout prompts and
        // network failure follow the base class handling, which also calls hitLoading on those
        // paths.
        NetWorkUtils.post(url, getPayOutInfoPayParams(id, safePwd, pwdOrderId), new MvcDefaultAnotherAjaxCallBackString(context) {

            @Override
            public void success(String data) {
                ToastUtil.show(context, "支付成功");

                // The listener may be null, and it receives an empty string rather than the server
                // data.
                if(onCallBackListener != null)
                    onCallBackListener.onCallBack("");
            }

            @Override
            public void hitLoading() {
                try {
                    AuthLoadingDialog.disDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Single-method callback through which payOutInfoByPay reports success.
     */
    public interface OnCallBackListener {
        public void onCallBack(String data);
    }

}
