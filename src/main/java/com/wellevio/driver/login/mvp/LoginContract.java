/*
 * Defines the MVP contract for login: one model type that makes three network calls, three view
 * callbacks, and three abstract presenters that bind that model to a view. The login and
 * safe-check presenters both request slide-check data and send an SMS code. The verify-code
 * presenter submits the code and receives a LoginBean.
 */
package com.wellevio.driver.login.mvp;

import com.wellevio.driver.login.model.LoginBean;
import com.wellevio.logistics.commlib.mvp.base.IBaseModel;
import com.wellevio.logistics.commlib.mvp.base.IBaseView;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.commlib.mvp.impl.IBasePresenter;
import com.wellevio.logistics.mvp.login.bean.SlideBean;

import java.util.Map;

public interface LoginContract {
    interface ILoginView extends IBaseView{
        void getSlideUrl(SlideBean slideBean);
        void sendSms();
    }
    interface ILoginModel extends IBaseModel{
        void slideUrl(String sessionId, IModelListener listener);
        void sendSms(Map<String,Object> map, IModelListener listener);
        /**
         * Implementations report the resulting LoginBean through the listener, which is the type
         * the verify-code view expects.
         */
        void doLogin(String phone,String verifyCode,String phoneToken, IModelListener listener);

    }
    interface IVerifyCodeView extends IBaseView{
        void doLogin(LoginBean loginBean);

    }
    interface ISafeCheckView extends IBaseView{
        void getSlideUrl(SlideBean slideBean);
        void sendSms();
    }

    abstract class ILoginPresenter extends IBasePresenter<ILoginModel,ILoginView>{

        public abstract void getSlideUrl(String  sessionId);
        /**
         * The six arguments become the request map that the model's sendSms passes to the network
         * layer.
         */
        public abstract void sendSms(String phone, String deviceIdentify, int checkSlide, String token, String sessionid, String sig);
    }

    abstract class IVerifyCodePresenter extends IBasePresenter<ILoginModel,IVerifyCodeView>{

        public abstract void doLogin(String phone,String verifyCode,String phoneToken);

    }

    abstract class ISafeCheckPresenter extends IBasePresenter<ILoginModel,ISafeCheckView>{

        public abstract void getSlideUrl(String  sessionId);
        public abstract void sendSms(String phone, String deviceIdentify, int checkSlide, String token, String sessionid, String sig);
    }
}
