/*
 * Three password requests, each built as a map holding the same c value, an operation name under m
 * and the user's input, then posted with NetWorkUtils.post. On success, the raw response string
 * goes to complete when a listener is present. Parsing is left to the receiver.
 */
package com.wellevio.paybag.mvp.model;

import com.wellevio.paybag.common.DefaultAjaxCallBackString;
import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.paybag.mvp.interfaces.PayPwdContact;
import com.wellevio.paybag.utils.NetWorkUtils;

import java.util.HashMap;
import java.util.Map;

public class PayPwdImpl implements PayPwdContact.IPayPwdModel {
    @Override
    public void setPwd(String pwd, String rePwd, String method, DefaultModelListener defaultModelListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("c", "my");
        // The operation name comes from the caller, so the caller chooses which password action
        // runs. pwd and rePwd are sent as given, with no comparison here.
        map.put("m", method);
        map.put("safePwd", pwd);
        map.put("confirmSafePwd", rePwd);

        NetWorkUtils.post("", map, new DefaultAjaxCallBackString(defaultModelListener) {
            @Override
            public void success(String data) {
                if (defaultModelListener != null) {
                    defaultModelListener.complete(data);
                }
            }
        });
    }

    @Override
    public void forgetSafePwdCheckCardNum(String num, DefaultModelListener defaultModelListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("c", "my");
        map.put("m", "ForgetSafePwdCheckCardNum");
        // num is put under cardNumber even when null or empty, with no TextUtils check, unlike the
        // verify models.
        map.put("cardNumber", num);

        NetWorkUtils.post("", map, new DefaultAjaxCallBackString(defaultModelListener) {
            @Override
            public void success(String data) {
                if (defaultModelListener != null) {
                    defaultModelListener.complete(data);
                }
            }
        });
    }

    @Override
    public void editSafePwdCheckPwd(String pwd, DefaultModelListener defaultModelListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("c", "my");
        map.put("m", "EditSafePwdCheckPwd");
        map.put("safePwd", pwd);

        NetWorkUtils.post("", map, new DefaultAjaxCallBackString(defaultModelListener) {
            @Override
            public void success(String data) {
                if (defaultModelListener != null) {
                    defaultModelListener.complete(data);
                }
            }
        });
    }
}
