/*
 * Posts caller-built maps for two requests. myMoney parses the reply with Gson into MyMoneyBean
 * before calling complete, while myMoneyOutAddBailAlert passes the raw string. Neither method adds
 * keys to the map.
 */
package com.wellevio.paybag.mvp.model;

import com.wellevio.paybag.bean.MyMoneyBean;
import com.wellevio.paybag.common.DefaultAjaxCallBackString;
import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.paybag.mvp.interfaces.V40MyMoneyActivityNewContact;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.google.gson.Gson;

import java.util.Map;

public class V40MyMoneyActivityNewModelImpl implements V40MyMoneyActivityNewContact.V40MyMoneyActivityNewModel {
    @Override
    public void myMoney(Map<String, Object> map, DefaultModelListener defaultModelListener) {
        NetWorkUtils.post("", map, new DefaultAjaxCallBackString(defaultModelListener) {
            @Override
            public void success(String data) {
                try {
                    // If Gson throws, the error is printed and complete is not called, so a reply
                    // that fails to parse yields no result.
                    MyMoneyBean bean = new Gson().fromJson(data, MyMoneyBean.class);
                    defaultModelListener.complete(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void myMoneyOutAddBailAlert(Map<String, Object> map, DefaultModelListener defaultModelListener) {
        NetWorkUtils.post("", map, new DefaultAjaxCallBackString(defaultModelListener) {

            @Override
            public void success(String data) {
                try {
                    // The reply is passed on unparsed, and any exception from complete is only
                    // printed.
                    defaultModelListener.complete(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
