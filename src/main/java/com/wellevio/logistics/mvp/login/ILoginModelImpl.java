/*
 * Implements the login model by calling the shared network singleton for each request and handing
 * a typed result to the listener through DefaultSubscriber's success override. Login and logout
 * also change local state. Login replaces the stored LoginBean row, sets U on the network
 * singleton, notifies the account SDK, refreshes the push id and starts location. Logout clears
 * the row, resets U and stops location.
 */
package com.wellevio.logistics.mvp.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.DriverApp;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.wellevio.logistics.mvp.DefaultSubscriber;
import com.wellevio.logistics.mvp.jpush.JPushPresenterImpl;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.mvp.login.bean.ReqGetLoginCode;
import com.wellevio.logistics.mvp.login.bean.ReqLoginBean;
import com.wellevio.logistics.mvp.login.bean.SlideBean;
import com.wellevio.logistics.mvp.login.bean.TipsBean;
import com.wellevio.logistics.net.HRetrofitNetUtils;
import com.souche.android.sdk.sdkbase.AccountInfo;
import com.souche.android.sdk.sdkbase.Sdk;

import org.litepal.LitePal;

public class ILoginModelImpl extends BaseModelImpl implements LoginContarct.ILoginModel {
    @Override
    public void check(String phone, IModelListener listener) {

        HRetrofitNetUtils.getInstance().userValid(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject data) {
                // The reply's data field is an int status, which IUserPresenterImpl reads as 1 for
                // an existing user.
                int status = data.getIntValue("data");
                getListener().complete(status);
            }
        },phone);
    }

    @Override
    public void getSlideUrl(IModelListener iModelListener) {
        HRetrofitNetUtils.getInstance().getSlideUrl(new DefaultSubscriber(iModelListener) {
            @Override
            public void success(JSONObject data) {
                // Only the nested data object is mapped to SlideBean, not the whole reply.
                getListener().complete(data.getJSONObject("data").toJavaObject(SlideBean.class));
            }
        });
    }

    @Override
    public void getLoginCode(ReqGetLoginCode code, IModelListener listener) {
        HRetrofitNetUtils.getInstance().getLoginCode(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject data) {
                // Sending the code yields nothing to return, so complete gets null.
                getListener().complete(null);
            }
        },code);
    }

    @Override
    public void login(ReqLoginBean loginBean, IModelListener listener) {
        HRetrofitNetUtils.getInstance().login(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject data) {
                // Clearing every row first means the table then holds only the bean saved below.
                LitePal.deleteAll(LoginBean.class);
                // U is read from the same data object and copied into both the login token and U
                // of the bean, then set on the network singleton after the save.
                String U = data.getJSONObject("data").getString("U");
                LoginBean bean = data.getJSONObject("data").toJavaObject(LoginBean.class);
                bean.setLoginToken(U);
                bean.setU(U);
                // The phone is taken from the request's name field.
                bean.setPhone(loginBean.getName());
                bean.save();
                HRetrofitNetUtils.getInstance().setU(U);

                // The account SDK is told of the login with the account info it already holds.
                AccountInfo accountInfo = Sdk.getLazyPattern().getAccountInfo();
                Sdk.accountNotifier().notifyAccountLoggedIn(accountInfo,true);

                JPushPresenterImpl jPushPresenter = new JPushPresenterImpl();
                jPushPresenter.updataJpushId();

                // complete runs last, after storage, SDK, push id and location steps.
                DriverApp.getAppContext().startLocation();

                getListener().complete(bean);
            }
        },loginBean);
    }

    @Override
    public void logOut(String pushId, IModelListener listener) {
        HRetrofitNetUtils.getInstance().logOut(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject data) {
                // The stored login is cleared and U is reset to an empty string. The listener is
                // completed before location is stopped.
                LitePal.deleteAll(LoginBean.class);
                HRetrofitNetUtils.getInstance().setU("");
                getListener().complete(null);

                DriverApp.getAppContext().stopLocation();
            }
        },pushId);
    }

    @Override
    public void updatePushId(String pushId, IModelListener listener) {
        HRetrofitNetUtils.getInstance().updatePushId(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject data) {
                getListener().complete(null);
            }
        },pushId);
    }

    @Override
    public void getTips(IModelListener listener) {
        HRetrofitNetUtils.getInstance().getTips(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject data) {
                // Tips arrive as a JSON array string under data and are parsed into a list of
                // TipsBean, which ITipsPresenterImpl casts back to a list.
                getListener().complete(JSON.parseArray(data.getString("data"),TipsBean.class));
            }
        });
    }

    @Override
    public void test(IModelListener listener) {
        HRetrofitNetUtils.getInstance().test(new DefaultSubscriber(listener) {
            @Override
            public void success(JSONObject data) {
                getListener().complete(null);
            }
        });
    }
}
