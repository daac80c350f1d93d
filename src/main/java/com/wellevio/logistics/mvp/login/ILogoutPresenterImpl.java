/*
 * Logs out using the stored push registration id and tells the view when the model reports
 * success.
 */
package com.wellevio.logistics.mvp.login;

import com.wellevio.driver.DriverApp;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.commlib.utils.SharedUtil;
import com.wellevio.logistics.mvp.login.bean.LoginBean;

import org.litepal.LitePal;

public class ILogoutPresenterImpl extends LoginContarct.ILogoutPresenter {
    @Override
    public void logout() {
        // The id is read from shared preferences under the push registration key and sent to the
        // model's logOut.
        String pushId = SharedUtil.getString(DriverApp.getAppContext(),"lgt_jpush_registration_id");

        mModel.logOut(pushId, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object data) {
                // The LoginBean table is cleared here too, after the model's own success handler
                // has already cleared it.
                LitePal.deleteAll(LoginBean.class);
                ILogoutPresenterImpl.this.getView().logoutSuc();
            }
        });
    }
}
