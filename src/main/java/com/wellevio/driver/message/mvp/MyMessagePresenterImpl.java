/*
 * Forwards message requests from the view to the model. A page request ends with the parsed list
 * being handed to the view's getMyMessage, while read marking discards the reply. Each call builds
 * its own DefaultModelListener around the current view.
 */
package com.wellevio.driver.message.mvp;

import com.wellevio.driver.message.model.MyMessageListBean;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;

//我的消息
public class MyMessagePresenterImpl extends MessageContract.IMyMessagePresenter {
    @Override
    public void getMyMessage(int page) {
        mModel.getMyMessage(page, new DefaultModelListener<MyMessageListBean>(getView()){
            @Override
            public void complete(MyMessageListBean data) {
                // The view is looked up again when the reply arrives, not when the request
                // started.
                MyMessagePresenterImpl.this.getView().getMyMessage(data);
            }
        });
    }

    /**
     * 消息设为已读
     * @param msgId 消息id
     */
    @Override
    public void msgSetRead(String msgId) {
        mModel.msgSetRead(msgId, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object data) {

            }
        });
    }
}
