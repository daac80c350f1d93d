/*
 * Posts each verification request as a map with fixed c and m values plus caller values, adding
 * each value only when TextUtils.isEmpty reports it non-empty. Only getNewVerify parses its reply,
 * into NewVerifyBean with Gson; the other six pass the raw response string to complete. In every
 * method, an exception thrown while handling success is printed, and complete is then not reached
 * or not finished.
 */
package com.wellevio.paybag.mvp.model;

import android.text.TextUtils;

import com.wellevio.paybag.bean.NewVerifyBean;
import com.wellevio.paybag.common.DefaultAjaxCallBackString;
import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.paybag.mvp.interfaces.VerifyCodeContact;
import com.wellevio.paybag.utils.LogUtil;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class VerifyCodeModelImpl implements VerifyCodeContact.IVerifyCodeModel {

    private static final String TAG = "VerifyCodeModelImpl";

    @Override
    public void getNewVerify(String name, DefaultModelListener modelListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("c", "login");
        map.put("m", "GetNewVerify");
        // Same request as SafetyCheckModelImpl.getNewVerify: a null or empty name omits the key
        // rather than sending an empty value.
        if (!TextUtils.isEmpty(name)){
            map.put("name", name);
        }
        NetWorkUtils.post("", map, new DefaultAjaxCallBackString(modelListener){

            @Override
            public void success(String data) {
                // The raw reply is logged before parsing, so it is recorded even when Gson rejects
                // it.
                LogUtil.i(TAG, data);
                try {
                    NewVerifyBean bean = new Gson().fromJson(data, NewVerifyBean.class);
                    modelListener.complete(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The interface declares this parameter as channel, but here it travels under the name key,
     * and an empty value leaves the key out.
     */
    @Override
    public void payPwdVerify(String name, DefaultModelListener defaultModelListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("c", "my");
        map.put("m", "ForgetSafePwdVerify");
        if (!TextUtils.isEmpty(name)){
            map.put("name", name);
        }

        NetWorkUtils.post("", map, new DefaultAjaxCallBackString(defaultModelListener) {
            @Override
            public void success(String data) {
                try {
                    defaultModelListener.complete(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Identical to payPwdVerify except for the operation value under m, so both carry the same
     * optional name field.
     */
    @Override
    public void payPwdVerifyVoice(String name, DefaultModelListener defaultModelListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("c", "my");
        map.put("m", "ForgetSafePwdVerifyVoice");
        if (!TextUtils.isEmpty(name)){
            map.put("name", name);
        }

        NetWorkUtils.post("", map, new DefaultAjaxCallBackString(defaultModelListener) {
            @Override
            public void success(String data) {
                try {
                    defaultModelListener.complete(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the entered code under verify alongside name. Each is omitted when empty, so a blank
     * code still produces a request, just without that key.
     */
    @Override
    public void payPwdCheckVerify(String name, String verify, DefaultModelListener defaultModelListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("c", "my");
        map.put("m", "ForgetSafePwdCheckVerify");
        if (!TextUtils.isEmpty(name)) {
            map.put("name", name);
        }
        if (!TextUtils.isEmpty(verify)) {
            map.put("verify", verify);
        }

        NetWorkUtils.post("", map, new DefaultAjaxCallBackString(defaultModelListener) {
            @Override
            public void success(String data) {
                try {
                    defaultModelListener.complete(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The keys sent differ from the parameter names: phone goes as bank_tel, v as checkCode, id as
     * bindCardId, card as bank_card, name as owner_name and bankName as bank_name.
     */
    @Override
    public void bankCardCheckVerify(String phone, String v, String card, String name, String bankName, String id, DefaultModelListener defaultModelListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("c", "my");
        map.put("m", "verifyBankCardInfo");
        // Each of the six values is checked on its own, so any subset may be sent. For example, an
        // empty id and an empty card leave only the other four keys in the map.
        if (!TextUtils.isEmpty(phone)) {
            map.put("bank_tel", phone);
        }
        if (!TextUtils.isEmpty(v)) {
            map.put("checkCode", v);
        }
        if (!TextUtils.isEmpty(id)) {
            map.put("bindCardId", id);
        }
        if (!TextUtils.isEmpty(card)) {
            map.put("bank_card", card);
        }
        if (!TextUtils.isEmpty(name)) {
            map.put("owner_name", name);
        }
        if (!TextUtils.isEmpty(bankName)) {
            map.put("bank_name", bankName);
        }

        NetWorkUtils.post("", map, new DefaultAjaxCallBackString(defaultModelListener) {
            @Override
            public void success(String data) {
                try {
                    defaultModelListener.complete(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The number is sent under the key phone, unlike the bank_tel key that bankCardCheckVerify
     * uses.
     */
    @Override
    public void bankCardVerifyVoice(String phone, DefaultModelListener defaultModelListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("c", "my");
        map.put("m", "AddBankCardVerifyVoice");
        if (!TextUtils.isEmpty(phone)) {
            map.put("phone", phone);
        }

        NetWorkUtils.post("", map, new DefaultAjaxCallBackString(defaultModelListener) {
            @Override
            public void success(String data) {
                try {
                    defaultModelListener.complete(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * id is sent under bindCardId, the same key bankCardCheckVerify uses, and is omitted when
     * empty.
     */
    @Override
    public void bankCardVerify(String phone, String id, DefaultModelListener defaultModelListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("c", "my");
        map.put("m", "AddBankCardVerify");
        if (!TextUtils.isEmpty(id)) {
            map.put("bindCardId", id);
        }

        NetWorkUtils.post("", map, new DefaultAjaxCallBackString(defaultModelListener) {
            @Override
            public void success(String data) {
                try {
                    defaultModelListener.complete(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
