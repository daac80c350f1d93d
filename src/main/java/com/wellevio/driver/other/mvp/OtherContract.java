/*
 * Declares the MVP contract for the contact-service and feedback screens: one model interface that
 * both presenters use, a view interface for each screen, and an abstract presenter for each, tied
 * to that model and view through IBasePresenter's type parameters. Presenters call the model with
 * an IModelListener and report the result to their view.
 */
package com.wellevio.driver.other.mvp;

import com.wellevio.driver.other.model.ContactServiceListBean;
import com.wellevio.logistics.commlib.mvp.base.IBaseModel;
import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.commlib.mvp.impl.IBasePresenter;

public interface OtherContract {
    interface IOtherModel extends IBaseModel {
        void serviceCustom(IModelListener listener);

        void feedback(String content, IModelListener listener);
    }

    interface IContactServiceView extends IBaseView {
        void serviceCustom(ContactServiceListBean contactServiceBean);
    }

    interface IFeedbackView extends IBaseView {

        void feedback();

    }

    abstract class IContactServicePresenter extends IBasePresenter<OtherContract.IOtherModel, OtherContract.IContactServiceView> {
        public abstract void serviceCustom();
    }


    abstract class IFeedbackPresenter extends IBasePresenter<OtherContract.IOtherModel, OtherContract.IFeedbackView> {
        public abstract void feedback(String content);
    }
}
