/*
 * Handles an image upload response, parsed directly as JSON without decryptStringFromServer, and
 * branches on "s". 0 logs out, 1 reports "c" as an error, 3 only calls toLogout and 5 passes "l"
 * as an update warning. Any other value hands the "path" field to success.
 */
package com.melrenia.wellevio.authsdk.mvp.base;

import com.melrenia.wellevio.authsdk.utils.AuthUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 上传图片的网络请求回调
 * 封装了与服务器返回值有关的默认逻辑
 */
public abstract class DefaultUploadImageAjaxCallBackString extends AjaxCallBack<String> {

    public DefaultModelListener mListener;

    /**
     * 提供一个默认的传参
     *
     * @param mListener
     */
    public DefaultUploadImageAjaxCallBackString(DefaultModelListener mListener) {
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
            JSONObject jsonObject = new JSONObject(t);

            // getInt throws when "s" is missing or not numeric, and getString throws when "c" or
            // "path" is missing. The catch turns each such case into the generic data error.
            if (jsonObject.getInt("s") == 0) {
                mListener.logout();
                AuthUtils.getListener().toLogout(jsonObject.optString("c"));
            } else if (jsonObject.getInt("s") == 1) {
                mListener.error(jsonObject.getString("c"));
            }else if (jsonObject.getInt("s") == 3) {

                // Unlike DefaultAjaxCallBackString, code 3 here neither shows a dialog nor calls
                // mListener.logout.
                AuthUtils.getListener().toLogout(jsonObject.optString("c"));

            }else if (jsonObject.optInt("s") == 5) {
                String res = jsonObject.optString("l");
                AuthUtils.getListener().updateWarnCallBack(mListener.getContext(), res);
            }
            else {
                success(jsonObject.getString("path"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mListener.error("获取数据异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        mListener.end();
        super.onFailure(t, errorNo, strMsg);
        mListener.failed("网络连接失败");
    }

    /**
     * 需要回调的逻辑
     *
     * @param result
     */
    public abstract void success(String result);

    /**
     * 需要回调的逻辑
     *
     * @param result
     */
    public void success(Object result) {

    }
}
