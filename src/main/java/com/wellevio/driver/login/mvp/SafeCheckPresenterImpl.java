/*
 * Drives the safe-check screen the same way the login presenter drives the login screen.
 * Slide-check data goes straight to the view, and sending an SMS builds a request map and notifies
 * the view on completion.
 */
package com.wellevio.driver.login.mvp;

import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.mvp.login.bean.SlideBean;

import java.util.HashMap;
import java.util.Map;

public class SafeCheckPresenterImpl extends LoginContract.ISafeCheckPresenter {
    @Override
    public void getSlideUrl(String sessionId) {
        mModel.slideUrl(sessionId,new DefaultModelListener<SlideBean>(getView()) {
            @Override
            public void complete(SlideBean slideBean) {
                SafeCheckPresenterImpl.this.getView().getSlideUrl(slideBean);
            }
        });
    }

    @Override
    public void sendSms(String phone, String deviceIdentify, int checkSlide, String token, String sessionid, String sig) {
        Map<String,Object> map = new HashMap <String,Object>();
        map.put("phone",phone);
        map.put("deviceIdentify",deviceIdentify);
        // Unlike the login presenter's request, this one also carries debug set to 1 alongside the
        // same six keys.
        map.put("debug",1);
        map.put("checkSlide",checkSlide);
        map.put("token",token);
        map.put("sessionid",sessionid);
        map.put("sig",sig);
        mModel.sendSms(map,new DefaultModelListener(getView()) {
            @Override
            public void complete(Object obj) {
                SafeCheckPresenterImpl.this.getView().sendSms();
            }
        });
    }
}
