/*
 * Presenter for the personal center. It requests user info from mModel and passes the UserInfoBean
 * to the view's getUserInfo.
 */
package com.wellevio.driver.main.mvp;

import com.wellevio.driver.main.model.UserInfoBean;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;

public class PersonalCenterPresenterImpl extends MainContract.IPersonalCenterPresenter {

    @Override
    public void getUserInfo() {
        mModel.getUserInfo(new DefaultModelListener<UserInfoBean>(getView()) {
            @Override
            public void complete(UserInfoBean bean) {
                PersonalCenterPresenterImpl.this.getView().getUserInfo(bean);
            }
        });
    }

}
