/*
 * Implements the count presenter. Each method asks mModel for one result through a
 * DefaultModelListener; once complete fires and the view is still attached, it casts the result
 * and passes it to the matching IHomeCountView callback.
 */
package com.wellevio.logistics.mvp.home;

import com.wellevio.logistics.commlib.mvp.impl.DefaultModelListener;
import com.wellevio.logistics.mvp.home.bean.LatestCheckingInfoBean;
import com.wellevio.logistics.mvp.home.bean.OrderNotifyBean;
import com.wellevio.logistics.mvp.home.bean.UpdateBean;

public class IHomeCountPresenterImpl extends HomeCarListConstarct.IHomeCountPresenter {
    @Override
    public void getOrderNotifyFroChangeCurrentPage() {
        mModel.getOrderNotify(new DefaultModelListener(getView()) {
            @Override
            public void complete(Object result) {
                // Cast to OrderNotifyBean, the type the model parses from the data object. The
                // whole if statement sits on one line, so the null check guards only this call.
                if (IHomeCountPresenterImpl.this.getView() != null) IHomeCountPresenterImpl.this.getView().getOrderNotifyFroChangeCurrentPageSuc((OrderNotifyBean) result);
            }
        });
    }


    @Override
    public void getLatestCheckingInfo() {
        mModel.getLatestCheckingInfo(new DefaultModelListener(getView()) {
            @Override
            public void complete(Object result) {
                if (IHomeCountPresenterImpl.this.getView() != null) IHomeCountPresenterImpl.this.getView().getLatestCheckingInfoComplete((LatestCheckingInfoBean) result);
            }
        });
    }

    @Override
    public void confirmReadLatestCheckingInfo() {
        mModel.confirmReadLatestCheckingInfo(new DefaultModelListener(getView()) {
            @Override
            public void complete(Object result) {
                // The model completes this request with null, so the result is ignored and only
                // the success callback is fired.
                if (IHomeCountPresenterImpl.this.getView() != null) IHomeCountPresenterImpl.this.getView().confirmReadLatestCheckingInfoSuc();
            }
        });
    }

    @Override
    public void checkUpdate(String apptype, String version) {
        mModel.checkUpdate(apptype, version, new DefaultModelListener(getView()) {
            @Override
            public void complete(Object result) {
                if (IHomeCountPresenterImpl.this.getView() != null) IHomeCountPresenterImpl.this.getView().checkUpdateSuc((UpdateBean) result);
            }
        });
    }


}
