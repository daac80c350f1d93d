/*
 * Turns one raw HTTP reply into model-listener callbacks. onStart shows the loading text, onNext
 * parses the JSON envelope and routes by its code field, and stream errors become failure(-2).
 * Subclasses supply success to read the payload, while failure and the listener accessor are
 * shared.
 */
package com.wellevio.logistics.mvp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.commlib.utils.LgtLogUtils;

import okhttp3.ResponseBody;

import rx.Subscriber;

public abstract class DefaultSubscriber extends Subscriber<ResponseBody> {

    IModelListener mListener;
    private String loadingMsg;

    public IModelListener getListener() {
        return mListener;
    }

    public DefaultSubscriber(IModelListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onStart() {
        try {
            // loading comes before start; an exception from the listener is printed rather than
            // thrown.
            mListener.loading(loadingMsg);
            mListener.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LgtLogUtils.e(e.getMessage());
        failure(-2, "网络连接失败");
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            // The body can be read only once, so the text is kept for both logging and parsing.
            String data = responseBody.string();
            LgtLogUtils.json(data);
            JSONObject obj = JSON.parseObject(data);
            int code = obj.getIntValue("code");
            // On 200, suc and end run before success, so an exception thrown inside success lands
            // in the catch below and is reported as failure(-1) after end.
            if (code == 200) {
                mListener.suc();
                mListener.end();
                success(obj);
            } else if (code == 100) {
                failure(code, obj.getString("msg"));
                // Code 100 reports the message first and then asks the listener to log out.
                mListener.logout();
            } else if (code == 500) {
                failure(code, obj.getString("msg"));
            } else {
                // Other codes keep a non-empty server message; for example, code 403 with an empty
                // or missing msg reports the generic fallback text.
                if (!TextUtils.isEmpty(obj.getString("msg"))) {
                    failure(code, obj.getString("msg"));
                } else {
                    failure(code, "操作异常");
                }
            }
        } catch (Exception e) {
            LgtLogUtils.e(e.getMessage());
            try {
                failure(-1, "操作异常");
            } catch (Exception ex) {
                // the listener may no longer be usable; nothing more to report
            }
        }
    }

    public abstract void success(JSONObject obj);

    public void failure(int code, String msg) {
        try {
            mListener.error(code, msg);
        } catch (Exception e) {
            // the listener may no longer be usable; ignore
        }
    }

    public DefaultSubscriber setLoadingMsg(String loadingMsg) {
        this.loadingMsg = loadingMsg;
        return this;
    }
}
