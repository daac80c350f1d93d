/*
 * Handles store-interface responses in two layers. The outer JSON's "dataCrypt" field goes through
 * decryptStringFromServer, the result is parsed again, and its "error" code selects the outcome.
 * As in DefaultAjaxCallBackString, onStart reports start, end comes before every outcome,
 * exceptions become the generic data error, and onFailure reports a fixed network message. Here
 * the decrypt step sits inside the try, so an exception from it is caught as well.
 */
package com.melrenia.wellevio.authsdk.mvp.base;

import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;
import com.melrenia.wellevio.authsdk.utils.AuthDialogUtils;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 门店接口的网络请求回调
 * 封装了与服务器返回值有关的默认逻辑
 */
public abstract class MenDianDefaultAjaxCallBackString extends AjaxCallBack<String> {
    private Boolean isHaval=false;
    public DefaultModelListener mListener;

    /**
     * Private, so subclasses must supply a listener through a public constructor.
     */
    private MenDianDefaultAjaxCallBackString() {
    }

    /**
     * 提供一个默认的传参
     *
     * @param mListener
     */
    public MenDianDefaultAjaxCallBackString(DefaultModelListener mListener) {
        this.isHaval=false;
        this.mListener = mListener;
    }

    public MenDianDefaultAjaxCallBackString(DefaultModelListener mListener,Boolean isHaval) {
        this.isHaval=isHaval;
        this.mListener = mListener;
    }

    @Override
    public void onStart() {
        mListener.start();
    }

    @Override
    public void onSuccess(String t) {
        try {
            mListener.end();
            String jsonData;
            JSONObject jsonObject = new JSONObject(t);
            // 返回数据在 dataCrypt 中加密
            jsonData = AuthUtils.getParmListener().decryptStringFromServer(jsonObject.optString("dataCrypt"));
            // Final so the dialog callback below can still read "msg" after onSuccess has
            // returned.
            final JSONObject j = new JSONObject(jsonData);

            // optInt yields 0 for a missing "error", so such a payload is treated as success. Code
            // 1 logs out, 2 shows "msg", 3 shows a dialog then logs out, 4 shows "msg", and 666
            // passes "data" as an update warning. Other codes call nothing after end.
            if (j.optInt("error") == 1) {
                mListener.logout();
                AuthUtils.getListener().toLogout(j.optString("msg"));
            } else if (j.optInt("error") == 2) {
                mListener.error(j.optString("msg"));
            } else if (j.optInt("error") == 0) {
                // With isHaval, success gets the raw outer response t, still holding "dataCrypt",
                // rather than the decrypted text.
                if(isHaval){
                    success(t);
                }else {
                    success(j.optString("data"));
                }
            } else if (j.optInt("error") == 3) {
                if (mListener.getContext() != null) {
                    AuthDialogUtils.showDialog(mListener.getContext(), "提示", j.optString("msg"), new AuthDialogUtils.OnCallBackListener() {
                        @Override
                        public void onCallBack() {
                            // Logout on confirm happens only if the context is an
                            // AuthBaseActivity.
                            if (mListener.getContext() instanceof AuthBaseActivity) {
                                ((AuthBaseActivity) mListener.getContext()).logout();
                                AuthUtils.getListener().toLogout(j.optString("msg"));
                            }
                        }
                    });
                }
            } else if (j.optInt("error") == 4) {
                mListener.error(j.optString("msg"));
            } else if (j.optInt("error") == 666) {
                String res = j.optString("data");
                AuthUtils.getListener().updateWarnCallBack(mListener.getContext(), res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mListener.error("获取数据异常");
        }
    }


    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        mListener.end();
        // errorNo and strMsg go only to the superclass, and the listener always gets the same
        // fixed message.
        super.onFailure(t, errorNo, strMsg);
        mListener.failed("网络连接失败");
    }

    /**
     * 需要回调的逻辑
     *
     * @param result
     */
    public abstract void success(String result);
}
