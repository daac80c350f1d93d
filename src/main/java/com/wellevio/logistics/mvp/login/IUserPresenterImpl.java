/*
 * Checks whether a phone number belongs to a user, runs a login and calls a test endpoint, each
 * through the model and its listener.
 */
package com.wellevio.logistics.mvp.login;

import android.text.TextUtils;

import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.commlib.utils.LgtLogUtils;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.mvp.login.bean.ReqLoginBean;

public class IUserPresenterImpl extends LoginContarct.IUserPresenter {
    @Override
    public void check(String phone) {
        // A number must be exactly 11 characters. Null, empty or any other length shows an error
        // message and sends no request.
        if(TextUtils.isEmpty(phone)||phone.length()!=11){
            getView().showInfo("请输入正确的手机号");
            return;
        }

        mModel.check(phone, new DefaultModelListener(getView()) {

            @Override
            public void complete(Object data) {
                // The model completes with the int status from the reply. 1 calls userExist, and
                // any other value, for example 0, calls userNotExist.
                if(1==(Integer)data){
                    IUserPresenterImpl.this.getView().userExist();
                }else{
                    IUserPresenterImpl.this.getView().userNotExist();
                }


            }
        });
    }

    @Override
    public void test() {
        mModel.test(new DefaultModelListener(getView()) {

            @Override
            public void complete(Object obj) {
                // Success here only writes a log line.
                LgtLogUtils.i("chenggongle");
            }
        });
    }

    @Override
    public void login(ReqLoginBean bean) {

        mModel.login(bean, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object data) {
                IUserPresenterImpl.this.getView().loginSuc((LoginBean) data);
            }
        });
    }
}
