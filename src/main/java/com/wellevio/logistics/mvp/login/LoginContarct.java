/*
 * Groups the login feature's view interfaces, its one model interface and the abstract presenters
 * that pair them. Each presenter extends IBasePresenter with ILoginModel and one view type. Its
 * implementation calls a model method whose listener passes the result on to that view.
 * ILoginModelImpl implements the model, and the presenter implementations subclass the abstract
 * presenters.
 */
package com.wellevio.logistics.mvp.login;

import com.wellevio.logistics.commlib.mvp.base.IBaseModel;
import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.commlib.mvp.impl.IBasePresenter;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.mvp.login.bean.ReqGetLoginCode;
import com.wellevio.logistics.mvp.login.bean.ReqLoginBean;
import com.wellevio.logistics.mvp.login.bean.SlideBean;
import com.wellevio.logistics.mvp.login.bean.TipsTransformBean;

public interface LoginContarct {
    /**
     * IUserView receives both the existence check result and the login result, so one screen can
     * handle both steps.
     */
    interface IUserView extends IBaseView {

        void userExist();

        void userNotExist();

        void loginSuc(LoginBean bean);
    }

    interface ILoginView extends IBaseView {

        void loginSuc(LoginBean bean);
    }

    interface ILogoutView extends IBaseView {

        void logoutSuc();
    }

    interface ISlideView extends IBaseView {

        void getSlideUrlSuc(SlideBean data);

    }

    interface IGetLoginCodeView extends IBaseView {

        void getLoginCodeSuc();

    }

    interface ITipsView extends IBaseView {

        void getTipsSuc(TipsTransformBean data);

    }

    /**
     * Model methods report through an IModelListener instead of returning a value. complete
     * receives an Integer, SlideBean, LoginBean, a list of TipsBean or null, depending on the
     * call.
     */
    interface ILoginModel extends IBaseModel {

        void getTips(IModelListener listener);

        void getSlideUrl(IModelListener iModelListener);

        void getLoginCode(ReqGetLoginCode code,IModelListener iModelListener);

        void check(String phone, IModelListener listener);

        /**
         * In ILoginModelImpl, login also stores the session, notifies the account SDK, refreshes
         * the push id and starts location.
         */
        void login(ReqLoginBean loginBean, IModelListener listener);

        void logOut(String pushId, IModelListener listener);

        void updatePushId(String pushId, IModelListener iModelListener);

        void test(IModelListener listener);
    }

    abstract class IUserPresenter extends IBasePresenter<ILoginModel, IUserView> {

        public abstract void check(String phone);

        public abstract void test();

        public abstract void login(ReqLoginBean bean);
    }

    abstract class ILoginPresenter extends IBasePresenter<ILoginModel, ILoginView> {

        public abstract void login(ReqLoginBean bean);
    }

    abstract class ILogoutPresenter extends IBasePresenter<ILoginModel, ILogoutView> {

        public abstract void logout();
    }

    /**
     * ISlidePresenter takes the plain IBaseView so that one presenter can serve both the slide
     * view and the login code view, chosen by instanceof in its implementation.
     */
    abstract class ISlidePresenter extends IBasePresenter<ILoginModel, IBaseView> {

        public abstract void getSlideUrl();

        public abstract void getLoginCode(ReqGetLoginCode code);

    }

    abstract class ITipsPresenter extends IBasePresenter<ILoginModel, ITipsView> {
        public abstract void getTips();
    }
}
