/*
 * Connects the login screen to the login model. It forwards slide-check data to the view as a
 * SlideBean, and it packs the SMS arguments into a request map, telling the view once the send
 * completes.
 */
package com.wellevio.driver.login.mvp;

import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.mvp.login.bean.SlideBean;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenterImpl extends LoginContract.ILoginPresenter {
    @Override
    public void getSlideUrl(String sessionId) {
        mModel.slideUrl(sessionId,new DefaultModelListener<SlideBean>(getView()) {
            @Override
            public void complete(SlideBean slideBean) {
                LoginPresenterImpl.this.getView().getSlideUrl(slideBean);
            }
        });
    }

    @Override
    public void sendSms(String phone, String deviceIdentify, int checkSlide, String token, String sessionid, String sig) {
        // Keys match the parameter names, and checkSlide is boxed to an Integer. The reply object
        // is ignored beyond signalling completion.
        Map<String,Object> map = new HashMap <String,Object>();
        map.put("phone",phone);
        map.put("deviceIdentify",deviceIdentify);
        map.put("checkSlide",checkSlide);
        map.put("token",token);
        map.put("sessionid",sessionid);
        map.put("sig",sig);
        mModel.sendSms(map,new DefaultModelListener(getView()) {
            @Override
            public void complete(Object obj) {
                LoginPresenterImpl.this.getView().sendSms();
            }
        });
    }
}
