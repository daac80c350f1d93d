/*
 * Implements the login model by handing each request to the shared HRetrofitNetUtils instance and
 * turning the JSON reply into what the presenters expect. Slide data is unwrapped into a
 * SlideBean, SMS replies pass through unchanged, and a login reply becomes a LoginBean that may
 * also be stored and activate the session.
 */
package com.wellevio.driver.login.mvp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.wellevio.driver.login.model.LoginBean;
import com.wellevio.driver.net.HRetrofitNetUtils;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.mvp.BaseModelImpl;
import com.wellevio.logistics.mvp.DefaultSubscriber;
import com.wellevio.logistics.mvp.jpush.JPushPresenterImpl;
import com.wellevio.logistics.mvp.login.bean.SlideBean;
import com.souche.android.sdk.sdkbase.AccountInfo;
import com.souche.android.sdk.sdkbase.Sdk;

import java.util.Map;

import org.litepal.LitePal;

public class LoginModelImpl extends BaseModelImpl implements LoginContract.ILoginModel {
    @Override
    public void slideUrl(String sessionId, IModelListener listener) {
        HRetrofitNetUtils.getInstance().slideUrl(new DefaultSubscriber(listener){
            @Override
            public void success(JSONObject jsonObject) {
                // Only the nested data object is converted, so the listener never sees the
                // envelope around it.
                getListener().complete(jsonObject.getJSONObject("data").toJavaObject(SlideBean.class));
            }
        },sessionId);
    }

    @Override
    public void sendSms(Map <String,Object> map, IModelListener listener) {
        HRetrofitNetUtils.getInstance().sendSms(
                new DefaultSubscriber(listener) {
                    @Override
                    public void success(JSONObject jsonObject) {
                        getListener().complete(jsonObject);
                    }
                },map
        );
    }

    @Override
    public void doLogin(String phone, String verifyCode, String phoneToken, IModelListener listener) {
        HRetrofitNetUtils.getInstance().doLogin(new DefaultSubscriber(listener){

            @Override
            public void success(JSONObject object) {
                // Every stored LoginBean is cleared before the reply is read, so earlier login
                // rows are gone even when this bean is not saved below.
                LitePal.deleteAll(LoginBean.class);
                JSONObject data = object.getJSONObject("data");
                String u = data.getString("U");
                String uid = data.getString("uid");
                String servicePhone = data.getString("phone");
                JSONObject dscToken = object.getJSONObject("dsc_token");
                // The shop code stays empty when the reply has no dsc_token object. The bean's
                // phone is the number the caller entered, while servicePhone comes from the reply.
                String shopCode="";
                if(dscToken!=null){
                    shopCode = dscToken.getString("shopCode");
                }
                LoginBean bean = new LoginBean();
                bean.setU(u);
                bean.setUid(uid);
                bean.setPhone(phone);
                bean.setShopCode(shopCode);
                bean.setServicePhone(servicePhone);
                // Only a reply without a service phone counts as a finished login: the bean is
                // persisted, U is set on the network helper, the SDK is told the account logged
                // in, and the push id is updated. Otherwise the caller gets the bean unsaved.
                if(TextUtils.isEmpty(servicePhone)){
                    bean.save();
                    HRetrofitNetUtils.getInstance().setU(u);

                    AccountInfo accountInfo = Sdk.getLazyPattern().getAccountInfo();
                    Sdk.accountNotifier().notifyAccountLoggedIn(accountInfo, true);
                    JPushPresenterImpl jPushPresenter = new JPushPresenterImpl();
                    jPushPresenter.updataJpushId();

                }
                getListener().complete(bean);
            }
        },phone,verifyCode,phoneToken);
    }
}
