/*
 * Base HTTP response handler that decrypts each reply, parses it as JSON and routes the outcome to
 * a DefaultModelListener or to the abstract success. It reads two reply shapes: one keyed by
 * "error" with "msg" and "data", and, when "error" is empty or absent, one keyed by "s" with "c"
 * and "l". The listener gets start from onStart and end from both onSuccess and onFailure, then
 * error, failed or logout depending on the result. Subclasses supply success and may override
 * error4.
 */
package com.wellevio.paybag.common;

import android.text.TextUtils;

import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.paybag.utils.GlobalUtils;
import com.wellevio.paybag.utils.LogUtil;
import com.melrenia.wellevio.authsdk.utils.AuthDialogUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public abstract class DefaultAjaxCallBackString extends AjaxCallBack<String> {

    /**
     * Must be non-null: onStart, onSuccess and onFailure all call it without a check, and the
     * private no-argument constructor keeps a subclass from being built without passing one.
     */
    public DefaultModelListener mListener;
    /**
     * Matters only for s == 2 replies: true passes the whole decrypted string to success, and
     * false passes only its "l" field.
     */
    private Boolean isHaval = false;

    private DefaultAjaxCallBackString() {

    }
    public DefaultAjaxCallBackString(DefaultModelListener listener){
        isHaval = false;
        mListener = listener;
    }
    public DefaultAjaxCallBackString(DefaultModelListener listener,Boolean isHaV) {
        isHaval = isHaV;
        mListener = listener;
    }

    @Override
    public void onStart() {
        mListener.start();
    }


    @Override
    public void onSuccess(String tString) {
        LogUtil.i(tString);
        // Decryption runs before the try block, so only parsing and dispatch errors below reach
        // the catch.
        final String decryptedString = GlobalUtils.getInstance().getParmListener().decryptStringFromServer(tString);
        try {
            // end runs before parsing, so it is reached even when the JSON is malformed and the
            // catch then reports the generic error.
            mListener.end();
            final JSONObject jsonData = new JSONObject(decryptedString);
            // "error" counts as present only when its string form is non-empty; for example,
            // {"s":2,"l":"x"} skips this branch and, with isHaval false, ends in success("x").
            if (jsonData.optString("error").length() > 0) {
                // getInt throws when "error" is not numeric, such as "abc", and the reply then
                // ends in the catch with the generic error message.
                if (jsonData.getInt("error") == 1) {// 切换用户账号
                    mListener.logout();
                    GlobalUtils.getInstance().getOnCallBackListener().toLogout(jsonData.optString("msg"));
                } else if (jsonData.getInt("error") == 0) {// 显示数据不用提示

                    String data = "";
                    try {
                        // optString gives "" for a missing "data", so {"error":0,"msg":"ok"} ends
                        // in success("ok") through the fallback below.
                        data = jsonData.optString("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(data)) {
                        success(jsonData.optString("msg"));
                    } else {
                        success(data);
                    }

                } else if (jsonData.getInt("error") == 2) {
                    mListener.error(jsonData.optString("msg"));
                } else if (jsonData.optInt("error") == 3) {
                    String msg = jsonData.optString("msg");
                    // With a null context, code 3 shows no dialog and calls nothing beyond end.
                    if (mListener.getContext() != null) {
                        AuthDialogUtils.showDialog(mListener.getContext(),
                                "提示", msg, new AuthDialogUtils.OnCallBackListener() {

                            // Logout happens only after the user confirms the dialog, and only
                            // when the context is a V40CheHang168Activity; unlike code 1,
                            // mListener.logout is not called here.
                            @Override
                            public void onCallBack() {
                                if (mListener.getContext() instanceof V40CheHang168Activity) {
                                    ((V40CheHang168Activity) mListener.getContext()).logout();
                                    GlobalUtils.getInstance().getOnCallBackListener().toLogout(jsonData.optString("msg"));
                                }
                            }
                        });
                    }
                } else if (jsonData.optInt("error") == 4) {
                    // error4 does nothing unless a subclass overrides it, and both call sites pass
                    // type 0.
                    error4(jsonData.optString("msg"),0);

                } else if (jsonData.optInt("error") == 666) {
                    // Code 666 is acted on only for that activity type; otherwise it, like any
                    // unlisted code such as 5, calls nothing besides end.
                    if (mListener.getContext() instanceof V40CheHang168Activity) {
                        String data = jsonData.optString("data");
                        GlobalUtils.getInstance().getOnCallBackListener().updateWarnCallBack(mListener.getContext(), data);
                    }
                }
            } else if (jsonData.optInt("s") == 0) {// 切换用户账号
                mListener.logout();
                GlobalUtils.getInstance().getOnCallBackListener().toLogout(jsonData.optString("c"));
            } else if (jsonData.optInt("s") == 1) {
                mListener.error(jsonData.optString("c"));
            } else if (jsonData.optInt("s") == 2) {
                if(isHaval)
                    success(decryptedString);
                else
                    success(jsonData.optString("l"));
            } else if (jsonData.optInt("s") == 3) {
                if(mListener.getContext() != null) {
                    AuthDialogUtils.showDialog(mListener.getContext(), "提示", jsonData.optString("c"),
                            new AuthDialogUtils.OnCallBackListener() {

                                @Override
                                public void onCallBack() {
                                    if (mListener.getContext() instanceof V40CheHang168Activity) {
                                        ((V40CheHang168Activity) mListener.getContext()).logout();
                                        GlobalUtils.getInstance().getOnCallBackListener().toLogout(jsonData.optString("c"));
                                    }
                                }
                            });
                }
            } else if (jsonData.optInt("s") == 4) {
                // Same hook as error code 4, but the message comes from "c" instead of "msg".
                error4(jsonData.optString("c"),0);
            } else if (jsonData.optInt("s") == 5) {
                if (mListener.getContext() instanceof V40CheHang168Activity) {
                    String data = jsonData.optString("l");
                    GlobalUtils.getInstance().getOnCallBackListener().updateWarnCallBack(mListener.getContext(), data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mListener.error("获取数据异常");

        }
    }

    /**
     * Receives the payload that onSuccess picked: "data", or "msg" when data is empty, for error
     * 0; "l" or the whole decrypted string for s 2.
     */
    public abstract void success(final String tString);

    protected void error4(String msg,int type){};

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        mListener.end();
        super.onFailure(t, errorNo, strMsg);
        mListener.failed("网络连接失败");
    }

}
