/*
 * Handles a string HTTP response by passing it through decryptStringFromServer, parsing it as JSON
 * and branching on its integer field "s". Each outcome goes to the DefaultModelListener, to
 * AuthUtils.getListener() or to the subclass's success. onStart reports start, and both onSuccess
 * and onFailure call end before any outcome callback. Subclasses supply success, which gets the
 * "l" field, or the whole text when isHaval is true.
 */
package com.melrenia.wellevio.authsdk.mvp.base;

import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;
import com.melrenia.wellevio.authsdk.utils.AuthDialogUtils;
import com.melrenia.wellevio.authsdk.utils.AuthUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 默认的网络请求回调
 * 封装了与服务器返回值有关的默认逻辑
 */
public abstract class DefaultAjaxCallBackString extends AjaxCallBack<String> {

    public DefaultModelListener mListener;
    private Boolean isHaval=false;

    /**
     * Private, so every subclass must pass a listener through one of the public constructors.
     */
    private DefaultAjaxCallBackString() {
    }

    /**
     * 提供一个默认的传参
     *
     * @param mListener
     */
    public DefaultAjaxCallBackString(DefaultModelListener mListener) {
        this.isHaval=false;
        this.mListener = mListener;
    }

    public DefaultAjaxCallBackString(DefaultModelListener mListener,Boolean isHaval) {
        this.isHaval=isHaval;
        this.mListener = mListener;
    }

    @Override
    public void onStart() {
        mListener.start();
    }

    @Override
    public void onSuccess(String t) {
        String jsonData = t;
        jsonData = AuthUtils.getParmListener().decryptStringFromServer(jsonData);

        try {
            mListener.end();

            final JSONObject jsonObject = new JSONObject(jsonData);

            // optInt returns 0 when "s" is missing or not numeric, so such a reply takes the
            // logout branch. Any value above 5 or below 0 calls nothing after end.
            if (jsonObject.optInt("s") == 0) {
                mListener.logout();
                AuthUtils.getListener().toLogout(jsonObject.optString("c"));
            } else if (jsonObject.optInt("s") == 1) {
                mListener.error(jsonObject.optString("c"));
            } else if (jsonObject.optInt("s") == 2) {

                // With isHaval the whole response text goes to success; otherwise only "l", which
                // optString turns into "" when it is absent.
                if(isHaval){
                success(jsonData);
                }else {
                    success(jsonObject.optString("l"));
                }

            } else if (jsonObject.optInt("s") == 3) {
                if (mListener.getContext() != null) {
                    AuthDialogUtils.showDialog(mListener.getContext(), "提示", jsonObject.optString("c"), new AuthDialogUtils.OnCallBackListener() {
                        @Override
                        public void onCallBack() {
                            // This callback runs only when the dialog is confirmed. Logout then
                            // happens only if the context is an AuthBaseActivity, and any other
                            // context leads to no call here.
                            if (mListener.getContext() instanceof AuthBaseActivity) {
                                ((AuthBaseActivity) mListener.getContext()).logout();
                                AuthUtils.getListener().toLogout(jsonObject.optString("c"));
                            }
                        }
                    });
                }
            } else if (jsonObject.optInt("s") == 4) {
                mListener.error(jsonObject.optString("c"));
            } else if (jsonObject.optInt("s") == 5) {
                String res = jsonObject.optString("l");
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
