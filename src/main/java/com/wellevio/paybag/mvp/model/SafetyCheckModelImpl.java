/*
 * Two verification requests. getNewVerify posts a map with an optional name and parses the reply
 * into NewVerifyBean. infoDoVerify posts whichever of its five values are non-empty and passes the
 * raw reply string on. Both log the reply under TAG and report results only through the listener's
 * complete.
 */
package com.wellevio.paybag.mvp.model;

import android.text.TextUtils;

import com.wellevio.paybag.bean.NewVerifyBean;
import com.wellevio.paybag.common.DefaultAjaxCallBackString;
import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.paybag.mvp.interfaces.SafetyCheckContact;
import com.wellevio.paybag.utils.LogUtil;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SafetyCheckModelImpl implements SafetyCheckContact.ISafetyCheckModel {

    private static final String TAG = "InputPhoneModelImpl";

    @Override
    public void getNewVerify(String name, DefaultModelListener modelListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("c", "login");
        map.put("m", "GetNewVerify");
        // TextUtils.isEmpty treats null and zero-length alike, so either one leaves the name key
        // out instead of sending an empty value.
        if (!TextUtils.isEmpty(name)) {
            map.put("name", name);
        }

        NetWorkUtils.post("", map, new DefaultAjaxCallBackString(modelListener) {
            @Override
            public void success(String data) {
                LogUtil.i(TAG, "result:" + data);
                try {
                    NewVerifyBean bean = new Gson().fromJson(data, NewVerifyBean.class);
                    modelListener.complete(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void infoDoVerify(String token, String sessionid, String sig, String u, String type, DefaultModelListener modelListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("c", "info");
        map.put("m", "doVerify");
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        if (!TextUtils.isEmpty(sessionid)) {
            map.put("sessionid", sessionid);
        }
        if (!TextUtils.isEmpty(sig)) {
            map.put("sig", sig);
        }
        if (!TextUtils.isEmpty(u)) {
            // The value of u goes out under the upper-case key U, while the other four values use
            // their parameter names as keys.
            map.put("U", u);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }

        NetWorkUtils.post("", map, new DefaultAjaxCallBackString(modelListener) {
            @Override
            public void success(String data) {
                LogUtil.i(TAG, data);
                // An exception from complete is printed and not rethrown.
                try {
                    modelListener.complete(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
