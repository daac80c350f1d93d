/*
 * Declares the three roles of the message list screen. The view receives a parsed page, the model
 * fetches a page and reports through an IModelListener, and the presenter is bound to both this
 * model and this view.
 */
package com.wellevio.logistics.business.message.mvp;

import com.wellevio.logistics.business.message.bean.MessageListBean;
import com.wellevio.logistics.commlib.mvp.base.IBaseModel;
import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.commlib.mvp.impl.IBasePresenter;

public interface HomeMessageContract {

    interface IHomeMessageView extends IBaseView {

        void showListData(MessageListBean msg);
    }

    interface IHomeMessageModel extends IBaseModel {

        /**
         * The page number travels as a string, and the result is delivered to the listener rather
         * than returned.
         */
        void getListData(String page,IModelListener listener);
    }

    abstract class IHomeMessagePresenter extends IBasePresenter<IHomeMessageModel, IHomeMessageView> {

        public abstract void getListData(String page);
    }

}
