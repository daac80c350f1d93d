package com.wellevio.logistics;

import com.alibaba.fastjson.JSON;
import com.wellevio.logistics.commlib.mvp.base.IModelListener;
import com.wellevio.logistics.mvp.login.ILoginModelImpl;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.mvp.login.bean.ReqLoginBean;
import com.wellevio.testsupport.Screens;
import com.wellevio.testsupport.Sessions;

/** Logs a logistics account in through the app's own login model (code issued by the stub server). */
final class LogisticsLogin {

    private LogisticsLogin() {
    }

    /** Has the stub server issue a login code for the phone, as the slide-check page makes it do; returns the code. */
    static String issueCode(String phone) {
        Sessions.post("sms/sendLoginCode", "name=" + phone + "&type=1&token=t&sessionid=s&sig=g");
        return JSON.parseObject(Sessions.get("__stub/sms?phone=" + phone)).getString("code");
    }

    static LoginBean login(String phone) {
        final Object[] done = new Object[1];
        new ILoginModelImpl().login(new ReqLoginBean().setName(phone).setValidCode(issueCode(phone)), new IModelListener() {
            @Override public void error(int c, String msg) { done[0] = msg; }
            @Override public void logout() { done[0] = "logout"; }
            @Override public void start() { }
            @Override public void loading(String... msg) { }
            @Override public void end() { }
            @Override public void suc() { }
            @Override public void complete(Object bean) { done[0] = bean; }
        });
        Screens.waitFor(() -> done[0] != null, 10000);
        if (!(done[0] instanceof LoginBean)) {
            throw new AssertionError("logistics login failed: " + done[0]);
        }
        return (LoginBean) done[0];
    }
}
