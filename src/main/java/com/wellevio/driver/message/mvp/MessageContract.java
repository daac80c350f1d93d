/*
 * Ties the message screen together. The presenter takes a page number or a message id and hands it
 * to the model with a listener, and the listener passes the model's result to the view through
 * getMyMessage. Marking a message read has a model call and a presenter call but no view callback.
 */
package com.wellevio.driver.message.mvp;

import com.wellevio.driver.message.model.MyMessageListBean;
import com.wellevio.logistics.commlib.mvp.base.IBaseModel;
import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.commlib.mvp.impl.IBasePresenter;

//消息逻辑合同层
public interface MessageContract {
    interface IMessageModel extends IBaseModel {

        void getMyMessage(int page,IModelListener listener);

        void msgSetRead(String msgId,IModelListener listener);
    }

    interface IMyMessageView extends IBaseView{
        void getMyMessage(MyMessageListBean listBean);
    }

    abstract class IMyMessagePresenter extends IBasePresenter<IMessageModel,IMyMessageView> {
        public abstract void getMyMessage(int page);

        public abstract void msgSetRead(String msgId);
    }
}
