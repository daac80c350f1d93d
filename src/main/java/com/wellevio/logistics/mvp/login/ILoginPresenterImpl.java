/*
 * Runs a login through the model and passes the completed result, cast to LoginBean, to the view's
 * loginSuc. The cast matches ILoginModelImpl, which completes login with a LoginBean.
 */
package com.wellevio.logistics.mvp.login;

import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.mvp.login.bean.LoginBean;
import com.wellevio.logistics.mvp.login.bean.ReqLoginBean;

public class ILoginPresenterImpl extends LoginContarct.ILoginPresenter {

    @Override
    public void login(ReqLoginBean bean) {
        mModel.login(bean, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object data) {
                ILoginPresenterImpl.this.getView().loginSuc((LoginBean) data);
            }
        });
    }
}
