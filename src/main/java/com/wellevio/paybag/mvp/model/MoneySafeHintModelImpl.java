/*
 * Builds a fixed request map with no caller input and posts it. On success it logs the reply,
 * parses it with Gson into MoneySafeHintBean and passes the bean to complete.
 */
package com.wellevio.paybag.mvp.model;

import com.wellevio.paybag.bean.MoneySafeHintBean;
import com.wellevio.paybag.common.DefaultAjaxCallBackString;
import com.wellevio.paybag.mvp.base.DefaultModelListener;
import com.wellevio.paybag.mvp.interfaces.MoneySafeHintContact;
import com.wellevio.paybag.utils.LogUtil;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MoneySafeHintModelImpl implements MoneySafeHintContact.IMoneySafeHintModel {

    private static final String TAG = "MoneySafeHintModelImpl";

    @Override
    public void getData(DefaultModelListener modelListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("c", "my");
        map.put("m", "updateWalletTip");

        NetWorkUtils.post("", map, new DefaultAjaxCallBackString(modelListener){
            @Override
            public void success(String data) {
                LogUtil.i(TAG, "result:" + data);
                try {
                    // If parsing or complete throws, the exception is only printed; no other
                    // listener method is called for it here.
                    MoneySafeHintBean moneySafeHintBean = new Gson().fromJson(data, MoneySafeHintBean.class);
                    modelListener.complete(moneySafeHintBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
