/*
 * Runs the two message requests through the shared HRetrofitNetUtils client and reports each
 * result to the listener the caller gave. DefaultSubscriber wraps that listener and calls success
 * with the response JSON. Each override passes its result on through getListener().complete.
 */
package com.wellevio.driver.message.mvp;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.message.model.MyMessageListBean;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.wellevio.logistics.mvp.DefaultSubscriber;

//我的消息逻辑实现者
public class MessageModelImpl extends BaseModelImpl implements MessageContract.IMessageModel {

    @Override
    public void getMyMessage(int page, IModelListener listener) {
        HRetrofitNetUtils.getInstance().getMyMessage(new DefaultSubscriber(listener){
            @Override
            public void success(JSONObject data) {
                // Only the response's "data" object is mapped to MyMessageListBean; other
                // top-level keys are dropped.
                MyMessageListBean  messageListBean=data.getJSONObject("data").toJavaObject(MyMessageListBean.class);
                getListener().complete(messageListBean);
            }
        },page);
    }

    @Override
    public void msgSetRead(String msgId, IModelListener listener) {
        HRetrofitNetUtils.getInstance().msgSetRead(new DefaultSubscriber(listener){
            @Override
            public void success(JSONObject data) {
                // The whole response JSON is passed on unchanged, not mapped to a bean.
                getListener().complete(data);
            }
        },msgId);
    }
}
