/*
 * Presenter for the home screen. Each method forwards its arguments to mModel with a
 * DefaultModelListener bound to the current view. That listener's complete then hands the model's
 * result to the IHomeView method of the same name. mModel and getView are inherited from
 * IBasePresenter and are used here without null checks.
 */
package com.wellevio.driver.main.mvp;

import com.wellevio.driver.main.model.CheckIsAuthBean;
import com.wellevio.driver.main.model.HomeOrderBean;
import com.wellevio.driver.main.model.HomeOrderListBean;
import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.mvp.home.bean.UpdateBean;

public class HomePresenterImpl extends MainContract.IHomePresenter {

    @Override
    public void getTransList(int pageIndex,int pageSize,String keyWord,String buyPhone,String countryCode,String tyStatus) {
        mModel.getTransList(pageIndex,pageSize,keyWord, buyPhone, countryCode, tyStatus,new DefaultModelListener<HomeOrderListBean>(getView()) {
            @Override
            public void complete(HomeOrderListBean bean) {
                // The qualified this reaches the presenter's view from inside the anonymous
                // listener, where the listener's own members would otherwise be in scope.
                HomePresenterImpl.this.getView().getTransList(bean);
            }
        });
    }

    @Override
    public void checkOrder(HomeOrderBean bean) {
        mModel.checkOrder(bean.getId(),new DefaultModelListener(getView()) {
            @Override
            public void complete(Object o) {
                // The view gets back the order bean the caller passed in, not the server's
                // response. It can then act on the order it already holds once the check for its
                // id succeeds.
                HomePresenterImpl.this.getView().checkOrder(bean);
            }
        });
    }

    @Override
    public void checkIsAuth() {
        mModel.checkIsAuth(new DefaultModelListener<CheckIsAuthBean>(getView()) {
            @Override
            public void complete(CheckIsAuthBean bean) {
                HomePresenterImpl.this.getView().checkIsAuth(bean);
            }
        });
    }

    @Override
    public void checkUpdate(String versionCode, String channel) {
        mModel.checkUpdate(versionCode, channel, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object o) {
                // This listener is raw, so the result arrives as Object and is cast to UpdateBean,
                // which HomeModelImpl.checkUpdate produces from the response's "data".
                HomePresenterImpl.this.getView().checkUpdate((UpdateBean) o);
            }
        });
    }

}
