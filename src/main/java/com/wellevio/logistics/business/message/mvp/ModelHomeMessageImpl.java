/*
 * Fetches one page of messages through the HRetrofitNetUtils singleton. On success, the response's
 * "data" object is converted with fastjson into a MessageListBean and passed to the listener's
 * complete. The DefaultSubscriber is built around the caller's listener, which is what getListener
 * returns.
 */
package com.wellevio.logistics.business.message.mvp;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.logistics.business.message.bean.MessageListBean;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.wellevio.logistics.mvp.DefaultSubscriber;
import com.wellevio.logistics.net.HRetrofitNetUtils;

public class ModelHomeMessageImpl extends BaseModelImpl implements HomeMessageContract.IHomeMessageModel {

    @Override
    public void getListData(String page, IModelListener listener) {
        // The subscriber comes first and the page number is passed last.
        HRetrofitNetUtils.getInstance().getMessageList(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject jsonObject) {
                getListener().complete(jsonObject.getJSONObject("data").toJavaObject(MessageListBean.class));
            }
        },page);
    }
}
