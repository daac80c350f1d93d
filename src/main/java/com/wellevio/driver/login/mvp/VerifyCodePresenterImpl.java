/*
 * Submits the phone, entered code and phone token through the model, then hands the resulting
 * LoginBean to the verify-code view whether or not the model stored it.
 */
package com.wellevio.driver.login.mvp;

import com.wellevio.driver.login.model.LoginBean;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;

public class VerifyCodePresenterImpl extends LoginContract.IVerifyCodePresenter {
    @Override
    public void doLogin(String phone, String verifyCode, String phoneToken) {
        mModel.doLogin(phone, verifyCode, phoneToken,new DefaultModelListener<LoginBean>(getView()) {

            @Override
            public void complete(LoginBean loginBean) {
                VerifyCodePresenterImpl.this.getView().doLogin(loginBean);
            }
        });
    }
}
